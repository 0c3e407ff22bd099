import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The text table (labels and TextPanel.strings are the same array), numbers, the info box,
// the bottom hint and the pages of MenuPanel.
final class KeyCodes {
    static final String[] codes = new String[272];
    static final String[] labels = codes;
    static int mode = 0;

    // info box
    static StringBuffer buffer = new StringBuffer();
    static int width, fittedLines, neededLines;

    // results of the last wrap(): widest wrapped line, widest line between explicit breaks
    static int wrapWidth, wrapLongest;

    // pages (set by MenuPanel.selectLabel)
    static int textHeight, pageIndex, pageCount;
    static int[] formatArgs = new int[2];

    // bottom hint: centred caption, or a ticker when wider than its box
    private static String hintText = "";
    private static int hintX, hintY, hintW, hintFont, hintGap, hintOffset, hintLive;

    static {
        for (int i = 0; i < codes.length; i++) {
            codes[i] = "";
        }
    }

    // Reads /text.txt (UTF-8, one entry per line) into codes.
    static void load() {
        InputStream is = KeyCodes.class.getResourceAsStream("/text.txt");
        if (is == null) {
            return;
        }
        try {
            InputStreamReader r = new InputStreamReader(is, "UTF-8");
            char[] buf = new char[512];
            StringBuffer line = new StringBuffer();
            int n = 0;
            int count;
            while ((count = r.read(buf, 0, buf.length)) != -1) {
                for (int i = 0; i < count; i++) {
                    char c = buf[i];
                    if (c == '\n') {
                        store(n++, line);
                        line.setLength(0);
                    } else if (c != '\r' && c != '\ufeff') {
                        line.append(c);
                    }
                }
            }
            if (line.length() > 0) {
                store(n, line);
            }
            r.close();
        } catch (IOException e) {
        }
    }

    private static void store(int n, StringBuffer line) {
        if (n < codes.length) {
            codes[n] = line.toString();
        }
    }

    static void drawNumber(Graphics g, int value, int x, int y, int font, int style, boolean b) {
        KeyLookup.drawString(g, Integer.toString(value), x, y, font, style, 1);
    }

    static void drawLabel(Graphics g, int value, int x, int y, int font, int style, boolean b) {
        drawNumber(g, value, x, y, font, style, b);
    }

    static void drawKeyCode(Graphics g, int value, int x, int y, int font, int style, boolean b) {
        drawNumber(g, value, x, y, font, style, b);
    }

    static int keyWidth(int value, int font) {
        return KeyLookup.lookup(Integer.toString(value), font);
    }

    static void drawText(Graphics g, StringBuffer sb, int off, int len, int x, int y, int font, int style) {
        KeyLookup.draw(g, sb, off, len, x, y, font, style);
    }

    // Text id with "%0", "%1" ... replaced by formatArgs, in a new buffer.
    static StringBuffer format(int id, int argc, boolean b) {
        String s = KeyLookup.getText(id);
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 1 < s.length()) {
                int d = s.charAt(i + 1) - '0';
                if (d >= 0 && d < argc && d < formatArgs.length) {
                    sb.append(formatArgs[d]);
                    i++;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb;
    }

    static void changePage(int d) {
        for (int i = 0; i < d; i++) {
            MenuPanel.nextLetter();
        }
    }

    // Wraps sb[from,to) to maxW on '\n', '|' and spaces. Fills spans (start << 16 | length) when
    // given and returns the line count; sets wrapWidth and wrapLongest.
    static int wrap(StringBuffer sb, int from, int to, int maxW, int font, int[] spans) {
        Font f = KeyState.font(font);
        int lines = 0;
        int start = from;
        int lineW = 0;
        int paraW = 0;
        int brk = -1;
        int brkW = 0;
        wrapWidth = 0;
        wrapLongest = 0;
        for (int i = from; i <= to; i++) {
            char c = i < to ? sb.charAt(i) : '\n';
            if (c == '\n' || c == '|') {
                if (i < to || start < to) {
                    lines = addLine(spans, lines, start, i, lineW);
                }
                wrapLongest = Math.max(wrapLongest, paraW);
                paraW = 0;
                start = i + 1;
                lineW = 0;
                brk = -1;
                continue;
            }
            int cw = f.charWidth(c);
            paraW += cw;
            if (lineW + cw > maxW && i > start) {
                if (c == ' ') {
                    lines = addLine(spans, lines, start, i, lineW);
                    start = i + 1;
                    lineW = 0;
                    brk = -1;
                    continue;
                }
                if (brk > start) {
                    lines = addLine(spans, lines, start, brk, brkW);
                    start = brk + 1;
                    lineW = KeyLookup.measure(sb, start, i - start, font);
                } else {
                    lines = addLine(spans, lines, start, i, lineW);
                    start = i;
                    lineW = 0;
                }
                brk = -1;
            }
            if (c == ' ') {
                brk = i;
                brkW = lineW;
            }
            lineW += cw;
        }
        return lines;
    }

    private static int addLine(int[] spans, int lines, int start, int end, int w) {
        if (spans != null && lines < spans.length) {
            spans[lines] = start << 16 | (end - start);
        }
        wrapWidth = Math.max(wrapWidth, w);
        return lines + 1;
    }

    // Info box: neededLines at maxW, fittedLines that fit in maxH, width of the widest line.
    // Once maxW holds every explicit line, all lines count as fitted (ends the caller's widening loop).
    static void layout(StringBuffer sb, int from, int to, int maxW, int maxH, int font,
            boolean b1, int i1, boolean b2, int i2, int i3) {
        neededLines = wrap(sb, from, to, maxW, font, null);
        width = wrapWidth;
        fittedLines = Math.min(maxH / KeyState.lineHeight(font), neededLines);
        if (maxW >= wrapLongest) {
            fittedLines = neededLines;
        }
    }

    // Starts the bottom hint: text id, at y, in the box [x, x + boxW), gap between ticker repeats.
    static void showHint(int id, int maxW, int y, int x, int boxW, int align, int font,
            int gap, int delay, int repeat, int flags) {
        hintText = KeyLookup.getText(id).replace('|', ' ').replace('\n', ' ');
        hintX = x;
        hintY = y;
        hintW = boxW;
        hintFont = font;
        hintGap = Math.max(gap, 1);
        hintOffset = 0;
        hintLive = 0;
    }

    // Advances the ticker; the hint shows only while its owner keeps ticking it.
    static void tick() {
        hintLive = 2;
        int w = KeyLookup.lookup(hintText, hintFont);
        if (w > hintW) {
            hintOffset = (hintOffset + 2) % (w + hintGap);
        }
    }

    static void drawHint(Graphics g) {
        if (hintLive <= 0 || hintText.length() == 0) {
            return;
        }
        hintLive--;
        int h = KeyState.fontHeight(hintFont);
        int w = KeyLookup.lookup(hintText, hintFont);
        Draw.setClip(g, hintX, hintY - 2, hintW, h + 4);
        g.setColor(0);
        g.fillRect(hintX, hintY - 2, hintW, h + 4);
        if (w <= hintW) {
            KeyLookup.drawString(g, hintText, hintX + (hintW >> 1), hintY, hintFont, 1, 2);
        } else {
            int x = hintX - hintOffset;
            KeyLookup.drawString(g, hintText, x, hintY, hintFont, 1, 1);
            KeyLookup.drawString(g, hintText, x + w + hintGap, hintY, hintFont, 1, 1);
        }
        Draw.resetClip(g, 2);
    }
}
