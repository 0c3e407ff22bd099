// MenuState.screenId is LevelController.currentIndex, mirrored by InputState.sync.
final class MenuState {
    static int screenId = -1;
}
