// The level a restart goes back to: saved before GameController.restartLevel, whose reset clears the difficulty.
final class Checkpoint {
    static int level;

    static void save() {
        level = GameController.difficulty;
    }

    static void restore() {
        GameController.difficulty = level;
    }
}
