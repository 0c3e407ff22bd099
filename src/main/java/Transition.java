// Level transitions, run by GameController.tick in modes 2 and 3: begin() (mode 2, the intro) ends in mode 5 with the
// in-game soft keys, or in the level's help panel; end() (mode 3, the level is over) ends on screen 3. start() changes screens (LevelController).
final class Transition {
    static final int FRAMES = 20;
    // 0 none, 1 intro, 2 outro
    static int kind;
    static int timer;

    static void init() {
        kind = 0;
        timer = 0;
    }

    static void begin() {
        kind = 1;
        timer = 0;
    }

    static void end() {
        kind = 2;
        timer = 0;
    }

    static void update() {
        if (kind == 0 || ++timer < FRAMES) {
            return;
        }
        int k = kind;
        kind = 0;
        if (k == 1 && MenuPanel.selectKey(GameController.difficulty)) {
            // this level has a help panel: mode 1 waits for fire, which opens it (screen 24); play starts when it
            // has slid out
            StageState.restoreMode = true;
            GameController.onEnterStage();
        } else if (k == 1) {
            GameController.requestMode(5);
            GameController.showHud();
        } else {
            LevelController.select(3);
        }
    }

    static void start(int from, int to, boolean restore) {
        LevelController.setIndex(to, restore, false);
    }
}
