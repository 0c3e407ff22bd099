/**
 * Offers init and reset entry points; both bodies are empty, so calls do nothing.
 */
final class Bonus {
    static void init() {
    }

    static void reset() {
    }
}
