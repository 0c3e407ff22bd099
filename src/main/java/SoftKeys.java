// SoftKeys is Widgets: hide = clear, show = setup, press = activate.
final class SoftKeys {
    static void hide(int[] w) {
        Widgets.clear(w);
    }

    static void show(int[] w, int kind, int content, int x, int y, int res, int action, int anchor, int style) {
        Widgets.setup(w, kind, content, x, y, res, action, anchor, style);
    }

    static void press(int[] w) {
        Widgets.activate(w);
    }
}
