// The play cursor and the cell geometry: a grid of 9 columns (up to 5 rows used) to the right
// of the action bar, inside the 320x240 logical screen. Cell n is row n / 9, column n % 9.
final class CursorState {
    static final int COLUMNS = 9;
    static final int GRID_X = 60, GRID_Y = 34, CELL_W = 28, CELL_H = 36;
    static final int CARD_W = 36, CARD_H = 26;    // card size when no card sprite is loaded

    // Output of computeCellRect: {x, y, w, h}.
    static final int[] rect = new int[4];
    static final int[] bounds = rect, cellBounds = rect;
    static final int yIndex = 1, boundsY = 1, cellYIndex = 1;
    static final int sizeIndex = 2, boundsW = 2, cellWidthIndex = 2;
    static final int boundsH = 3, cellHeightIndex = 3;

    static int mode = -1;           // -1 none, 0 cell (placing), 1 action bar, 2 other, 3 remove tool
    static int selectedCell = -1;   // cell (modes 0, 3) or bar position (mode 1)
    static int cursorValue;         // pulse counter, advanced every frame

    // Cursor glide: animData[animActive] != 0 -> draw at animData[animX], animData[animY] (fixed point).
    static final int animActive = 0, animX = 1, animY = 2;
    static final int[] animData = new int[3];

    static void reset() {
        mode = -1;
        selectedCell = -1;
        cursorValue = 0;
        animData[animActive] = animData[animX] = animData[animY] = 0;
    }

    // Modes 0, 2, 3: the rect of cell `cell`. Mode 1: `cell` is a bar position, the rect is its card.
    static void computeCellRect(int cell, int mode) {
        if (mode == 1) {
            int x = 0;
            int y = 0;
            if (cell >= 0 && cell < ActionBar.SLOTS) {
                int base = cell * ActionBar.stride;
                x = MathUtil.fromFixed(ActionBar.data[base + ActionBar.xField]);
                y = MathUtil.fromFixed(ActionBar.data[base + ActionBar.yField]);
            }
            rect[0] = x;
            rect[yIndex] = y;
            rect[sizeIndex] = ActionBar.cardWidth(cell);
            rect[boundsH] = ActionBar.cardHeight(cell);
            return;
        }
        rect[0] = GRID_X + (cell % COLUMNS) * CELL_W;
        rect[yIndex] = GRID_Y + (cell / COLUMNS) * CELL_H;
        rect[sizeIndex] = CELL_W;
        rect[boundsH] = CELL_H;
    }

    static void computeCellBounds(int cell, int mode) {
        computeCellRect(cell, mode);
    }

    static void apply(int cell, int mode) {
        computeCellRect(cell, mode);
    }

    static void computeGridRect(int row, int col) {
        computeCellRect(row * COLUMNS + col, 0);
    }

    static void select(int row, int col) {
        computeGridRect(row, col);
    }

    // Mode 1: may the card at bar position `cellOrPos` be picked (-1: the picked card)?
    // Mode 3: is there an item the remove tool can take? Other modes: may `item` go on the cell?
    static boolean canPlace(int cellOrPos, int item, int mode) {
        if (mode == 1) {
            int pos = cellOrPos >= 0 ? cellOrPos : ActionBar.selectedSlot;
            return ActionBar.isReady(pos);
        }
        if (cellOrPos < 0 || cellOrPos >= COLUMNS * StageState.rowCount
                || (StageState.hiddenMask & 1L << cellOrPos) != 0L) {
            return false;
        }
        if (mode == 3) {
            return Items.findItem(cellOrPos, 5) != -1;
        }
        return Items.findAt(cellOrPos) == -1;
    }

    static boolean isAllowed(int cellOrPos, int item, int mode) {
        return canPlace(cellOrPos, item, mode);
    }

    static int markerHalfHeight() {
        return ActionBar.cardHeight(ActionBar.selectedSlot) / 2;
    }
}
