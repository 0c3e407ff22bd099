final class Viewport {
    static int scrollX;
    static int offsetX;
    // list-menu area (ContentArea.setSize)
    static int x;
    static int y;
    static int height;
    // the world's right edge, also the list clip width
    static int width = LayoutUtil.get(2, 3);
}
