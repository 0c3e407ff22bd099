// Settings.get is LayoutUtil.get.
final class Settings {
    static int get(int layer, int index) {
        return LayoutUtil.get(layer, index);
    }
}
