/*
 * Lays out and paints a vertical list of cells for one level row, reusing the single rowCells
 * widget buffer for every cell. loadLevel configures that buffer, finds the widest cell and stores
 * in selectedRow the largest row count that fits under a settings limit. scrollRow moves the row's
 * counter so a position stays inside the viewport, and paintRows draws selectedRow cells starting
 * at that counter and marks the active one.
 */
import javax.microedition.lcdui.Graphics;

public final class TileRenderer implements KeyTables, GameTables
{
    private static int[] rowCells = new int[9];
    public static int selectedRow;

    /**
     * Maps the label character at the row's offset plus col to a tile code, and returns the raw
     * character when toTile gives -1.
     */
    public static int tileAt(int row, int col)
    {
        int pos = LevelController.targetsOffset(row) + col;
        char symbol = MenuConstants.LINK_LABELS.charAt(pos);

        int cell;
        if ((cell = TileCodes.toTile(symbol)) != -1)
        {
            return cell;
        }
        else
            return symbol;
    }

    public static void scrollRow(int row, int pos)
    {
        // Scrolling happens only when the row's full height exceeds the viewport. The counter
        // moves one step per call toward pos and is clamped at 0.
        if (rowOffset(row, LevelController.optionCount(row)) > Viewport.height)
        {
            int cellSize = Widgets.height(rowCells);
            int delta;
            if ((delta = (pos - LevelController.counters[row]) * cellSize) > Viewport.height - cellSize - 12)
                LevelController.counters[row]++;
            else if (delta < 0)
                LevelController.counters[row]--;
            LevelController.counters[row] = Math.max(0, LevelController.counters[row]);
        }
    }

    public static int glyphAt(int row, int col)
    {
        return "".charAt(LevelController.targetsOffset(row) + col);
    }

    public static void loadLevel(int levelIndex)
    {
        Widgets.setup(rowCells, 1, -1, 0, 0, -1, -1, -1, ShortTable.cellStyle(levelIndex));
        LevelController.currentIndex = levelIndex;
        int rows = LevelController.optionCount(levelIndex);
        int height = 0;
        int maxWidth = 0;
        int rowIndex = levelIndex;
        int cells = LevelController.optionCount(rowIndex);
        int f = 0;
        while (f < cells)
        {
            int cell = tileAt(rowIndex, f);
            rowCells[7] = cell;
            // Field 5 selects the measure: text metrics for 0, tile metrics for 1, otherwise -1,
            // which never raises maxWidth.
            int width = rowCells[5] == 0 ? TextMetrics.width(rowCells[2]) : (rowCells[5] == 1 ? TileMetrics.width(TileCodes.toTile(rowCells[7]), rowCells[6]) : -1);
            if (width > maxWidth) maxWidth = width;
            f++;
        }

        int i;
        // Counts down from all rows to find the largest count whose height is below
        // Settings.get(1, 4). If none down to 2 fits, selectedRow keeps its old value and height
        // holds the height for 2 rows.
        for (i = rows; i > 1; i--)
        {
            if ((height = rowOffset(levelIndex, i)) < Settings.get(1, 4))
            {
                selectedRow = i;
                break;
            }

        }
        ContentArea.setSize(maxWidth, height);
    }

    public static int rowOffset(int level, int row)
    {
        int w = 0;
        // Adds 12 only when fewer than all the level's rows are counted; for example, with cell
        // height 10, 3 of 5 rows give 42 and 5 of 5 give 50.
        int r = LevelController.optionCount(level) <= row ? 0 : 12;
        int cellHeight = Widgets.height(rowCells);
        for (int l = 0; l < row; l++)
            w += cellHeight;
        return w + r;
    }

    public static int paintRows(Graphics g, int row, int x, int y)
    {
        GraphicsUtil.clip(g, Viewport.x, Viewport.y, Viewport.width, Viewport.height);
        int cellHeight = Widgets.height(rowCells);
        int c = LevelController.counters[row];
        for (int col = c; col < c + selectedRow; col++)
        {
            boolean activeCell = LevelController.levels[row] == col;
            rowCells[7] = tileAt(row, col);
            rowCells[8] = 0;
            if (activeCell)
            {
                rowCells[8] = 1;
            }
            Widgets.draw(g, rowCells, x, y);
            y += cellHeight;
        }
        return y;
    }
}
