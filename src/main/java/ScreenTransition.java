// ScreenTransition.start() is Transition.begin() seen from the item board: the board (screen 11) has slid out, so its
// menu closes and the level starts; GameController.showMode(2) then calls Transition.begin().
final class ScreenTransition {
    static void start() {
        if (LevelController.currentIndex == -1) {
            return;
        }
        PauseFlags.clear();
        // mark the sprites and animations the level needs (every sprite is loaded at start)
        ButtonHints.enableAllHints();
        ButtonHints.refreshCells(true);
        GameController.enterLevel(GameController.levelIndex < 0 ? 0 : GameController.levelIndex, GameState.level);
        BoardScreen.refreshActionBar();
    }
}
