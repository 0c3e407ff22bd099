// Projectiles, drawn per row by SceneRenderer. Nothing fires them yet.
final class ProjectileTable {
    // Record: [0] type (-1 free), then these fields.
    static final int layerField = 1;    // row
    private static final int xField = 2;        // fixed point
    private static final int yField = 3;        // fixed point
    static final int stride = 4;

    static final int capacity = 50;
    static final int[] data = new int[capacity * stride];
    static int activeCount;

    // Filled by loadPosition: pixel x, y.
    static final int posYIndex = 1;
    static final int[] position = new int[2];
    // Filled by loadType: x, y offset of the type.
    static final int offsetXIndex = 0, offsetYIndex = 1;
    static final int[] typeOffsets = new int[2];

    static {
        reset();
    }

    static void reset() {
        AppLifecycle.fill(data, -1);
        activeCount = 0;
    }

    static void loadPosition(int m, boolean f) {
        position[0] = MathUtil.fromFixed(data[m * stride + xField]);
        position[posYIndex] = MathUtil.fromFixed(data[m * stride + yField]);
    }

    static void loadType(int type) {
        typeOffsets[offsetXIndex] = 0;
        typeOffsets[offsetYIndex] = 0;
    }
}
