final class ScreenMath {
    // timer of the remove-tool arrow bounce; > 0 while animating
    static int bounceTimer;
}
