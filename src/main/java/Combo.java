/**
 * Keeps a single counter that reset returns to zero; nothing in this class otherwise changes it.
 */
final class Combo {
    static int count;

    static void reset() {
        count = 0;
    }
}
