/*
 * The drawing and sizing calls by sprite id check valid first, then either hand off to
 * GameScreen.drawSprite or draw the whole image with drawRegion under one Sprite transform. That
 * transform starts from the sprite's stored mirror bits, which are either XORed with a caller's
 * mirror code or composed by 2x2 matrix product with a raw transform. Translucent black overlays
 * come from 32x32 tiles cached per percentage and tiled by drawImageRegion, limited to the layer
 * size read from LayoutUtil. Many of the other methods are aliases that forward their arguments
 * unchanged.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Drawing by sprite id (GameScreen.sprites) or by Image, clipping and filling.
// Sprite ids outside 0..586 draw nothing and measure 0.
final class Draw {
    // Sprite.TRANS_* for a mirror code: bit0 = horizontal, bit1 = vertical.
    private static final int[] MIRROR_TRANS = {
        Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT180
    };
    // The matrix {a, b, c, d} of each Sprite.TRANS_* (x' = a*x + b*y, y' = c*x + d*y; y points down).
    private static final int[][] MATRIX = {
        {1, 0, 0, 1}, {1, 0, 0, -1}, {-1, 0, 0, 1}, {-1, 0, 0, -1},
        {0, 1, 1, 0}, {0, -1, 1, 0}, {0, 1, -1, 0}, {0, -1, -1, 0}
    };
    /**
     * Side of each cached tint image, so an overlay of any size reuses one small image.
     */
    private static final int TILE = 32;
    // black overlay tiles, one per percentage left visible
    private static final Image[] tints = new Image[100];

    /**
     * A null table entry or a null image also counts as missing, so an unloaded sprite draws
     * nothing and measures 0.
     */
    static boolean valid(int id) {
        return id >= 0 && id < GameScreen.sprites.length && GameScreen.sprites[id] != null
                && GameScreen.sprites[id].image != null;
    }

    static Image image(int id) {
        return valid(id) ? GameScreen.sprites[id].image : null;
    }

    /**
     * Masking to two bits keeps any int inside the table; for example 3 (both axes flipped) gives
     * TRANS_ROT180, because flipping both axes is a half turn.
     */
    static int mirrorTrans(int mirror) {
        return MIRROR_TRANS[mirror & 3];
    }

    // The transform that applies first `inner`, then `outer`.
    static int compose(int outer, int inner) {
        // The product o times i applies i to a point first. Example: outer and inner both
        // TRANS_MIRROR give {1,0,0,1}, which the search below finds as index 0, TRANS_NONE, since
        // two mirrors cancel.
        int[] o = MATRIX[outer & 7];
        int[] i = MATRIX[inner & 7];
        int a = o[0] * i[0] + o[1] * i[2];
        int b = o[0] * i[1] + o[1] * i[3];
        int c = o[2] * i[0] + o[3] * i[2];
        int d = o[2] * i[1] + o[3] * i[3];
        for (int k = 0; k < 8; k++) {
            int[] m = MATRIX[k];
            if (m[0] == a && m[1] == b && m[2] == c && m[3] == d) {
                return k;
            }
        }
        return outer;
    }

    /**
     * No bounds check here; the draw methods in this class call it only after valid(id) succeeds.
     */
    static int spriteMirror(int id) {
        return GameScreen.sprites[id].flags & 3;
    }

    // ---- by sprite id, through GameScreen.drawSprite (registers the hit) ----

    static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        // A missing sprite is skipped before GameScreen.drawSprite is reached, so nothing is
        // registered for it.
        if (valid(id)) {
            GameScreen.drawSprite(g, id, x, y, anchor);
        }
    }

    static void drawImage(Graphics g, int id, int x, int y, int anchor) {
        drawSprite(g, id, x, y, anchor);
    }

    static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        drawSprite(g, id, x, y, anchor);
    }

    // ---- by sprite id with a mirror code (no hit registration) ----

    static void drawImageFlipped(Graphics g, int id, int mirror, int x, int y, int anchor) {
        if (valid(id)) {
            // XOR merges the two mirror codes bit by bit: a sprite stored mirrored (1) and drawn
            // with mirror 1 gives 0, TRANS_NONE.
            drawWhole(g, image(id), mirrorTrans(mirror ^ spriteMirror(id)), x, y, anchor);
        }
    }

    static void drawSpriteTransformed(Graphics g, int id, int mirror, int x, int y, int anchor) {
        drawImageFlipped(g, id, mirror, x, y, anchor);
    }

    static void drawSpriteFrame(Graphics g, int id, int mirror, int x, int y, int anchor) {
        drawImageFlipped(g, id, mirror, x, y, anchor);
    }

    static void drawFrame(Graphics g, int id, int mirror, int x, int y, int anchor) {
        drawImageFlipped(g, id, mirror, x, y, anchor);
    }

    static void drawIconAt(Graphics g, int id, int mirror, int x, int y, int anchor) {
        drawImageFlipped(g, id, mirror, x, y, anchor);
    }

    // ---- by sprite id with a raw Sprite.TRANS_* ----

    static void drawImageRotated(Graphics g, int id, int trans, int x, int y, int anchor) {
        if (valid(id)) {
            // The sprite's stored mirror acts first and the caller's transform second; a stored
            // horizontal mirror drawn with TRANS_MIRROR composes to TRANS_NONE.
            drawWhole(g, image(id), compose(trans, mirrorTrans(spriteMirror(id))), x, y, anchor);
        }
    }

    static void drawSpriteRotated(Graphics g, int id, int trans, int x, int y, int anchor) {
        drawImageRotated(g, id, trans, x, y, anchor);
    }

    // ---- sprite sizes ----

    static int getWidth(int id) {
        // A missing sprite measures 0, so layout arithmetic that adds sizes keeps working.
        Image img = image(id);
        return img != null ? img.getWidth() : 0;
    }

    static int getHeight(int id) {
        Image img = image(id);
        return img != null ? img.getHeight() : 0;
    }

    static int width(int id) {
        return getWidth(id);
    }

    static int height(int id) {
        return getHeight(id);
    }

    static int spriteWidth(int id) {
        return getWidth(id);
    }

    static int spriteHeight(int id) {
        return getHeight(id);
    }

    static int imageWidth(int id) {
        return getWidth(id);
    }

    static int imageHeight(int id) {
        return getHeight(id);
    }

    // ---- by Image (null draws nothing and measures 0) ----

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }

    static void drawImageTransformed(Graphics g, Image img, int mirror, int x, int y, int anchor) {
        drawWhole(g, img, mirrorTrans(mirror), x, y, anchor);
    }

    static void drawImagePart(Graphics g, Image img, int trans, int x, int y, int anchor) {
        drawWhole(g, img, trans, x, y, anchor);
    }

    // Tiles the image over the rectangle, inside the layer and the caller's clip.
    static void drawImageRegion(Graphics g, Image img, int x, int y, int w, int h, int anchor, int layer) {
        if (img == null || w <= 0 || h <= 0) {
            return;
        }
        int iw = img.getWidth();
        int ih = img.getHeight();
        if (iw <= 0 || ih <= 0) {
            return;
        }
        // The caller's clip is saved here and restored below, so this method leaves it unchanged.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // Entries 3 and 4 of the layer serve as its width and height, as in resetClip; both
        // clipRect calls intersect, unlike the setClip helpers.
        g.clipRect(0, 0, LayoutUtil.get(layer, 3), LayoutUtil.get(layer, 4));
        g.clipRect(x, y, w, h);
        // Tiles step by the image size from (x, y); the last tile overhangs and is cut by the
        // clip. Example: w = 70 with a 32-wide tile draws at x, x+32 and x+64, the third showing
        // only 6 columns.
        for (int ty = y; ty < y + h; ty += ih) {
            for (int tx = x; tx < x + w; tx += iw) {
                // Always anchored top-left (20); the anchor argument is not read.
                g.drawImage(img, tx, ty, 20);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    static int getWidth(Image img) {
        return img != null ? img.getWidth() : 0;
    }

    static int getHeight(Image img) {
        return img != null ? img.getHeight() : 0;
    }

    static int imageWidth(Image img) {
        return getWidth(img);
    }

    static int imageHeight(Image img) {
        return getHeight(img);
    }

    static int getImageHeight(Image img) {
        return getHeight(img);
    }

    /**
     * The region spans the whole image, so the transform turns the full image; null is skipped.
     */
    private static void drawWhole(Graphics g, Image img, int trans, int x, int y, int anchor) {
        if (img != null) {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x, y, anchor);
        }
    }

    // ---- clipping (the clip is replaced, not intersected) ----

    static void clipRect(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /**
     * Only sets the clip; nothing is drawn.
     */
    static void drawBox(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    static void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    static void resetClip(Graphics g, int layer) {
        g.setClip(0, 0, LayoutUtil.get(layer, 3), LayoutUtil.get(layer, 4));
    }

    // Resets the clip only; the colour is left to the caller.
    static void setColor(Graphics g, int layer) {
        resetClip(g, layer);
    }

    static void setMode(Graphics g, int layer) {
        resetClip(g, layer);
    }

    /**
     * The clip is reset first so the black fill covers the whole layer whatever clip was set
     * before.
     */
    static void clear(Graphics g, int layer) {
        resetClip(g, layer);
        g.setColor(0);
        g.fillRect(0, 0, LayoutUtil.get(layer, 3), LayoutUtil.get(layer, 4));
    }

    // ---- filling ----

    static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    static void drawOutline(Graphics g, int x, int y, int w, int h) {
        // drawRect covers w+1 by h+1 pixels, so 1 is taken off to outline exactly w by h.
        g.drawRect(x, y, w - 1, h - 1);
    }

    // A black overlay; pct is the share left visible (>= 100 draws nothing, <= 0 is opaque).
    static void fillTranslucent(Graphics g, int pct, int x, int y, int w, int h, int layer) {
        if (pct >= 100 || w <= 0 || h <= 0) {
            return;
        }
        // Values below 0 clamp to fully opaque and keep the tints index in range.
        if (pct < 0) {
            pct = 0;
        }
        // Each percentage builds its tile once and then reuses it.
        if (tints[pct] == null) {
            int[] argb = new int[TILE * TILE];
            // Alpha from the visible share: pct 25 gives 75 * 255 / 100 = 191; pct 0 gives 255.
            int alpha = (100 - pct) * 255 / 100;
            // Colour bits stay 0, so the tile is black at that alpha.
            AppLifecycle.fill(argb, alpha << 24);
            tints[pct] = Image.createRGBImage(argb, TILE, TILE, true);
        }
        drawImageRegion(g, tints[pct], x, y, w, h, 20, layer);
    }

    static void drawTinted(Graphics g, int pct, int x, int y, int w, int h, int layer) {
        fillTranslucent(g, pct, x, y, w, h, layer);
    }
}
