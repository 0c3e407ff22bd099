import javax.microedition.lcdui.Graphics;

// The popups: a list popup (typeOf 14, keys of kind 12) and a text popup (typeOf 9, sized by layout). Popup is this class.
class Overlay {
    static boolean open, closing;
    static int width, height;

    static void open() {
        open = true;
        closing = false;
        ListMenu.loadLevel(LevelController.currentIndex);
    }

    static void update() {
        if (closing) {
            open = closing = false;
        }
    }

    static void handleKeys(int[] keys) {
        int s = LevelController.currentIndex;
        if (LevelController.hasInput(keys[1])) {
            LevelController.adjustValue(s, LevelController.levels[s], 1, true);
        } else if (LevelController.hasInput(keys[0])) {
            LevelController.adjustValue(s, LevelController.levels[s], -1, true);
        } else {
            LevelController.handleInput(s, keys);
        }
    }

    static void dismiss(boolean animate) {
        closing = animate;
        if (!animate) {
            open = false;
        }
    }

    // h == -1 measures: the box is w wide (at least 120, at most the screen); else w is the text width, h its room.
    static void layout(int screen, int w, int h) {
        int sw = LayoutUtil.get(1, 3);
        if (h < 0) {
            width = Math.min(Math.max(w, 120), sw);
        } else {
            height = Math.min(h, LayoutUtil.get(1, 4));
            open = true;
            closing = false;
        }
    }

    static void paint(Graphics g, int screen) {
        Draw.resetClip(g, 2);
        if (MenuInfo.typeOf(screen) == 14) {
            HudRenderer.drawFrame(g);
            TileRenderer.paintRows(g, screen, Viewport.x, Viewport.y);
            return;
        }
        int lines = TextPanel.lineCount < TextPanel.visibleLines ? TextPanel.lineCount : TextPanel.visibleLines;
        int h = Math.min(height, lines * KeyState.lineHeight(TextPanel.font) + (TextPanel.margin << 1)) + 8;
        int x = LayoutUtil.get(2, 3) - width >> 1;
        int y = LayoutUtil.get(2, 4) - h >> 1;
        g.setColor(0);
        g.fillRect(x, y, width, h);
        g.setColor(0xffffff);
        g.drawRect(x, y, width - 1, h - 1);
        TextPanel.draw(g, x + (width - TextPanel.width >> 1), y + 4);
    }
}
