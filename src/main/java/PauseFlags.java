// The pause state: requested by action 16 (the pause soft key), active while the menus opened over the game are
// open (kept equal to GameState.menuOpen).
final class PauseFlags {
    static boolean requested, active;

    // Opens the pause screen.
    static void set(int screen) {
        requested = true;
        open(screen);
    }

    static void open(int screen) {
        active = GameState.menuOpen = true;
        LevelController.select(screen);
    }

    // Closes every menu; a running level gets its soft keys back and is no longer paused.
    static void clear() {
        LevelController.setIndex(-1, false, false);
        requested = active = GameState.menuOpen = false;
        Gameplay.paused = false;
        if (GameState.mode != -1) {
            GameController.showHud();
        } else {
            Widgets.clear(GameState.leftButton);
            Widgets.clear(GameState.rightButton);
        }
    }

    // The help panel has slid out.
    static void close() {
        clear();
    }
}
