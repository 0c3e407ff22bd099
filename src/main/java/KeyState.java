/*
 * Builds the nine system fonts lazily from the parallel styles and sizes tables, caches them, and
 * pairs each id with a colour from colors. Every helper maps an id outside 0..8 to 0 before
 * indexing, so a bad id measures and colours like font 0. The derived metrics lineHeight, step and
 * stateOf all come down to the font's height.
 */
import javax.microedition.lcdui.Font;

// Font metrics: the one font table (ids 0..8) through which all text is measured and drawn.
final class KeyState {
    static final Font[] fonts = new Font[9];
    static final int[] colors = {
        0xffffff, 0xffffff, 0xffffff, 0xc0c0c0, 0xffffff, 0xffff80, 0xffffff, 0xffffff, 0x80ffff
    };
    private static final int[] styles = {
        Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_PLAIN,
        Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_BOLD
    };
    private static final int[] sizes = {
        Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_MEDIUM,
        Font.SIZE_MEDIUM, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_MEDIUM
    };

    // An id outside 0..8 uses font 0.
    static Font font(int id) {
        if (id < 0 || id >= fonts.length) {
            id = 0;
        }
        if (fonts[id] == null) {
            // Created on the first request and then reused; every id uses FACE_SYSTEM.
            fonts[id] = Font.getFont(Font.FACE_SYSTEM, styles[id], sizes[id]);
        }
        return fonts[id];
    }

    static int color(int id) {
        if (id < 0 || id >= colors.length) {
            id = 0;
        }
        return colors[id];
    }

    static int charWidth(char c, int font) {
        return font(font).charWidth(c);
    }

    static int measureStr(char c, int font) {
        return charWidth(c, font);
    }

    static int fontHeight(int font) {
        return font(font).getHeight();
    }

    // Height of a text's pointer hit box.
    static int stateOf(int font) {
        return fontHeight(font);
    }

    static int lineHeight(int font) {
        // The floor of 1 keeps divisions such as maxH / lineHeight in KeyCodes.layout from
        // dividing by zero.
        return Math.max(1, fontHeight(font));
    }

    static int step(int font) {
        return lineHeight(font);
    }

    // Padding of the scroll panel's text.
    static int getMargin(int font) {
        // Ignores its font argument and always gives 6.
        return 6;
    }
}
