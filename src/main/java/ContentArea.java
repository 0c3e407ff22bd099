// The centred menu area of a list or text screen.
final class ContentArea {
    static void setSize(int w, int h) {
        Viewport.height = h;
        Viewport.x = (LayoutUtil.get(1, 3) - w) >> 1;
        Viewport.y = (LayoutUtil.get(1, 4) - h) >> 1;
    }
}
