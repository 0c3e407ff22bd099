/**
 * Returns a font's line height, taken unchanged from KeyState.lineHeight.
 */
final class Fonts {
    static int lineHeight(int font) {
        return KeyState.lineHeight(font);
    }
}
