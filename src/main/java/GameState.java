// GameState is GameController's state (mode, difficulty as level/progress, dirty) plus the menu key and soft-key state.
class GameState extends GameController {
    static int gameMode = -1;
    static int level, progress;
    static int pressedKeys, heldKeys;
    // soft-key and label records (Widgets layout)
    static final int[] leftButton = new int[9], rightButton = new int[9], topButton = new int[9], bottomButton = new int[9];
    static long startTime = 123L;
    static boolean modal, locked, boardFlag;
    // equal to PauseFlags.active
    static boolean menuOpen;
    static int pauseReason = 16;

    static {
        Widgets.clear(leftButton);
        Widgets.clear(rightButton);
        Widgets.clear(topButton);
        Widgets.clear(bottomButton);
    }

    static void setMode(int m) {
        requestMode(m);
    }
}
