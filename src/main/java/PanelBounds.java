import javax.microedition.lcdui.Graphics;

// The frame painter (GameScreen.paint), the board's click sound, and the soft-key records under the scene's names:
// boundsSmall/boundsLarge (plain/touched) are the left soft key, boundsFull/boundsCompact the right one;
// primarySlots/secondarySlots are the same two records.
final class PanelBounds {
    static final int[] boundsSmall = GameState.leftButton, boundsLarge = GameState.leftButton;
    static final int[] boundsFull = GameState.rightButton, boundsCompact = GameState.rightButton;
    static final int[] primarySlots = GameState.leftButton, secondarySlots = GameState.rightButton;

    // The scene while a level exists, then the open screen, the soft keys (the scene draws its own in play) and the
    // hint box.
    static void draw(Graphics g) {
        int s = LevelController.currentIndex;
        if (GameState.mode != -1) {
            InputQueue.device = -1;
            SpriteTable.drawImages(g);
            SceneRenderer.paintScene(g);
        } else {
            Draw.clear(g, 2);
        }
        Draw.resetClip(g, 2);
        if (s != -1) {
            InputQueue.device = s;
            paintScreen(g, s);
            Draw.resetClip(g, 2);
        }
        if (s != -1 || GameState.mode == -1) {
            Widgets.draw(g, GameState.leftButton, 0, 0);
            Widgets.draw(g, GameState.rightButton, 0, 0);
        }
        KeyCodes.drawHint(g);
    }

    private static void paintScreen(Graphics g, int s) {
        int type = MenuInfo.typeOf(s);
        if (type == 1 || type == 3 || type == 4 || type == 5) {
            WrappedTextView.paintText(g, 2);
        } else if (type == 2) {
            TileRenderer.paintRows(g, s, Viewport.x, Viewport.y);
        } else if (type == 9 || type == 14) {
            Overlay.paint(g, s);
        } else if (type == 6 || type == 7) {
            if (s == 3) {
                ResultPanel.drawBadges(g);
            } else {
                ResultPanel.scrollOffset = Splash.elapsed;
                ResultPanel.drawBackdrop(g);
                ResultPanel.drawLabels(g);
            }
        } else if (type == 8) {
            BoardScreen.paint(g, s);
        } else if (type == 10) {
            GridMenu.paintMenu(g);
            GridMenu.paint(g);
        } else if (type == 11 || type == 12) {
            ScrollPanel.paint(g);
            ScrollPanel.drawOverlay(g);
        } else if (type == 13) {
            MenuPanel.paint(g, 0, 0);
        }
    }

    // hideNotify: no key stays pressed, no sound plays, no touch is pending.
    static void reset() {
        GameState.pressedKeys = GameState.heldKeys = 0;
        InputQueue.reset();
        Sound.stop();
    }

    // The board's click.
    static void close() {
        Sound.play(1);
    }

    // The tutorial's redraw request: the next frame is drawn anyway.
    static void refresh() {
        Game.bufferDirty = true;
    }
}
