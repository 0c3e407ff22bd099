// ListMenu is TileRenderer.
final class ListMenu {
    /**
     * Passes the screen index unchanged to TileRenderer.
     */
    static void loadLevel(int screen) {
        TileRenderer.loadLevel(screen);
    }

    static void scrollRow(int screen, int row) {
        TileRenderer.scrollRow(screen, row);
    }
}
