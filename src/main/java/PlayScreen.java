// The item board screens (11, 12) behind LevelController: BoardScreen.
final class PlayScreen {
    static void open(int screen) {
        BoardScreen.open(screen);
    }

    static void update() {
        BoardScreen.update();
    }

    static void handleKeys(int screen, int[] keys) {
        BoardScreen.handleInput(screen, keys);
    }
}
