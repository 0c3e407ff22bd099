import javax.microedition.lcdui.Graphics;

// Per-row overlay layer of the scene (layer -1 before the rows, 0..5 after each row, 6 at the end).
// Particles hold nothing to paint, so it draws nothing.
final class HudDrawer {
    static void draw(Graphics g, int layer, int dx, int dy) {
    }
}
