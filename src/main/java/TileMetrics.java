final class TileMetrics {
    // Width of tile (sprite) id, 0 for none.
    static int width(int tile, int style) {
        if (tile < 0) {
            return 0;
        }
        return Draw.spriteWidth(tile);
    }
}
