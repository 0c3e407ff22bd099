/**
 * Provides reset(), whose body is empty, so calling it changes no state.
 */
final class Hints {
    static void reset() {
    }
}
