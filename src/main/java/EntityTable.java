// One entity per row at the grid's left edge; it slides in from the left after a delay.
final class EntityTable {
    // Record: [0] type (-1 free), then these fields.
    static final int layerField = 1;    // row
    /**
     * Positions carry 12 fractional bits: a pixel value p is stored as p << 12.
     */
    static final int xField = 2;        // fixed point
    static final int yField = 3;        // fixed point
    private static final int delayField = 4;
    private static final int targetField = 5;   // x to stop at, fixed point
    static final int stride = 6;

    static final int capacity = 6;
    /**
     * Six slots of six ints each; slot i's record starts at i * 6.
     */
    static final int[] data = new int[capacity * stride];
    /**
     * update stops scanning once it has seen this many occupied slots.
     */
    static int activeCount;

    /**
     * Four pixels per update: 4 << 12 = 16384.
     */
    private static final int SPEED = 4 << 12;

    static {
        // Marks every slot free before the first spawn can look for one.
        reset();
    }

    static void reset() {
        AppLifecycle.fill(data, -1);
        activeCount = 0;
    }

    static boolean isActive(int i) {
        return data[i * stride] != -1;
    }

    /**
     * Takes the first free slot and returns its index, or -1 when all six are in use.
     */
    static int spawn(int kind, int row, int delay) {
        for (int i = 0; i < capacity; i++) {
            if (!isActive(i)) {
                int b = i * stride;
                // select fills CursorState.rect for column 0 of the row; the target is that cell's
                // left x minus 18 pixels, since the shift binds after the minus: (rect[0] - 18) <<
                // 12.
                CursorState.select(row, 0);
                data[b] = kind;
                data[b + layerField] = row;
                data[b + targetField] = CursorState.rect[0] - 18 << 12;
                // Starts 32 pixels left of the screen edge, out of view.
                data[b + xField] = -32 << 12;
                data[b + yField] = CursorState.rect[CursorState.yIndex] << 12;
                data[b + delayField] = delay;
                ++activeCount;
                return i;
            }
        }
        return -1;
    }

    /**
     * An entity first counts its delay down to 0, then moves SPEED per call, clamped so it stops
     * exactly on its target: from -32 to a target of 22 it takes 14 moves, the last going from 20
     * to 22.
     */
    static void update() {
        int found = 0;
        for (int i = 0; i < capacity && found < activeCount; i++) {
            if (isActive(i)) {
                int b = i * stride;
                if (data[b + delayField] > 0) {
                    data[b + delayField]--;
                } else {
                    data[b + xField] = Math.min(data[b + xField] + SPEED, data[b + targetField]);
                }
                found++;
            }
        }
    }
}
