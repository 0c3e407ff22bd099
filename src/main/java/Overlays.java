// The scene's fades and row indicators (BoardState): all off.
final class Overlays {
    static void init() {
        BoardState.clear();
    }
}
