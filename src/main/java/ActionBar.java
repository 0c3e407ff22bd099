import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The in-level card bar: seven slots, slot index = bar position. Filled from the loadout by
// BoardScreen.refreshActionBar() (Hud.show runs it when play starts).
final class ActionBar {
    static final int SLOTS = 7;
    static final int ITEMS = 31;

    // Record per slot: [0] item code (-1 empty), then these fields.
    static final int posField = 1;     // bar position
    static final int xField = 2;        // x offset, fixed point
    static final int yField = 3;        // y offset, fixed point
    static final int regionField = 4;   // tap region id (332..340)
    static final int rechargeField = 5;          // recharge counter, counts up to the item's cost
    static final int stride = 6;

    static final int[] slots = new int[SLOTS * stride];
    static final int[] data = slots, values = slots;

    static int activeCount, count;      // filled slots (one counter, two names)
    // Slots allowed this level (one value, two names): one per owned item, at most 7, set by
    // Board.load; 1 before the first level (one item is owned at the start).
    static int slotCount = 1, capacity = 1;
    static int selectedSlot = -1;       // slot of the picked card
    static int selectedIndex = -1;      // item code of the picked card

    static final Image[] icons = new Image[ITEMS];
    static final int[] iconSlots = new int[ITEMS];

    static {
        for (int i = 0; i < ITEMS; i++) {
            iconSlots[i] = -1;
        }
        reset();
    }

    static void reset() {
        AppLifecycle.fill(slots, -1);
        activeCount = count = 0;
        selectedSlot = selectedIndex = -1;
    }

    static boolean isActive(int i) {
        return slots[i * stride] != -1;
    }

    static boolean isFilled(int i) {
        return isActive(i);
    }

    static int cost(int item) {
        return (short) GameTables.ITEM_COST.charAt(item);
    }

    // Puts `item` on bar position `pos`; positions past this level's slot count are ignored.
    static void setSlot(int item, int pos) {
        if (pos < 0 || pos >= slotCount || pos >= SLOTS || item < 0 || item >= ITEMS) {
            return;
        }
        int b = pos * stride;
        if (slots[b] == -1) {
            activeCount = ++count;
        }
        slots[b] = item;
        slots[b + posField] = pos;
        slots[b + xField] = 0;
        slots[b + yField] = 0;
        slots[b + rechargeField] = cost(item);
        slots[b + regionField] = ActionDispatcher.addBarRegion(0, 0, item);
        icons[item] = createIcon(item);
    }

    // The card image: the item's card sprite, or a plain card while no sprite is loaded.
    private static Image createIcon(int item) {
        Image image = Draw.image(GameTables.ITEM_SPRITE.charAt(item));
        if (image == null) {
            image = Image.createImage(CursorState.CARD_W, CursorState.CARD_H);
            Graphics g = image.getGraphics();
            g.setColor(0xC0C0C0);
            g.fillRect(0, 0, CursorState.CARD_W, CursorState.CARD_H);
            g.setColor(0x404040);
            g.drawRect(0, 0, CursorState.CARD_W - 1, CursorState.CARD_H - 1);
        }
        return image;
    }

    // Size of the card at bar position `pos` (the default card size when empty).
    static int cardWidth(int pos) {
        return pos >= 0 && pos < SLOTS && isActive(pos)
                ? Draw.getWidth(icons[slots[pos * stride]]) : CursorState.CARD_W;
    }

    static int cardHeight(int pos) {
        return pos >= 0 && pos < SLOTS && isActive(pos)
                ? Draw.getHeight(icons[slots[pos * stride]]) : CursorState.CARD_H;
    }

    // Lays the filled slots out as a column in the area (left, top, w, h), below the counter panel,
    // sets or clears the selection, and registers the tap regions.
    static void layout(int sel, int top, int h, int left, int w, boolean selected) {
        int pitch = (h - 24) / SLOTS;
        for (int i = 0; i < SLOTS; i++) {
            if (isActive(i)) {
                int b = i * stride;
                slots[b + xField] = left + 4 << 12;
                // the bar is drawn 30 px up and 7 px further down per slot
                slots[b + yField] = top + 24 + 30 + i * (pitch - 7) << 12;
            }
        }
        if (selected && sel >= 0 && sel < SLOTS && isActive(sel)) {
            selectedSlot = sel;
            selectedIndex = slots[sel * stride];
        } else {
            selectedSlot = selectedIndex = -1;
        }
        for (int i = 0; i < SLOTS; i++) {
            if (isActive(i)) {
                ActionDispatcher.updateBarRegion(i, false);
            }
        }
    }

    static void highlight(int sel, int top, int h, int left, int w, boolean selected) {
        layout(sel, top, h, left, w, selected);
    }

    static void select(int pos) {
        if (pos >= 0 && pos < SLOTS && isActive(pos)) {
            selectedSlot = pos;
            selectedIndex = slots[pos * stride];
        } else {
            selectedSlot = selectedIndex = -1;
        }
    }

    static boolean isSpecial(int flag, int i) {
        return flag == 2 && i == selectedSlot;
    }

    // The card at `pos` can be picked: filled, recharged and affordable.
    static boolean isReady(int pos) {
        if (pos < 0 || pos >= SLOTS || !isActive(pos)) {
            return false;
        }
        int b = pos * stride;
        int c = cost(slots[b]);
        return slots[b + rechargeField] >= c && ScoreState.collected >= c;
    }

    // Places `item` on `cell`, pays its cost and restarts the recharge of its card.
    static void placeAt(int cell, int item) {
        if (Items.add(item, cell) == -1) {
            return;
        }
        ScoreState.collected -= cost(item);
        // a short effect plays on the cell (EffectPool type 2 lasts its id in frames)
        EffectPool.add(2, cell, 0, 36);
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i * stride] == item) {
                slots[i * stride + rechargeField] = 0;
            }
        }
    }

    // Per frame: recharge.
    static void update() {
        for (int i = 0; i < SLOTS; i++) {
            int b = i * stride;
            if (slots[b] != -1 && slots[b + rechargeField] < cost(slots[b])) {
                slots[b + rechargeField]++;
            }
        }
    }
}
