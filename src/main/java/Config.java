import javax.microedition.lcdui.Graphics;

// Display settings and the list-popup frame (written by HudRenderer). compact and showAll are one flag, "list all
// items" (nothing sets it yet). mode -1 = no in-game overlay, so the in-game soft keys show.
final class Config {
    static boolean compact, showAll, showExtra;
    static int titleTextId, listX, listY, listWidth, listHeight;
    static int mode = -1;
    // last trigger from a linked pickup (ActorPool kind 3)
    static int target = -1, link = -1, triggerCount;

    // Ends the overlay pass of the scene: the clip goes back to the whole screen.
    static void apply(Graphics g) {
        Draw.resetClip(g, 2);
    }

    static void trigger(int target, int link, int n) {
        Config.target = target;
        Config.link = link;
        triggerCount += n;
    }
}
