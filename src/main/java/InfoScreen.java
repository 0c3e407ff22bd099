// The detail pages (38-41) behind LevelController: ScrollPanel.
final class InfoScreen {
    static void open() {
        ScrollPanel.layoutSelection();
    }

    static void handleKeys(int[] keys) {
        ScrollPanel.handleScrollKeys(keys);
    }
}
