/*
 * Draws one cell of a sprite sheet, numbering cells left to right, then top to bottom. For
 * example, a 64x32 image with 16x16 cells has 4 columns and 2 rows, so frame 5 is the cell at (16,
 * 16); draw only forwards here.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws one cell of a sprite laid out as a grid of fw x fh frames.
final class SpriteRenderer {
    static void drawSpriteFrame(Graphics g, int id, int frame, int x, int y, int fw, int fh, int flip,
            boolean mirrored) {
        Image img = Draw.image(id);
        if (img == null) {
            return;
        }
        int iw = img.getWidth();
        int ih = img.getHeight();
        // A zero, negative or oversize cell size falls back to the whole image.
        if (fw <= 0 || fw > iw) {
            fw = iw;
        }
        if (fh <= 0 || fh > ih) {
            fh = ih;
        }
        int cols = iw / fw;
        int rows = ih / fh;
        if (frame < 0 || frame >= cols * rows) {
            frame = 0;
        }
        // The requested mirror is XORed with the sprite's own mirror, so the two cancel out.
        int mirror = (flip != 0 || mirrored) ? 1 : 0;
        int trans = Draw.mirrorTrans(mirror ^ Draw.spriteMirror(id));
        g.drawRegion(img, (frame % cols) * fw, (frame / cols) * fh, fw, fh, trans, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void draw(Graphics g, int id, int frame, int x, int y, int fw, int fh, int flip, boolean mirrored) {
        drawSpriteFrame(g, id, frame, x, y, fw, fh, flip, mirrored);
    }

    static void setSpriteType(Graphics g, int type) {
    }

    static void flush(Graphics g) {
    }
}
