// Walking units, drawn per row by SceneRenderer. Nothing adds units yet.
final class UnitTable {
    // Record: [0] type (-1 free), then these fields.
    static final int layerField = 1;    // row
    static final int xField = 2;        // fixed point
    static final int yField = 3;        // fixed point
    static final int liftField = 4;     // fixed point, > 0: sunk into the ground
    static final int spriteField = 5;   // -1: icon by type
    static final int frameField = 6;
    static final int widthField = 7;
    static final int heightField = 8;
    static final int kindField = 9;
    static final int markerField = 10;
    static final int badgeField = 11;
    private static final int flagsField = 12;
    static final int stride = 13;

    static final int capacity = 100;
    static final int[] data = new int[capacity * stride];
    static int activeCount;

    // Per-type offsets loaded by loadOffsets.
    static final int spriteOffsetX = 0, spriteOffsetY = 1, iconOffsetX = 2, iconOffsetY = 3,
            kindOffsetX = 4, kindOffsetY = 5, markerOffsetX = 6, markerOffsetY = 7,
            badgeOffsetX = 8, badgeOffsetY = 9;
    static final int[] offsets = new int[10];

    static {
        reset();
    }

    static void reset() {
        AppLifecycle.fill(data, -1);
        activeCount = 0;
    }

    static boolean isActive(int k) {
        return data[k * stride] != -1;
    }

    // Loads the offsets of `type` (mirrored or not) into `offsets`.
    static void loadOffsets(int type, boolean mirrored) {
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = 0;
        }
    }

    // Bit 0: ground icon; bit 4: glyph overlay; bit 9: faces the other way.
    static boolean hasFlag(int bit, int k) {
        return (data[k * stride + flagsField] & 1 << bit) != 0;
    }

    static boolean hasIcon(int k) {
        return hasFlag(0, k);
    }

    // Clip height while the unit is lifted: its frame height.
    static int heightOf(int k) {
        return data[k * stride + heightField];
    }
}
