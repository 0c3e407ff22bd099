/**
 * Returns a font's height by forwarding the font id to KeyState.fontHeight.
 */
final class FontUtil {
    static int getHeight(int font) {
        return KeyState.fontHeight(font);
    }
}
