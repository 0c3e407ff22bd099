// InputState is LevelController under its callers' names: the ints mirror currentIndex (written by sync from
// LevelController.selectIndex), the arrays are LevelController's, the methods forward.
final class InputState {
    /**
     * All four start at -1, the value LevelController uses when no screen is selected.
     */
    static int currentScreen = -1, screen = -1, mode = -1, pendingKey = -1;
    /**
     * These names alias LevelController's arrays, so writes go straight to them; keys, selection
     * and scrollPositions are one array.
     */
    static final int[] parentScreens = LevelController.links;
    static final int[] previousSelection = LevelController.counters;
    static final int[] scrollPositions = LevelController.levels;
    static final int[] keys = LevelController.levels;
    static final int[] selection = LevelController.levels;

    static void sync(int s) {
        // Menu regions are wiped only when the screen changes, so calling sync again with the same
        // id keeps the regions already registered.
        if (s != currentScreen) {
            InputQueue.clearMenuRegions();
        }
        // Chained assignment writes s into all four ints, MenuState.screenId and InputQueue.device
        // at once.
        currentScreen = screen = mode = pendingKey = MenuState.screenId = InputQueue.device = s;
    }

    static int currentScroll() {
        return LevelController.getLevel();
    }

    static int getCursor() {
        return LevelController.getLevel();
    }

    static void openScreen(int s) {
        LevelController.select(s);
    }

    static void setKey(int s) {
        LevelController.select(s);
    }

    static void changeScreen(int s, boolean restore, boolean transition) {
        LevelController.setIndex(s, restore, transition);
    }

    static void goBack() {
        LevelController.returnToPrevious();
    }

    /**
     * isPressed, isKeyPressed and isSelect all return the same LevelController.hasInput result for
     * the mask.
     */
    static boolean isPressed(int mask) {
        return LevelController.hasInput(mask);
    }

    static boolean isKeyPressed(int mask) {
        return LevelController.hasInput(mask);
    }

    static boolean isSelect(int mask) {
        return LevelController.hasInput(mask);
    }

    static int screenIndex(int s) {
        return LevelController.targetsOffset(s);
    }

    static int toIndex(int s) {
        return LevelController.targetsOffset(s);
    }

    static int countFor(int s) {
        return LevelController.optionCount(s);
    }

    static void poll(int[] keys) {
        LevelController.handleAxis(keys);
    }

    static boolean isPaused() {
        // Returns LevelController.canAdvance unchanged.
        return LevelController.canAdvance();
    }
}
