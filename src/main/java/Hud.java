// The play HUD's tap regions (ActionDispatcher) and the action bar.
final class Hud {
    static void init() {
        ActionDispatcher.init();
    }

    static void reset() {
    }

    // Play starts: register the cell regions and fill the action bar from the loadout.
    static void show(int offsetY) {
        ActionDispatcher.updateCellRegions(offsetY);
        ActionBar.reset();
        BoardScreen.refreshActionBar();
    }
}
