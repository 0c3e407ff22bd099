// FeatureFlags is Notice (showMessage = show), plus its own switch for marking the game dirty when hidden while paused.
final class FeatureFlags extends Notice {
    static boolean enabled = true;

    static void showMessage(String title, String text, boolean modal, long ms) {
        show(title, text, modal, ms);
    }
}
