// The row intro of levels 0 and 1 is the FloatingTextPool mover.
final class Tutorial {
    static void init() {
        FloatingTextPool.reset();
    }

    static void show(int row) {
        FloatingTextPool.add(row);
    }
}
