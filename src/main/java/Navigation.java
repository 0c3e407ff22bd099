// The in-game keypad cursor (level mode 0). On the action bar (cursor mode 1 or none) left/right pick a bar position,
// fire takes that card (touch action 91) and moves to the cells; on the cells (modes 0, 3) the arrows move the cursor,
// fire drops the taken card or uses the remove tool there (touch action 90). Up/down past the grid go back to the bar.
final class Navigation {
    private static int cell;

    static void handle(int[] keys, int heldMask) {
        int mask = heldMask | GameState.pressedKeys;
        if (mask == 0 || StageState.rowCount <= 0) {
            return;
        }
        if (CursorState.mode == 0 || CursorState.mode == 3) {
            moveOnGrid(keys, mask);
        } else {
            moveOnBar(keys, mask);
        }
    }

    private static void moveOnBar(int[] keys, int mask) {
        int pos = CursorState.mode == 1 && CursorState.selectedCell >= 0 ? CursorState.selectedCell : firstCard(0, 1);
        if (pos < 0) {
            return;
        }
        if ((mask & keys[2]) != 0) {
            pos = nextCard(pos, -1);
        } else if ((mask & keys[3]) != 0) {
            pos = nextCard(pos, 1);
        } else if ((mask & keys[4]) != 0) {
            ActionDispatcher.handleAction(91, ActionBar.slots[pos * ActionBar.stride + ActionBar.regionField], 0, 0);
            CursorState.mode = 0;
            CursorState.selectedCell = cell;
            return;
        } else if ((mask & (keys[0] | keys[1])) != 0) {
            CursorState.mode = 0;
            CursorState.selectedCell = cell;
            return;
        }
        CursorState.mode = 1;
        CursorState.selectedCell = pos;
    }

    private static void moveOnGrid(int[] keys, int mask) {
        int columns = CursorState.COLUMNS;
        if (CursorState.selectedCell >= 0) {
            cell = CursorState.selectedCell;
        }
        int row = cell / columns;
        int col = cell % columns;
        if ((mask & keys[4]) != 0) {
            ActionDispatcher.handleAction(90, 278 + cell, 0, 0);
            return;
        }
        if ((mask & keys[0]) != 0) {
            row--;
        } else if ((mask & keys[1]) != 0) {
            row++;
        } else if ((mask & keys[2]) != 0) {
            col = Math.max(0, col - 1);
        } else if ((mask & keys[3]) != 0) {
            col = Math.min(columns - 1, col + 1);
        }
        if (row < 0 || row >= StageState.rowCount) {
            moveOnBar(keys, 0);
            return;
        }
        cell = row * columns + col;
        CursorState.selectedCell = cell;
    }

    private static int firstCard(int from, int dir) {
        for (int i = from; i >= 0 && i < ActionBar.SLOTS; i += dir) {
            if (ActionBar.isActive(i)) {
                return i;
            }
        }
        return -1;
    }

    private static int nextCard(int pos, int dir) {
        int next = firstCard(pos + dir, dir);
        return next < 0 ? pos : next;
    }
}
