// Index into the HUD sprite table whose width is the slide-in start of the HUD panel.
final class GameData {
    static int selectedIndex = 0;
}
