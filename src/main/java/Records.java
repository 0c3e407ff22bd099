// The best score.
final class Records {
    static int best;

    static void init() {
    }

    static void reset() {
        best = 0;
    }
}
