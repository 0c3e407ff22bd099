// The level board: StageState's row fields under the names GameController uses, and the level's
// per-frame update (GameController.tick calls update() in modes 0, 2, 3 and 5).
final class Board extends StageState {
    static final int ROWS = 5;
    static final int BACKGROUND_SPRITE = 0;

    static void init() {
        ready = restored = false;
        overlay = hidden = toggled = false;
        animating = true;
        CursorState.reset();
        ActionBar.reset();
    }

    static void reset() {
        init();
        rowTypes = stageTypes = slots = new int[0];
        rowCount = stageCount = 0;
        lastSlot = -1;
        hiddenMask = 0L;
        stageTimer = 0L;
    }

    // Rows of the level: five rows of type 0. Levels 0 and 1 introduce the rows:
    // level 0 uses row 2 only, level 1 rows 1 to 3; the other rows are type 1 (hidden).
    static void load(int level, int index) {
        rowTypes = stageTypes = slots = new int[ROWS];
        rowCount = stageCount = ROWS;
        lastSlot = ROWS - 1;
        hiddenMask = 0L;
        for (int row = 0; row < ROWS; row++) {
            boolean usable = level == 0 ? row == 2 : level == 1 ? row >= 1 && row <= 3 : true;
            if (!usable) {
                rowTypes[row] = 1;
                hiddenMask |= ((1L << CursorState.COLUMNS) - 1) << (row * CursorState.COLUMNS);
            }
        }
        backgroundSprite = BACKGROUND_SPRITE;
        stageTimer = level <= 1 ? 1L : 0L;
        BoardState.originX = 0;
        BoardState.originY = 0;
        ready = restored = false;
        animating = true;
        // one card slot per owned item, at most 7 (the loadout must fill them all)
        ActionBar.slotCount = ActionBar.capacity =
                Math.max(1, Math.min(ActionBar.SLOTS, BoardScreen.getItemCount()));
    }

    static void update() {
        if (GameController.mode == 5) {
            FloatingTextPool.update();
            if (FloatingTextPool.activeCount == 0) {
                GameController.requestMode(0);
            }
        }
        if (GameController.mode == 0) {
            LevelScript.update();
        }
        ActorPool.update();
        EffectPool.update();
        SpriteTable.updateSlots();
        EntityTable.update();
        ActionBar.update();
        CursorState.cursorValue++;
    }
}
