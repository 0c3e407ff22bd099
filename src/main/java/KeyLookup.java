/*
 * Looks up texts in KeyCodes.codes by id, measures them with KeyState's fonts and draws them in
 * the font's colour, with an optional one-pixel black shadow. StringBuffer spans are measured by
 * summing Font.charWidth per character, Strings by Font.stringWidth. drawString turns a centre or
 * right-edge x into a left edge using that width. drawText draws a text id and then passes it to
 * KeyEventMapper.dispatch, tagged with InputQueue.device, which PanelBounds.draw sets to the open
 * screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text by id or string: lookup, measuring and drawing.
final class KeyLookup {
    private static char[] chars = new char[256];

    /**
     * Any id outside the table yields an empty string instead of throwing, so KeyCodes.format and
     * showHint can pass any int.
     */
    static String getText(int id) {
        if (id < 0 || id >= KeyCodes.codes.length) {
            return "";
        }
        return KeyCodes.codes[id];
    }

    static boolean isLineBreak(char c) {
        return c == '\n';
    }

    static boolean isSpace(char c) {
        return c == ' ';
    }

    /**
     * Sums widths over [off, off + len); len 0 gives 0, and a span reaching past sb makes charAt
     * throw. KeyCodes.wrap uses it to remeasure the rest of a line after a break.
     */
    static int measure(StringBuffer sb, int off, int len, int font) {
        Font f = KeyState.font(font);
        int w = 0;
        for (int i = off; i < off + len; i++) {
            w += f.charWidth(sb.charAt(i));
        }
        return w;
    }

    static int measureText(StringBuffer sb, int font) {
        return measure(sb, 0, sb.length(), font);
    }

    static int measureKey(int id, int font) {
        return lookup(getText(id), font);
    }

    /**
     * A null string measures 0 instead of throwing.
     */
    static int lookup(String s, int font) {
        if (s == null) {
            return 0;
        }
        return KeyState.font(font).stringWidth(s);
    }

    // x is the left edge, y the top; style 2 adds a dark shadow.
    static void draw(Graphics g, StringBuffer sb, int off, int len, int x, int y, int font, int style) {
        if (len <= 0) {
            return;
        }
        // The scratch array only grows and keeps its largest size; a 300-char span replaces the
        // 256-char array with a 300-char one.
        if (chars.length < len) {
            chars = new char[len];
        }
        sb.getChars(off, off + len, chars, 0);
        g.setFont(KeyState.font(font));
        // The shadow is drawn first, at x + 1 and y + 1, so the coloured text lands on top of it.
        if (style == 2) {
            g.setColor(0);
            g.drawChars(chars, 0, len, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(KeyState.color(font));
        g.drawChars(chars, 0, len, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void drawStringText(Graphics g, StringBuffer sb, int off, int len, int x, int y, int font, int style) {
        draw(g, sb, off, len, x, y, font, style);
    }

    // align: 1 = x is the left edge, 2 = the centre, 3 = the right edge.
    static void drawString(Graphics g, String s, int x, int y, int font, int style, int align) {
        if (s == null || s.length() == 0) {
            return;
        }
        int left = x;
        if (align == 2) {
            // For example, text 40 px wide centred at x = 160 starts at 140.
            left = x - (lookup(s, font) >> 1);
        } else if (align == 3) {
            left = x - lookup(s, font);
        }
        g.setFont(KeyState.font(font));
        if (style == 2) {
            g.setColor(0);
            g.drawString(s, left + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(KeyState.color(font));
        g.drawString(s, left, y, Graphics.TOP | Graphics.LEFT);
    }

    // Draws text id and registers it as a pointer target (action 0).
    static void drawText(Graphics g, int id, int x, int y, int font, int style, int align) {
        drawString(g, getText(id), x, y, font, style, align);
        // The anchor mirrors the alignment because dispatch gets the caller's x, not the left edge
        // that drawString computed.
        int anchor = Graphics.TOP | Graphics.LEFT;
        if (align == 2) {
            anchor = Graphics.TOP | Graphics.HCENTER;
        } else if (align == 3) {
            anchor = Graphics.TOP | Graphics.RIGHT;
        }
        KeyEventMapper.dispatch(InputQueue.device, 0, id, x, y, font, anchor);
    }

    static void drawKeyText(Graphics g, int id, int x, int y, int font, int style, int align) {
        drawText(g, id, x, y, font, style, align);
    }

    static void drawStringId(Graphics g, int id, int x, int y, int font, int style, int align) {
        drawText(g, id, x, y, font, style, align);
    }

    static void drawKeyIcon(Graphics g, int value, int x, int y, int font, int style) {
        drawString(g, Integer.toString(value), x, y, font, style, 1);
    }
}
