/**
 * Provides three static entry points whose empty bodies make every call a no-op.
 */
final class Achievements {
    static void clear() {
    }

    static void reset() {
    }

    static void unlock() {
    }
}
