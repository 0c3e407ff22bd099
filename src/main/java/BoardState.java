// Scene-wide state read by SceneRenderer: the origin, the row indicators and the fades.
final class BoardState {
    static final int MAX_ROWS = 6;

    static int originX, originY;
    static final int[] cellCodes = new int[MAX_ROWS];       // row indicator value, -1 = none
    static final boolean[] cellFlags = new boolean[MAX_ROWS]; // indicator at the left edge
    static final int[] cellCounts = new int[MAX_ROWS];      // number beside the indicator when > 0
    static int overlayIndex = -1;                           // full-screen fade frame, -1 = none
    static int pendingIndex = -1;                           // mode-1 dimming timer, -1 = none
    static int secondaryIndex = -1;                         // fade of the centred message, -1 = none

    static {
        clear();
    }

    static void clear() {
        overlayIndex = pendingIndex = secondaryIndex = -1;
        for (int i = 0; i < MAX_ROWS; i++) {
            cellCodes[i] = -1;
            cellFlags[i] = false;
            cellCounts[i] = 0;
        }
    }

    // Registers (or removes) the tap region of an ActorPool drop.
    static void refreshSlot(int actorSlot, boolean remove) {
        ActionDispatcher.updatePickupRegion(actorSlot, remove);
    }

    static void notifyEffect(int effectSlot, int a, int b) {
    }
}
