final class Theme {
    static int frame;

    static void begin(int f) {
        frame = f;
    }

    // The font id of body text (the same for every screen).
    static int textFont(int screen) {
        return 1;
    }
}
