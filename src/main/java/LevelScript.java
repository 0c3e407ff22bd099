// The level's wave script, which feeds the progress bar (SlotList). No wave data exists,
// so a level has no waves and the bar stays empty; in play it drops a pickup now and then.
final class LevelScript extends SlotList {
    static void load(int level) {
        count = 0;
        capacity = 0;
        pivot = 0;
        flagMask = 0L;
    }

    // Play starts: the progress bar slides in (empty: no waves).
    static void start() {
        pivot = 0;
        clock = 0;
        SpriteTable.spawnTrailing();
    }

    static final int DROP_FRAMES = 100;
    static int clock;

    // Play (mode 0): every DROP_FRAMES frames a pickup of a random type enters at the top over the grid and drifts or
    // falls to the bottom row.
    static void update() {
        if (++clock % DROP_FRAMES == 0) {
            int x = CursorState.GRID_X + AppLifecycle.random(CursorState.COLUMNS * CursorState.CELL_W);
            ActorPool.spawn(AppLifecycle.random(3), x, 0, CursorState.GRID_Y + StageState.rowCount * CursorState.CELL_H - 16, -1, -1);
        }
    }
}
