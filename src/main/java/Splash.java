// The timed screens behind LevelController: ResultPanel. elapsed is the labels' scroll (ResultPanel.scrollOffset,
// copied before painting); a timed screen opens its first option when elapsed passes duration.
final class Splash {
    static int elapsed;
    // the screen height and a margin: the labels have scrolled through
    static int duration = 300;

    static void start(int screen) {
        ResultPanel.resetLayout(screen);
        elapsed = 0;
    }
}
