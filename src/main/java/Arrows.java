// Positions of the two scroll arrows of a text screen.
final class Arrows {
    static int[] x = new int[2];
    static int[] y = new int[2];

    static void setX(int i, int v) {
        x[i] = v;
    }

    static void setY(int i, int v) {
        y[i] = v;
    }
}
