import javax.microedition.lcdui.Image;

// Preview images by ActionBar.iconSlots index; nothing fills them (Draw treats null as empty).
final class IconTable {
    static Image[] images = new Image[31];
}
