// Particle effects: nothing draws particles, so spawning has no visible effect.
final class Particles {
    static void init() {
    }

    static void spawn(int type, int x, int y, int w, int h, int variant, int row) {
    }
}
