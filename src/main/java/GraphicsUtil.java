/*
 * Sets a clip rectangle on a Graphics by forwarding it to Draw.setClip.
 */
import javax.microedition.lcdui.Graphics;

final class GraphicsUtil {
    static void clip(Graphics g, int x, int y, int w, int h) {
        Draw.setClip(g, x, y, w, h);
    }
}
