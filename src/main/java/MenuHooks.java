// Hooks of the menu code. The option lists and texts are the fixed tables, so nothing is prepared,
// substituted or confirmed here, and screen changes run without transitions.
final class MenuHooks {
    static void prepare(int screen) {
    }

    static void formatText(int screen, StringBuffer text) {
    }

    static boolean needsTransition(int screen) {
        return false;
    }

    static void confirm(int screen) {
    }
}
