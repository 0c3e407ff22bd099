import java.util.Random;

// Fixed point 20.12.
final class MathUtil {
    private static final Random random = new Random();

    static int multiply(int a, int b) {
        return (int) (((long) a * b) >> 12);
    }

    // 0 when b is 0
    static int divide(int a, int b) {
        if (b == 0) {
            return 0;
        }
        return (int) (((long) a << 12) / b);
    }

    static int toInt(int v) {
        return v >> 12;
    }

    static int fromFixed(int v) {
        return v >> 12;
    }

    static int scale(int v) {
        return v >> 12;
    }

    // uniform in [lo, hi]
    static int randomRange(int lo, int hi) {
        if (hi <= lo) {
            return lo;
        }
        long span = (long) hi - lo + 1;
        return (int) (lo + ((random.nextInt() & 0x7fffffffL) % span));
    }

    static int interpolate(int t0, int t1, int t, int v0, int v1, int curve) {
        return ease(t0, t1, t, v0, v1, curve);
    }

    // v0 at t0 to v1 at t1; curve 6 eases out, every other curve is linear.
    static int ease(int t0, int t1, int t, int v0, int v1, int curve) {
        int p;
        if (t1 == t0) {
            p = 4096;
        } else {
            p = (int) (((long) (t - t0) << 12) / (t1 - t0));
        }
        if (p < 0) {
            p = 0;
        } else if (p > 4096) {
            p = 4096;
        }
        if (curve == 6) {
            int q = 4096 - p;
            p = 4096 - (int) (((long) q * q) >> 12);
        }
        return (int) (v0 + (((long) v1 - v0) * p >> 12));
    }

    // The ratio of two values of the same scale, as a plain integer; 0 when b is 0.
    static int fixedDivide(int a, int b) {
        if (b == 0) {
            return 0;
        }
        return a / b;
    }

    // floor of the square root; 0 for v <= 0
    static int isqrt(int v) {
        return (int) VectorMath.sqrt(v);
    }
}
