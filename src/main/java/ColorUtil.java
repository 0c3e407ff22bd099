import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Easing steps, curve tables and images built from sprite pixels.
final class ColorUtil {
    // result of step()
    static int position;
    static int velocity;
    // result of advance()
    static int nextY;
    static int nextState;

    // Length of each curve (every value along a curve is 0).
    private static final int[] CURVE_LENGTHS = {8, 8, 8, 8, 8, 8, 8, 8, 8, 8};

    // Moves pos toward target by |v|. On reaching the target velocity becomes 0; otherwise the
    // speed is damped by k (fixed point) but never below |minStep| or 1.
    static void step(int v, int minStep, int k, int pos, int target) {
        int speed = Math.abs(v);
        int dir = target > pos ? 1 : (target < pos ? -1 : 0);
        long next = (long) pos + (long) dir * speed;
        if (dir == 0 || (dir > 0 && next >= target) || (dir < 0 && next <= target)) {
            position = target;
            velocity = 0;
            return;
        }
        position = (int) next;
        int damped = (int) (((long) speed * k) >> 12);
        int s = Math.max(damped, Math.max(Math.abs(minStep), 1));
        velocity = target > position ? s : -s;
    }

    static void advance(int v, int minStep, int k, int pos, int target) {
        step(v, minStep, k, pos, target);
        nextY = position;
        nextState = velocity;
    }

    static int lookup(int curve) {
        if (curve < 0 || curve >= CURVE_LENGTHS.length) {
            return 1;
        }
        return CURVE_LENGTHS[curve];
    }

    // the curve's value at t: 0 along the curve, -1 past its end
    static int blend(int curve, int t) {
        return t >= lookup(curve) ? -1 : 0;
    }

    // ---- images (never null, at least 1x1; the Graphics argument is not used) ----

    // sprite tileId tiled across w x h
    static Image createIconImage(Graphics g, int w, int h, int tileId, boolean flag) {
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        int[] dst = new int[w * h];
        tile(dst, w, h, tileId, 0, w);
        return Image.createRGBImage(dst, w, h, true);
    }

    static Image createPanel(Graphics g, int w, int h, int tileId, boolean flag) {
        return createIconImage(g, w, h, tileId, flag);
    }

    // A bar of three pieces: sprite left at the left edge, sprite mid tiled between, sprite right
    // at the right edge. The booleans are not used.
    static Image createPanelImage(Graphics g, int w, int h, int left, boolean b1, int mid, int right,
            boolean b2, boolean b3) {
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        int[] dst = new int[w * h];
        int lw = Math.min(Draw.getWidth(left), w);
        int rw = Math.min(Draw.getWidth(right), w - lw);
        tile(dst, w, h, mid, lw, w - rw);
        blit(dst, w, h, left, 0);
        if (rw > 0) {
            blit(dst, w, h, right, w - rw);
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    // a transparent w x h image (only its size is read)
    static Image createBox(Graphics g, int w, int h) {
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        return Image.createRGBImage(new int[w * h], w, h, true);
    }

    // The black overlay of Draw.fillTranslucent (pct = share left visible); the boolean is not used.
    static void fillAlpha(Graphics g, int pct, int x, int y, int w, int h, boolean flag) {
        Draw.fillTranslucent(g, pct, x, y, w, h, 2);
    }

    // ARGB pixels of a sprite with its frame mirror applied, or null
    private static int[] pixels(int id) {
        Image img = Draw.image(id);
        if (img == null) {
            return null;
        }
        int sw = img.getWidth();
        int sh = img.getHeight();
        int[] src = new int[sw * sh];
        img.getRGB(src, 0, sw, 0, 0, sw, sh);
        int mirror = Draw.spriteMirror(id);
        if (mirror == 0) {
            return src;
        }
        int[] out = new int[sw * sh];
        for (int yy = 0; yy < sh; yy++) {
            int sy = (mirror & 2) != 0 ? sh - 1 - yy : yy;
            for (int xx = 0; xx < sw; xx++) {
                int sx = (mirror & 1) != 0 ? sw - 1 - xx : xx;
                out[yy * sw + xx] = src[sy * sw + sx];
            }
        }
        return out;
    }

    // sprite id tiled over columns [x0, x1) of dst
    private static void tile(int[] dst, int w, int h, int id, int x0, int x1) {
        int[] src = pixels(id);
        if (src == null) {
            return;
        }
        int sw = Draw.getWidth(id);
        int sh = Draw.getHeight(id);
        for (int yy = 0; yy < h; yy++) {
            int sy = yy % sh;
            for (int xx = x0; xx < x1; xx++) {
                dst[yy * w + xx] = src[sy * sw + (xx - x0) % sw];
            }
        }
    }

    // sprite id copied once at column x of dst
    private static void blit(int[] dst, int w, int h, int id, int x) {
        int[] src = pixels(id);
        if (src == null) {
            return;
        }
        int sw = Draw.getWidth(id);
        int sh = Draw.getHeight(id);
        for (int yy = 0; yy < h && yy < sh; yy++) {
            for (int xx = 0; xx < sw && x + xx < w; xx++) {
                if (x + xx >= 0) {
                    dst[yy * w + x + xx] = src[yy * sw + xx];
                }
            }
        }
    }
}
