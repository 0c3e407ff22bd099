// The preview of a typeOf-1 screen: which screen, its width and the selected value.
final class Preview {
    static int screen = -1, width, value;

    static void load(int screen, int width) {
        Preview.screen = screen;
        Preview.width = width;
        value = LevelController.levels[screen];
    }

    static void select(int value) {
        Preview.value = value;
    }
}
