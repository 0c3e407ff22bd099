import javax.microedition.lcdui.Graphics;

// A widget record is an int[9]: [0] x, [1] y, [2] icon sprite, [3] action, [4] anchor, [5] kind (0 label/soft key,
// 1 list cell), [6] style (font id), [7] content (list cell: tile code or text id), [8] selected.
// Actions: an ActionDispatcher action runs there; one it does not take is a screen or command id and opens it;
// 1000 toggles the remove tool, 999 pauses (in play); -1 nothing.
final class Widgets {
    static void setup(int[] w, int kind, int content, int x, int y, int res, int action, int anchor, int style) {
        w[0] = x;
        w[1] = y;
        w[2] = res;
        w[3] = action;
        w[4] = anchor;
        w[5] = kind;
        w[6] = style;
        w[7] = content;
        w[8] = 0;
    }

    static void clear(int[] w) {
        AppLifecycle.fill(w, -1);
    }

    static void activate(int[] w) {
        int action = w[3];
        if (action == 1000) {
            ActionDispatcher.handleAction(89, -1, 0, 0);
        } else if (action == 999) {
            ActionDispatcher.handleAction(16, -1, 0, 0);
        } else if (action >= 0 && !ActionDispatcher.handleAction(action, -1, 0, 0)) {
            LevelController.select(action);
        }
    }

    static int font(int[] w) {
        return w[6] >= 1 && w[6] <= 8 ? w[6] : TextMetrics.MENU_FONT;
    }

    static int height(int[] w) {
        if (w[5] == 1) {
            int tile = TileCodes.toTile(w[7]);
            int h = KeyState.lineHeight(font(w));
            if (tile >= 0 && Draw.height(tile) > h) {
                h = Draw.height(tile);
            }
            return h + 4;
        }
        return Math.max(1, Draw.height(w[2]));
    }

    static void draw(Graphics g, int[] w, int dx, int dy) {
        int x = w[0] + dx;
        int y = w[1] + dy;
        if (w[5] == 0) {
            if (w[2] >= 0) {
                Draw.drawSprite(g, w[2], x, y, w[4] > 0 ? w[4] : Graphics.TOP | Graphics.LEFT);
            }
        } else if (w[5] == 1 && w[7] >= 0) {
            int tile = TileCodes.toTile(w[7]);
            if (tile >= 0) {
                Draw.drawSprite(g, tile, x, y + 2, Graphics.TOP | Graphics.LEFT);
            } else {
                int font = font(w);
                if (w[8] == 1) {
                    g.setColor(0x304880);
                    g.fillRect(x, y, KeyLookup.lookup(KeyLookup.getText(w[7]), font) + 8, height(w));
                }
                KeyLookup.drawText(g, w[7], x + 4, y + 2, font, 1, 1);
            }
        }
    }
}
