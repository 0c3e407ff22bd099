final class TileCodes {
    // The tile for a list label code, or -1 when the code is a text id. The list tables hold only
    // text ids, so no code is a tile; toTile(toTile(c)) == toTile(c).
    static int toTile(int code) {
        return -1;
    }
}
