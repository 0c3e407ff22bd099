/**
 * Records a repaint request by storing its flag in Game.bufferDirty.
 */
final class Renderer {
    static void repaint(boolean b) {
        Game.bufferDirty = b;
    }
}
