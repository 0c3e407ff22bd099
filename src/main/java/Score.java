// The level score; a level starts with START_AMOUNT of the currency (ScoreState.collected).
final class Score {
    static final int START_AMOUNT = 50;
    private static int score;

    static void init() {
        score = 0;
        ScoreState.collected = START_AMOUNT;
    }

    static void reset() {
        score = 0;
    }

    static void clear() {
        score = 0;
    }

    static void finish() {
        if (score > Records.best) {
            Records.best = score;
        }
    }

    static int value() {
        return score;
    }
}
