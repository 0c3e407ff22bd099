import java.util.Random;

// Pause and resume of the application, plus small array and number helpers.
final class AppLifecycle {
    private static final Random random = new Random();

    static void pause() {
        // The frame loop does not tick while paused; the next paint after resuming clears the canvas.
        GameScreen.paused = true;
        GameScreen.needsClear = true;
    }

    static void resume() {
        GameScreen.paused = false;
        Game.bufferDirty = true;
    }

    static void fill(int[] a, int v) {
        for (int i = 0; i < a.length; i++) {
            a[i] = v;
        }
    }

    static void fillArray(int[] a, int v) {
        fill(a, v);
    }

    static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    // the mask of the n lowest bits
    static long lowBits(long n) {
        return (1L << n) - 1;
    }

    // the lowest set bit at or above from, else -1
    static int nextSetBit(long mask, int from) {
        for (int i = from < 0 ? 0 : from; i < 64; i++) {
            if ((mask & (1L << i)) != 0) {
                return i;
            }
        }
        return -1;
    }

    // uniform in [0, n); 0 when n <= 0
    static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        return (random.nextInt() & 0x7fffffff) % n;
    }

    static int randomIndex(int n) {
        return random(n);
    }

    // a * c / b; 0 when b is 0
    static int scale(int a, int b, int c) {
        if (b == 0) {
            return 0;
        }
        return (int) ((long) a * c / b);
    }

    // v as a percentage of total, 0..100; mode is always -1
    static int clampRange(int v, int total, int mode) {
        if (total == 0) {
            return 100;
        }
        return clamp(v * 100 / total, 0, 100);
    }
}
