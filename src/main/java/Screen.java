// Screen is GameState's key state and soft-key records under GameController's names, plus the screen metric.
class Screen extends GameState {
    // frames a key has been held; the in-game cursor moves when it is 0 (every 6th frame while held)
    static int repeatDelay;
    static final int[] primaryButton = leftButton, secondaryButton = rightButton, titleLabel = topButton, infoLabel = bottomButton;

    static int metric(int layer, int index) {
        return LayoutUtil.get(layer, index);
    }
}
