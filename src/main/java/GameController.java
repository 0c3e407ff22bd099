/**
 * Drives the game's top-level state: a numbered mode decides which subsystems update each frame
 * and what setup runs when that mode is entered. Entering or restarting a level resets per-level
 * state, stores the level index, loads the board for the difficulty and then requests mode 2.
 * Requests made while a notice is active are parked in pendingMode, and checkPending applies them
 * once no level index is selected. Mode, difficulty and levelIndex are static fields shared by
 * every method, so startLevel depends on levelIndex being set before it runs. The class also picks
 * a key table from settings bits and lays out the softkey widgets.
 */
public class GameController implements GameTables
{
    static int mode;
    /**
     * Holds a mode requested while Notice.active was set; -1 means none is waiting, and
     * checkPending puts it back to -1 after showing it.
     */
    private static int pendingMode;
    static int tickCount;
    static int levelIndex;
    static boolean started;
    static boolean paused;
    public static boolean dirty;
    static int difficulty;
    private static int[] hiddenTable;
    private static int[] shownTable;
    public static boolean resetPending = false;

    /**
     * Both mode fields start at -1, meaning no mode is shown and none is pending; the two key
     * tables start as empty arrays and nothing in this class fills them.
     */
    static
    {
        mode = -1;
        pendingMode = -1;
        started = false;
        paused = false;
        dirty = false;
        hiddenTable = new int[0];
        shownTable = new int[0];
    }

    static void resetAll()
    {
        Timer.elapsed = 0L;
        Stats.reset();
        Board.reset();
        Effects.reset();
        Messages.reset();
        Achievements.reset();
        Records.reset();
        Score.reset();
    }

    /**
     * Sets difficulty, GameState.level and GameState.progress to 0 and levelIndex to -1, so
     * callers must set levelIndex afterwards. It also runs initLevel(0), so subsystems are set up
     * for level 0 before startLevel sets them up again for the real difficulty.
     */
    private static void resetLevel()
    {
        difficulty = GameState.level = GameState.progress = 0;
        levelIndex = -1;
        paused = false;
        Timer.reset();
        Combo.count = 0;
        Combo.reset();
        initLevel(0);
        
        Records.reset();
        Items.reset();
        Hud.reset();
        Bonus.reset();
        Achievements.clear();
        Hints.reset();
        Score.reset();
        Score.clear();
    }

    /**
     * Zeroes the tick counter and initialises each subsystem in a fixed order; only
     * LevelScript.load receives the level.
     */
    private static void initLevel(int level)
    {
        tickCount = 0;
        Board.init();
        Animator.init();
        Combo.reset();
        Grid.init();
        Effects.init();
        Particles.init();
        Records.init();
        Items.init();
        Hud.init();
        Bonus.init();
        Pickups.init();
        Spawner.init();
        Enemies.init();
        Obstacles.init();
        Transition.init();
        Powerups.init();
        LevelScript.load(level);
        Tutorial.init();
        Overlays.init();
        Score.init();
    }

    /**
     * The animator ticks in every mode. Modes 0 and 5 then update only the board, and mode 3
     * updates the transition and then the board. Mode 2 does the same only while difficulty is at
     * most 49. Any other mode, such as 1 or -1, updates nothing more.
     */
    static void tick()
    {
        tickCount++;
        Animator.tick();
        if (mode == 0)
        {
            Board.update();
            return;
        }
        if (mode == 2)
        {
            if (difficulty <= 49)
            {
                Transition.update();
                Board.update();
            }
            return;
        }
        if (mode == 3)
        {
            Transition.update();
            Board.update();
            return;
        }
        if (mode == 5)
        {
            Board.update();
            return;
        }
    }

    static void onExit(boolean saved)
    {
        startLevel(difficulty);
        dirty = false;
        requestMode(2);
    }

    public static void startLevel(int difficulty) {

        // The parameter shadows the static field, so the class-qualified name is needed; the
        // chained assignment copies the argument into all three fields.
        GameController.difficulty = GameState.level = GameState.progress = difficulty;
        initLevel(difficulty);

        // Board.load reads the levelIndex field, so it must be set first, as enterLevel and
        // restartLevel do.
        Board.load(difficulty, levelIndex);
        started = true;
        // The achievement unlocks only when the score already exceeds the best record at load
        // time.
        if (Score.value() > Records.best) {
            Achievements.unlock();
        }
        Feedback.trigger(5);
        Notice.show("", "", false, 5000L);
    }

    static void showMode(int newMode)
    {
        mode = GameState.gameMode = newMode;
        // Set to -1 so the next tick increments it to 0 for the new mode.
        tickCount = -1;
        if (newMode == 0)
        {
            LevelScript.start();
            Hud.show(0);
            // Spawning runs only on a board that was not restored. Each slot whose value is not 1
            // gets a spawn whose third argument is 3 per slot before lastSlot; for example,
            // lastSlot 7 and index 4 give 9. From difficulty 40 the first argument is 1 instead of
            // 0.
            if (!Board.restored)
            {
                for (int index = 0; index < Board.slots.length; index++)
                {
                    if (Board.slots[index] != 1)
                    {
                        if (difficulty >= 40) {
                            Spawner.spawn(1, index, 3 * (Board.lastSlot - index));
                        }
                        else
                            Spawner.spawn(0, index, 3 * (Board.lastSlot - index));
                    }
                    // From difficulty 40, each of the first five slots adds EXTRA_ITEMS[difficulty
                    // - 40] entries at index * 9 + k, so slot 2 starts at 18. The table must
                    // therefore have an entry for every difficulty from 40 upward.
                    if (difficulty >= 40 && index < 5)
                        for (int k = 0; k < GameTables.EXTRA_ITEMS[difficulty - 40]; k++)
                            Items.add(30, index * 9 + k);
                }
                Grid.build();
                Board.ready = true;
            }
        }
        else if (newMode == 2)
        {
            Transition.begin();
        }
        else if (newMode == 3)
        {
            Score.finish();
            Transition.end();
        }
        else if (newMode == 5)
        {
            if (difficulty == 0)
            {
                Tutorial.show(2);
            }
            else if (difficulty == 1)
            {
                Tutorial.show(1);
                Tutorial.show(3);
            }
            else
            {
                // Difficulties above 1 skip the tutorial and recurse into mode 0, which overwrites
                // mode with 0. The outer call still stops the timer and runs the mode-1 check with
                // newMode 5.
                showMode(0);
            }
        }
        Timer.setRunning(false);
        if (newMode == 1)
        {
            Widgets.clear(Screen.primaryButton);
            Widgets.clear(Screen.secondaryButton);
            Widgets.clear(Screen.titleLabel);
            Widgets.clear(Screen.infoLabel);
            // The button position is the settings values at (2, 3) and (2, 4), each moved in by 4.
            int left = Settings.get(2, 3) - 4;
            int top = Settings.get(2, 4) - 4;
            Widgets.setup(Screen.primaryButton, 0, -1, left, top, 279, -1, 40, -1);
        }
    }


    /**
     * While a notice is up, only the latest request is kept, because each later call overwrites
     * pendingMode.
     */
    static void requestMode(int requested)
    {
        if (Notice.active)
        {
            pendingMode = requested;
            return;
        }
        showMode(requested);
    }

    static void enterLevel(int levelIndex, int difficulty)
    {
        resetLevel();
        GameController.levelIndex = levelIndex;
        startLevel(difficulty);
        requestMode(2);
    }

    static void restartLevel(int levelIndex)
    {
        resetLevel();
        GameController.levelIndex = levelIndex;
        Checkpoint.restore();
        LevelScript.load(difficulty);
        startLevel(difficulty);
        requestMode(2);
    }

    static void handleInput(int[] keys)
    {
        // keys holds bit masks tested against Screen.pressedKeys. Mask 5 serves both the mode-1
        // selection and the primary button, and mask 6 takes precedence over mask 5 for the
        // buttons.
        if (mode == 0)
        {
            // Once repeatDelay exceeds 5 it wraps to 0, and navigation runs only at 0, which
            // limits how often moves repeat while keys are held.
            if (Screen.repeatDelay > 5) Screen.repeatDelay = 0;
            if (Screen.repeatDelay == 0) Navigation.handle(keys, Screen.heldKeys);
        }
        else if (mode == 1 && ((Screen.pressedKeys & keys[4]) != 0 || (Screen.pressedKeys & keys[5]) != 0))
        {
            LevelController.select(24);
        }
        if ((Screen.pressedKeys & keys[6]) != 0)
        {
            Widgets.activate(Screen.secondaryButton);
        }
        else if ((Screen.pressedKeys & keys[5]) != 0)
        {
            Widgets.activate(Screen.primaryButton);
        }
    }


    static void onEnterStage()
    {
        showMode(1);
        Animator.frame = 0; 
    }

    static void showHud()
    {
        Widgets.clear(Screen.primaryButton);
        Widgets.clear(Screen.secondaryButton);
        Widgets.clear(Screen.titleLabel);
        Widgets.clear(Screen.infoLabel);
        int leftX = Settings.get(2, 3) - 4;
        int topY = Settings.get(2, 4) - 4;
        int rightX = Settings.get(2, 3) - 4;
        // From difficulty 4 the primary softkey gets the icon at position 4 of SOFTKEY_ICON; below
        // that it stays cleared.
        if (difficulty >= 4)
        {
            int iconId = (short)MenuConstants.SOFTKEY_ICON.charAt(4);
            "\uffff\uffff\uffff\uffff\uffff".charAt(4);
            Widgets.setup(Screen.primaryButton, 0, -1, leftX, topY, iconId, 1000, 40, -1);
        }

        Widgets.setup(Screen.secondaryButton, 0, -1, rightX, 4, 402, 999, 24, -1);
    }

    static int[] selectTable()
    {
        // Bit 2 of setting (2, 5) is checked before bit 4; if neither bit is set, the default keys
        // are used.
        if ((Settings.get(2, 5) & 2) != 0)
        {
            return shownTable;
        } 
        if ((Settings.get(2, 5) & 4) != 0)
        {
            return hiddenTable;
        } 
        return KeyTables.DEFAULT_KEYS;
    }

    static void checkPending()
    {
        // A pending reset clears the level selection and the popup flags before the index check
        // below runs.
        if (resetPending) {
           LevelController.setIndex(-1, false, false);
            Popup.open = false;
            Popup.closing = false;
            resetPending = false;
        }
    
        // A parked mode waits until no level index is selected.
        if (LevelController.currentIndex != -1)
        {
            return;
        }
        if (pendingMode != -1)
        {
            showMode(pendingMode);
            pendingMode = -1;
        }
    }
}
