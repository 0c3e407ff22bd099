// Animation sets and a frame player (every animation is one frame of its sprite).
final class Glyphs {
    // prepare(): {sprite, first frame, frame count, duration in ticks, frame width (0 = whole image)}
    static int[] frame = new int[5];
    // advance(): {sprite, frame, frame count, speed (fixed), phase (fixed), wraps, spare}
    static int[] params = new int[7];
    // per kind (sprite): {frame count, duration, frame width}
    static final int[] table = new int[587 * 3];
    static int offsetX;
    static int offsetY;
    // animation sets to preload for the level
    private static final int[] sets = new int[32];
    private static final int[] args = new int[32];
    private static int setCount;
    // the last event triggered on an animation set
    static int event = -1;

    static {
        for (int k = 0; k < 587; k++) {
            table[k * 3] = 1;
            table[k * 3 + 1] = 18;
            table[k * 3 + 2] = 0;
        }
    }

    static void clear() {
        setCount = 0;
    }

    static void add(int set, int arg) {
        for (int i = 0; i < setCount; i++) {
            if (sets[i] == set && args[i] == arg) {
                return;
            }
        }
        if (setCount < sets.length) {
            sets[setCount] = set;
            args[setCount] = arg;
            setCount++;
        }
    }

    static void load(int set, int anim) {
        add(set, anim);
    }

    static void trigger(int set, int event) {
        Glyphs.event = event;
    }

    private static int kindOf(int anim) {
        return anim >= 0 && anim < 587 ? anim : 0;
    }

    static void prepare(int set, int anim) {
        int kind = kindOf(anim);
        frame[0] = kind;
        frame[1] = 0;
        frame[2] = table[kind * 3];
        frame[3] = table[kind * 3 + 1];
        frame[4] = table[kind * 3 + 2];
    }

    // first frame and frame count of animation anim of this kind
    static void select(int[] out, int kind, int anim) {
        out[1] = 0;
        out[2] = table[kindOf(kind) * 3];
    }

    // Advances the phase by the speed; each pass through all frames counts one wrap in p[5].
    static void advance(int[] p) {
        int count = Math.max(p[2], 1);
        int period = count << 12;
        p[4] += p[3];
        while (p[4] >= period) {
            p[4] -= period;
            p[5]++;
        }
        if (p[4] < 0) {
            p[4] = 0;
        }
        p[1] = p[4] >> 12;
    }

    // overlay glyphs of a unit sprite: none without data
    static void drawGlyphs(int sprite, int glyph, int frame, boolean mirrored) {
        offsetX = 0;
        offsetY = 0;
    }

    static int glyphIndex(int sprite) {
        return 0;
    }
}
