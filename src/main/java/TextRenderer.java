/*
 * Forwards text drawing by text id to KeyLookup.drawText unchanged.
 */
import javax.microedition.lcdui.Graphics;

final class TextRenderer {
    static void drawText(Graphics g, int id, int x, int y, int font, int style, int align) {
        KeyLookup.drawText(g, id, x, y, font, style, align);
    }
}
