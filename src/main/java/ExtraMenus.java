// Menu commands (ids >= 44): 61 returns to the game (pause menu, end of the help panel), 63 restarts the level,
// 57 is 63 while the tutorial is at step 4, 62 closes the item board (ActionDispatcher refuses it while the bar is not full).
final class ExtraMenus {
    // nothing to prepare: every command runs at once
    static void prepare(int command) {
    }

    static void open(int command) {
        if (command == 61 && MenuInfo.typeOf(LevelController.currentIndex) == 13) {
            // the help panel returns to the game through its slide-out
            KeyCodes.changePage(1);
        } else if (command == 61) {
            PauseFlags.clear();
            Game.resume();
        } else if (command == 57 || command == 63) {
            PauseFlags.clear();
            Checkpoint.save();
            GameController.restartLevel(GameController.levelIndex < 0 ? 0 : GameController.levelIndex);
        } else if (command == 62) {
            BoardScreen.closeIfFull();
        }
    }
}
