// The sliding help panel behind LevelController: MenuPanel.
final class CustomScreen {
    static void open() {
        // the panel's images are built from the loaded sprites; the Graphics argument is not used
        MenuPanel.loadImages(null);
        MenuPanel.init();
    }

    static void update() {
        MenuPanel.update();
    }

    static void handleKeys(int screen, int[] keys) {
        MenuPanel.handleKey(screen, keys);
    }
}
