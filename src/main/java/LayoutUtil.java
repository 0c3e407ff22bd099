// Screen metrics by (layer, index): 3 = width, 4 = height, 5 = flags. The logical screen is 320x240.
final class LayoutUtil {
    /**
     * Rows are layers 0 to 2, all equal; columns 0 and 1 are the origin used by centerX and
     * centerY, and the flags column is 0.
     */
    static final int[][] M = {
        {0, 0, 0, 320, 240, 0},
        {0, 0, 0, 320, 240, 0},
        {0, 0, 0, 320, 240, 0}
    };

    /**
     * There is no bounds check, so a layer outside 0..2 or an index outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    static int get(int layer, int index) {
        return M[layer][index];
    }

    static int getMetric(int layer, int index) {
        return M[layer][index];
    }

    static int measure(int layer, int index) {
        return M[layer][index];
    }

    static int dim(int layer, int index) {
        return M[layer][index];
    }

    static int dimension(int layer, int index) {
        return M[layer][index];
    }

    static int layoutValue(int layer, int index) {
        return M[layer][index];
    }

    static int offset(int layer, int index) {
        return M[layer][index];
    }

    static int value(int layer, int index) {
        return M[layer][index];
    }

    // centre x of the layer
    static int centerX(int layer) {
        // Origin plus half the width: 0 + 320 / 2 = 160; centerY gives 0 + 240 / 2 = 120.
        return M[layer][0] + M[layer][3] / 2;
    }

    static int centerY(int layer) {
        return M[layer][1] + M[layer][4] / 2;
    }

    static boolean isLandscape(int layer) {
        // Compares width with height only; 320 > 240, so every layer is landscape, and the four
        // wrappers below return the same.
        return M[layer][3] > M[layer][4];
    }

    static boolean isWide(int layer) {
        return isLandscape(layer);
    }

    static boolean isFlagSet(int layer) {
        return isLandscape(layer);
    }

    static boolean isAnchored(int layer) {
        return isLandscape(layer);
    }

    static boolean isEnabled(int layer) {
        return isLandscape(layer);
    }
}
