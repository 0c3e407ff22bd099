// No saved level state exists, so there is nothing to restore.
final class Checkpoint {
    static void restore() {
    }
}
