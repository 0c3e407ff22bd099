import javax.microedition.lcdui.Graphics;

// The side panel that SpriteTable slides in beside the level label. No art is known for it:
// it has no size and draws nothing.
final class UiOverlay {
    static void draw(Graphics g, int dx, int dy) {
    }

    // width of the panel; the landscape slide-in starts at its negative
    static int measureWidth(boolean open) {
        return 0;
    }

    // vertical start of the portrait slide-in: just below the screen
    static int measureOffset(boolean open) {
        return LayoutUtil.get(2, 4);
    }
}
