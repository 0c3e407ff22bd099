// The level clock.
final class Timer {
    static long elapsed;
    static boolean running;

    /**
     * Zeroes the elapsed time and stops the clock; setRunning keeps elapsed.
     */
    static void reset() {
        elapsed = 0L;
        running = false;
    }

    static void setRunning(boolean on) {
        running = on;
    }
}
