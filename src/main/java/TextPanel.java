/*
 * Wraps a StringBuffer into line spans and shows a window of them. layout must run first: it
 * stores the text, wraps it, counts how many lines fit and resets to the top. page and scroll then
 * move firstLine, and draw paints from there.
 */
import javax.microedition.lcdui.Graphics;

// A paged view of a text wrapped by KeyCodes.wrap (popup screens).
final class TextPanel {
    static final String[] strings = KeyCodes.codes;
    static StringBuffer buffer = new StringBuffer();

    static int width, height, margin, font;
    static int lineCount, visibleLines, firstLine;
    private static StringBuffer text = buffer;
    private static int[] spans = new int[128];

    static void layout(StringBuffer sb, int w, int h, int style, int pad) {
        text = sb;
        width = w;
        height = h;
        margin = Math.max(pad, 0);
        font = style;
        // The wrap width leaves the margin on both sides (w 100, pad 4 gives 92). lineCount is
        // capped at the 128 span slots.
        lineCount = Math.min(KeyCodes.wrap(sb, 0, sb.length(), w - (margin << 1), font, spans), spans.length);
        // At least one line is shown, even when the box is shorter than a line.
        visibleLines = Math.max(1, (h - (margin << 1)) / KeyState.lineHeight(font));
        firstLine = 0;
    }

    static void page(int d) {
        setFirst(firstLine + d * visibleLines);
    }

    static void scroll(int d) {
        setFirst(firstLine + d);
    }

    private static void setFirst(int line) {
        // The value is clamped to 0..lineCount-visibleLines (10 lines with 4 visible gives 0..6).
        // Text that fits stays at 0.
        firstLine = Math.max(0, Math.min(line, lineCount - visibleLines));
    }

    // Paints the visible lines with the box's top left at (x, y).
    static void draw(Graphics g, int x, int y) {
        int lh = KeyState.lineHeight(font);
        int end = Math.min(lineCount, firstLine + visibleLines);
        y += margin;
        for (int n = firstLine; n < end; n++, y += lh) {
            // Each span packs its two text bounds into the high and low 16 bits.
            KeyLookup.draw(g, text, spans[n] >> 16 & 65535, spans[n] & 65535, x + margin, y, font, 1);
        }
    }
}
