// The level progress bar: `count` filled pixels of the bar, `capacity` waves, `pivot` the current
// wave, `flagMask` bit i: wave i has a flag.
class SlotList {
    static int count;
    static int capacity;
    static int pivot;
    static long flagMask;

    SlotList() {
    }

    static boolean hasSlots() {
        return capacity > 0;
    }

    static boolean isSlotOn(int i) {
        return i >= 0 && i < 64 && (flagMask & 1L << i) != 0L;
    }
}
