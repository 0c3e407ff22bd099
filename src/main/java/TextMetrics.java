final class TextMetrics {
    // Font of the list menus' text rows.
    static final int MENU_FONT = 6;

    static int width(String s, int font) {
        return KeyLookup.lookup(s, font);
    }

    static int width(int textId) {
        return KeyLookup.measureKey(textId, MENU_FONT);
    }
}
