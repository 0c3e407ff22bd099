import javax.microedition.lcdui.Image;

// One sprite slot: source group and id, flags (bits 0-1 mirror), and its image.
final class SpriteFrame {
    int id;
    int group;
    byte flags;
    Image image;
}
