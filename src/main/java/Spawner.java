// The per-row entities are EntityTable.
final class Spawner {
    static void init() {
        EntityTable.reset();
    }

    static void spawn(int kind, int row, int delay) {
        EntityTable.spawn(kind, row, delay);
    }
}
