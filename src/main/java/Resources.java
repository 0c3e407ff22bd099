// Resources.sprites is GameScreen.sprites (the same array).
final class Resources {
    static SpriteFrame[] sprites = GameScreen.sprites;
}
