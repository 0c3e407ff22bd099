// Cell effects (EffectPool) and feedback.
final class Effects {
    static void init() {
        EffectPool.reset();
    }

    static void reset() {
        EffectPool.reset();
    }

    static void trigger(int id) {
        Feedback.trigger(id);
    }
}
