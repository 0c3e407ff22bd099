import javax.microedition.lcdui.Graphics;

// Nothing in the status line has data to show: draws nothing.
final class StatusBar {
    static void draw(Graphics g) {
    }
}
