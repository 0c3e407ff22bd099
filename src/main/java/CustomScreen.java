// The sliding help panel behind LevelController: MenuPanel.
final class CustomScreen {
    static void open() {
        MenuPanel.init();
    }

    static void update() {
        MenuPanel.update();
    }

    static void handleKeys(int screen, int[] keys) {
        MenuPanel.handleKey(screen, keys);
    }
}
