// TextBox is WrappedTextView.
final class TextBox {
    /**
     * Lays the text out through WrappedTextView; the getters below then read that layout.
     */
    static void init(int w, int h, int textId, int font, int align, int spacing) {
        WrappedTextView.layoutText(w, h, textId, font, align, spacing);
    }

    static int getWidth() {
        return WrappedTextView.getWidth();
    }

    static int getHeight() {
        return WrappedTextView.getHeight();
    }

    static int getLeft() {
        return WrappedTextView.getLeft();
    }

    /**
     * The box's top is WrappedTextView's cursor Y, so setTop moves that cursor.
     */
    static int getTop() {
        return WrappedTextView.getCursorY();
    }

    static void setTop(int y) {
        WrappedTextView.setCursorY(y);
    }

    /**
     * The scroll limits come from WrappedTextView: atTop uses its isAboveView test, atBottom its
     * isAtEnd.
     */
    static boolean atTop() {
        return WrappedTextView.isAboveView();
    }

    static boolean atBottom() {
        return WrappedTextView.isAtEnd();
    }

    /**
     * These setters move the origin where WrappedTextView places the text.
     */
    static void setBoxX(int x) {
        WrappedTextView.setOriginX(x);
    }

    static void setBoxY(int y) {
        WrappedTextView.setOriginY(y);
    }
}
