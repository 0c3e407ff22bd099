/**
 * Holds an init method whose body is empty, so it does nothing.
 */
final class Powerups {
    static void init() {
    }
}
