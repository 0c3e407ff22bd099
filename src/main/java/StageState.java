// The level's stage: its rows and their types, the play flags, and the motion constants
// (fixed point, 4096 = 1) that ActorPool, SpriteTable and BoardScreen damp their movement with.
// Board extends it and is the only writer of the row fields.
class StageState {
    static int rowCount, stageCount;            // rows in the level (one counter, two names)
    static int[] rowTypes = new int[0];         // per row: 0 normal, 1 unusable, 3 special (base item 29)
    static int[] stageTypes = rowTypes;
    static int[] slots = rowTypes;
    static int lastSlot = -1;                   // rowCount - 1
    static long hiddenMask;                     // bit row*9+col: cell not usable
    static boolean ready;                       // play started, loadout fixed
    static boolean restored;                    // state came from Checkpoint.restore()
    static int backgroundSprite;                        // background sprite id
    static long stageTimer;                     // > 0: the level shows partial rows (levels 0 and 1)
    static boolean overlay;
    static boolean hidden;                      // hide counter panel and action bar
    static boolean toggled;                     // hide counter panel
    static boolean compactLayout;
    static boolean hintsEnabled = true;
    static boolean busy;
    static boolean altStyle;
    static boolean animating;
    static boolean sideSlotEnabled;
    static boolean restoreMode;

    static int speedFactor = 3686;              // 0.9: drop velocity damping, HUD slot spring
    static int cruiseSpeed = 8 << 12;           // speed cap of a flying drop
    static int approachSpeed = 4 << 12;         // speed cap near its target
    static int friction = 3277;                 // 0.8: loadout card slide
    static int scrollDamping = 3072;
    static int openDamping = 3482;
    static int closeDamping = 3686;

    StageState() {
    }

    static int getStageTop() {
        return 0;
    }

    static int clipWidthFor(int flags) {
        return 0;
    }

    // The pause panel opened during play: stop the level clock.
    static void stop() {
        Timer.setRunning(false);
    }
}
