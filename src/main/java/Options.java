// The item grids (36, 37) behind LevelController: GridMenu.
final class Options {
    static int column, offset, page, row;

    static void reset() {
        GridMenu.scrollY = 0;
        GridMenu.firstRow = 0;
        GridMenu.thumbIndex = 0;
        // Scrolls the grid back to the top and selects the open screen's stored level before
        // GridMenu recomputes its layout.
        GridMenu.selectedIndex = LevelController.levels[LevelController.currentIndex];
        GridMenu.computeLayout();
    }

    static void handleKeys(int[] keys) {
        GridMenu.handleKeys(keys);
    }
}
