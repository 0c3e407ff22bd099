// 2D vector helpers. Results are left in the static fields for the caller to read.
final class VectorMath {
    static int x;
    static int y;
    static int resultX;
    static int resultY;

    static void set(int vx, int vy) {
        x = vx;
        y = vy;
    }

    // (vx, vy) rescaled to length len, into x, y
    static void scale(int vx, int vy, int len) {
        scaleTo(vx, vy, len);
        x = resultX;
        y = resultY;
    }

    // (vx, vy) rescaled to length len, into resultX, resultY
    static void scaleTo(int vx, int vy, int len) {
        int l = length(vx, vy);
        if (l == 0) {
            resultX = 0;
            resultY = 0;
        } else {
            resultX = (int) ((long) vx * len / l);
            resultY = (int) ((long) vy * len / l);
        }
    }

    // unit vector (length 4096), into resultX, resultY
    static void normalize(int vx, int vy) {
        scaleTo(vx, vy, 4096);
    }

    static int length(int vx, int vy) {
        return (int) sqrt((long) vx * vx + (long) vy * vy);
    }

    // floor of the square root of n; 0 for n <= 0
    static long sqrt(long n) {
        if (n <= 0) {
            return 0;
        }
        long r = (long) Math.sqrt(n);
        while (r * r > n) {
            r--;
        }
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return r;
    }
}
