// A timed notice (its strings stay empty). While it is active GameController defers mode changes; when it ends,
// GameController.checkPending() runs the deferred one. tick() runs once per frame (50 ms).
class Notice {
    static boolean active;
    static String title = "", text = "";
    static boolean modal;
    static int remaining;

    static void show(String title, String text, boolean modal, long ms) {
        Notice.title = title;
        Notice.text = text;
        Notice.modal = modal;
        remaining = (int) (ms / 50);
        active = true;
    }

    static void tick() {
        if (active && --remaining <= 0) {
            active = false;
            GameController.checkPending();
        }
    }
}
