/**
 * Counts frames: init sets the counter to zero and each tick adds one.
 */
final class Animator {
    static int frame;

    static void init() {
        frame = 0;
    }

    static void tick() {
        frame++;
    }
}
