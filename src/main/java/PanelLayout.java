// PanelLayout is ScrollPanel's frame under HudRenderer's names (ScrollPanel sets these only at init).
final class PanelLayout {
    static int left = ScrollPanel.left;
    static int top = ScrollPanel.top;
    static int width = ScrollPanel.width;
    static int height = ScrollPanel.height;
}
