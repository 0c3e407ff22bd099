// The level's wave script, which feeds the progress bar (SlotList). No wave data exists,
// so a level has no waves and the bar stays empty.
final class LevelScript extends SlotList {
    static void load(int level) {
        count = 0;
        capacity = 0;
        pivot = 0;
        flagMask = 0L;
    }

    // Play starts: with no waves there is no wave clock to start.
    static void start() {
        pivot = 0;
    }
}
