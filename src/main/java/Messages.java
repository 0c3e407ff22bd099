/**
 * Holds one hook, reset, whose body is empty, so calling it changes nothing.
 */
final class Messages {
    static void reset() {
    }
}
