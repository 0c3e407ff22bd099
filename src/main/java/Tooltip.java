import javax.microedition.lcdui.Graphics;

// The tutorial pointer: the current step lives in TutorialState.step, finished steps in doneMask.
final class Tooltip {
    // item code of the card to point at, -1 none
    static int selectedIndex = -1;
    // bit n set: step n is done
    static long doneMask;
    // animation counter of the pointer, advanced once per scene
    static int tick;
    private static final int COLOR = 0xFFFF00;

    static void show(int step) {
        TutorialState.step = step;
    }

    // Marks the step done; when it is the current step, the tip is hidden.
    static void complete(int step, boolean hide) {
        if (step >= 0 && step < 64) {
            doneMask |= 1L << step;
        }
        if (hide && TutorialState.step == step) {
            TutorialState.step = -1;
        }
    }

    static boolean isDone(int step) {
        return step >= 0 && step < 64 && (doneMask & (1L << step)) != 0;
    }

    // World highlights before the rows; only the animation advances here.
    static void prepare(Graphics g, int dx, int dy) {
        tick++;
    }

    // The tip box after the scene: no tutorial texts are known, so nothing is drawn.
    static void draw(Graphics g, int dx, int dy) {
    }

    static void draw(Graphics g, int x, int y, int w, int h) {
        drawFrame(g, x, y, w, h);
    }

    // a pulsing frame around the rectangle
    static void drawFrame(Graphics g, int x, int y, int w, int h) {
        int color = g.getColor();
        int grow = (tick >> 2) & 1;
        g.setColor(COLOR);
        g.drawRect(x - 1 - grow, y - 1 - grow, w + 1 + 2 * grow, h + 1 + 2 * grow);
        g.drawRect(x - 2 - grow, y - 2 - grow, w + 3 + 2 * grow, h + 3 + 2 * grow);
        g.setColor(color);
    }

    // A triangle whose tip is at (x, y): anchor 6 (LEFT|VCENTER) lies to the right and points left,
    // any other anchor (33 = HCENTER|BOTTOM) lies above and points down.
    static void drawPointer(Graphics g, int x, int y, int anchor, boolean animate) {
        int color = g.getColor();
        int off = animate ? (tick >> 1) % 4 : 0;
        g.setColor(COLOR);
        if (anchor == 6) {
            x += off;
            g.fillTriangle(x, y, x + 10, y - 6, x + 10, y + 6);
        } else {
            y -= off;
            g.fillTriangle(x, y, x - 6, y - 10, x + 6, y - 10);
        }
        g.setColor(color);
    }

    static void drawTip(Graphics g, int x, int y, int anchor, boolean animate) {
        drawPointer(g, x, y, anchor, animate);
    }
}
