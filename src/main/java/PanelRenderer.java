/*
 * Forwards a panel drawing request to Widgets.draw with the same record and offsets.
 */
import javax.microedition.lcdui.Graphics;

// PanelRenderer.drawPanel is Widgets.draw.
final class PanelRenderer {
    static void drawPanel(Graphics g, int[] w, int dx, int dy) {
        Widgets.draw(g, w, dx, dy);
    }
}
