/**
 * Screen size comes from LayoutUtil layer 2, read once at class load.
 */
final class ScreenGeometry {
    static int width = LayoutUtil.get(2, 3);
    static int height = LayoutUtil.get(2, 4);

    static int dimX(int id) {
        return Draw.getWidth(id);
    }

    static int dimY(int id) {
        return Draw.getHeight(id);
    }
}
