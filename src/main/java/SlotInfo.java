// Index of the card-size entry in the item sprite table (the same index as BoardScreen.visibleRows).
final class SlotInfo {
    static int glyphIndex = 3;
}
