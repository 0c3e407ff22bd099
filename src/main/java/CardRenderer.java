/*
 * Forwards each draw call unchanged to CellPainter.drawCell, passing the item, column, position
 * and all four flags in the same order.
 */
import javax.microedition.lcdui.Graphics;

// CardRenderer.draw is CellPainter.drawCell.
final class CardRenderer {
    static void draw(Graphics g, int item, int col, int x, int y, boolean hasBar, boolean dark, boolean small,
            boolean number, boolean borderDone) {
        CellPainter.drawCell(g, item, col, x, y, hasBar, dark, small, number, borderDone);
    }
}
