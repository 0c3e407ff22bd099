// The HUD panels that slide in (SpriteTable): cleared at level init, started after the first spawns.
final class Grid {
    static void init() {
        SpriteTable.reset();
    }

    static void build() {
        SpriteTable.spawnSlots();
    }
}
