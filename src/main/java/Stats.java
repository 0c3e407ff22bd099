/**
 * reset has an empty body, so calling it changes no state.
 */
final class Stats {
    static void reset() {
    }
}
