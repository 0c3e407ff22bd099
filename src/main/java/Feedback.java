// Feedback.trigger is Sound.play.
final class Feedback {
    static void trigger(int id) {
        Sound.play(id);
    }
}
