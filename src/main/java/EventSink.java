// Pointer regions by id (0..358): left, top, right, bottom in screen coordinates, -1 = none. Game fills them with -1
// before ActionDispatcher.init.
interface EventSink {
    short[] regionLeft = new short[359];
    short[] regionTop = new short[359];
    short[] regionRight = new short[359];
    short[] regionBottom = new short[359];
}
