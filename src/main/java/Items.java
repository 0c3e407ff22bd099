// Items placed on the board, one record per item, looked up by cell. Types 29 and 30 are base
// items: an item placed on a cell that holds a base is linked to it and drawn on top of it.
final class Items {
    static final int ITEM_SPRITE = 0;           // every item draws this sprite (frame 0)

    // Record: [0] item type (-1 free), then these fields.
    static final int xField = 1, xOffset = 1;   // pixel x
    static final int yField = 2, yOffset = 2;   // pixel y
    static final int yOffsetField = 3;          // extra vertical offset (type 24)
    static final int spriteField = 4;           // sprite, -1 = glyph
    static final int frameField = 5;
    static final int widthField = 6;            // frame width
    static final int heightField = 7;           // frame height
    static final int linkField = 8;             // link record: the cell (see loadLinks)
    private static final int cellField = 9;
    private static final int stateField = 10;
    static final int stride = 11, entrySize = 11;

    static final int capacity = 108;            // two items (base and item) per cell, 6 rows
    static final int[] data = new int[capacity * stride];
    static final int[] entries = data;
    static int activeCount;

    // Per-type offsets loaded by loadTypeOffsets: frame x/y, icon x/y.
    static final int frameOffsetX = 0, frameOffsetY = 1, iconOffsetX = 2, iconOffsetY = 3;
    static final int originXIndex = frameOffsetX, originYIndex = frameOffsetY;
    static final int[] typeOffsets = new int[4];
    static final int[] origin = typeOffsets;

    // Filled by loadLinks: [0] base on the cell, [linkIndex] item on it; -1 when absent.
    static final int linkIndex = 1;
    static final int[] linkedSlots = new int[2];
    static final int[] linkStates = new int[2];

    static {
        reset();
    }

    static void init() {
        reset();
    }

    static void reset() {
        AppLifecycle.fill(data, -1);
        activeCount = 0;
    }

    static boolean isActive(int j) {
        return data[j * stride] != -1;
    }

    static int layerOf(int j) {
        return data[j * stride + cellField] / 9;
    }

    static boolean isBase(int type) {
        return type == 29 || type == 30;
    }

    // Adds an item of `type` on `cell`; returns its slot or -1 when the table is full.
    static int add(int type, int cell) {
        if (type < 0 || cell < 0) {
            return -1;
        }
        for (int j = 0; j < capacity; j++) {
            if (!isActive(j)) {
                int b = j * stride;
                CursorState.computeCellRect(cell, 0);
                int w = Draw.getWidth(ITEM_SPRITE);
                int h = Draw.getHeight(ITEM_SPRITE);
                data[b] = type;
                data[b + xField] = CursorState.rect[0] + (CursorState.rect[CursorState.sizeIndex] - w) / 2;
                data[b + yField] = CursorState.rect[CursorState.yIndex] + (CursorState.rect[CursorState.boundsH] - h) / 2;
                data[b + yOffsetField] = 0;
                data[b + spriteField] = ITEM_SPRITE;
                data[b + frameField] = 0;
                data[b + widthField] = w;
                data[b + heightField] = h;
                data[b + linkField] = cell;
                data[b + cellField] = cell;
                data[b + stateField] = 0;
                ++activeCount;
                return j;
            }
        }
        return -1;
    }

    // Slot of the item on `cell` that is not a base, or -1. `kind` is not used.
    static int indexOf(int cell, int kind) {
        int found = 0;
        for (int j = 0; j < capacity && found < activeCount; j++) {
            if (isActive(j)) {
                int b = j * stride;
                if (data[b + cellField] == cell && !isBase(data[b])) {
                    return j;
                }
                found++;
            }
        }
        return -1;
    }

    static int findAt(int cell) {
        return indexOf(cell, 0);
    }

    static int itemAt(int cell) {
        return indexOf(cell, 0);
    }

    // The item the remove tool takes from `cell`, or -1.
    static int findItem(int cell, int kind) {
        return indexOf(cell, kind);
    }

    static void consumeItem(int slot) {
        if (slot < 0 || !isActive(slot)) {
            return;
        }
        data[slot * stride] = -1;
        --activeCount;
    }

    static void loadTypeOffsets(int type) {
        typeOffsets[frameOffsetX] = 0;
        typeOffsets[frameOffsetY] = 0;
        typeOffsets[iconOffsetX] = 0;
        typeOffsets[iconOffsetY] = 0;
    }

    static void selectType(int type) {
        loadTypeOffsets(type);
    }

    // The base and the item on the cell `link`.
    static void loadLinks(int link) {
        linkedSlots[0] = linkedSlots[linkIndex] = -1;
        linkStates[0] = linkStates[linkIndex] = -1;
        int found = 0;
        for (int j = 0; j < capacity && found < activeCount; j++) {
            if (isActive(j)) {
                int b = j * stride;
                if (data[b + cellField] == link) {
                    int k = isBase(data[b]) ? 0 : linkIndex;
                    if (linkedSlots[k] == -1) {
                        linkedSlots[k] = j;
                        linkStates[k] = data[b + stateField];
                    }
                }
                found++;
            }
        }
    }
}
