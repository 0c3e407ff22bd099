// Items placed on the board are SpriteTable2.
final class Items {
    static void init() {
        SpriteTable2.reset();
    }

    static void reset() {
        SpriteTable2.reset();
    }

    static void add(int type, int cell) {
        SpriteTable2.add(type, cell);
    }
}
