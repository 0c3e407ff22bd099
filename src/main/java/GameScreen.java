/*
 * Full-screen MIDP canvas that shows a rotated off-screen image, keeps the table of loaded sprite
 * frames and passes touch input and visibility changes on to other parts of the game. loadSprite
 * fills the slots, drawSprite draws a slot and reports it to KeyEventMapper, and the size getters
 * read it back. paint does nothing until ready is set.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends GameCanvas {
  static GameScreen instance;
  static int width;
  static int height;
  static int defaultWidth;
  static int defaultHeight;
  private static boolean toggled = false;
  private static Image buffer;
  private static Graphics bufferGraphics;
  static boolean paused = false;
  static boolean needsClear = false;
  static boolean hidden = false;
  static String resourcePrefix = "/i";
  /**
   * Slots are indexed by sprite number; a null slot is skipped by drawSprite and reported as size
   * 0 by the getters.
   */
  static SpriteFrame[] sprites = new SpriteFrame[587];
  public static boolean ready = false;
  public static boolean exited = false;

  public final void paint(Graphics g) {
    if (!ready) {
      return;
    }
    if (Game.bufferDirty) {
      // PanelBounds draws into the buffer first, so its output is part of the copied image; anchor
      // 20 is TOP|LEFT.
      PanelBounds.draw(bufferGraphics);
      // the off-screen buffer is drawn rotated by 90 degrees
      g.drawRegion(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), Sprite.TRANS_ROT90, 0, 0, 20);
    }
    // The black fill happens once: needsClear is reset after use, and while paused the request
    // waits for a later paint.
    if (needsClear && !paused) {
      g.setColor(0);
      g.setClip(0, 0, width, height);
      g.fillRect(0, 0, width, height);
      needsClear = false;
    }
  }

  protected final void keyPressed(int keyCode) {}

  protected final void keyReleased(int keyCode) {}

  protected final void pointerPressed(int x, int y) {
    // While the queue is active but not ready, the event is dropped and the queue is reset
    // instead.
    if (InputQueue.active) {
      if (!InputQueue.isReady()) {
        InputQueue.reset();
      } else {
        InputQueue.press(x, y);
      }
    }
  }

  protected final void pointerReleased(int x, int y) {
    if (InputQueue.active) {
      if (!InputQueue.isReady()) {
        InputQueue.reset();
      } else {
        InputQueue.release(x, y);
      }
    }
  }

  protected final void pointerDragged(int x, int y) {
    if (InputQueue.active) {
      if (!InputQueue.isReady()) {
        InputQueue.reset();
      } else {
        InputQueue.drag(x, y);
      }
    }
  }

  public GameScreen() {
    super(false);
    instance = this;
    setFullScreenMode(true);
    defaultWidth = 240;
    defaultHeight = 320;
    buffer = Image.createImage(LayoutUtil.measure(2, 3), LayoutUtil.measure(2, 4));
    bufferGraphics = buffer.getGraphics();
    toggled = !toggled;
    // Each call reloads the defaults before swapping, so two calls give the same result as one:
    // width 320, height 240.
    swapDimensions();
    swapDimensions();
  }

  static void swapDimensions() {
    width = defaultWidth;
    height = defaultHeight;
    int tmp = width;
    width = height;
    height = tmp;
  }

  protected final void hideNotify() {
    PanelBounds.reset();
    AppLifecycle.pause();
    exited = true;
    if (FeatureFlags.enabled && (PauseFlags.requested || PauseFlags.active)) {
      GameState.dirty = true;
    }
  }

  protected final void showNotify() {
    instance.setFullScreenMode(true);
    hidden = false;
    AppLifecycle.resume();
  }

  static void drawSprite(Graphics g, int index, int x, int y, int anchor) {
    if (sprites[index] != null) {
      int mirror = 0;
      // Flag bit 0 selects TRANS_MIRROR (2) and bit 1 selects TRANS_MIRROR_ROT180 (1); with both
      // bits set the value is 3, TRANS_ROT180.
      if ((sprites[index].flags & 1) != 0) {
        mirror |= 2;
      }
      if ((sprites[index].flags & 2) != 0) {
        mirror |= 1;
      }
      int w = sprites[index].image.getWidth();
      int h = sprites[index].image.getHeight();
      g.drawRegion(sprites[index].image, 0, 0, w, h, mirror, x, y, anchor);
      // Reported as action 1 with the slot index as the code, so KeyEventMapper can queue an area
      // sized to this image.
      KeyEventMapper.dispatch(InputQueue.device, 1, index, x, y, -1, anchor);
    }
  }

  static void loadSprite(int index, byte[] data, int key, int length, int start, int flags, int group, int id, long checksum) {
    // Clears the two mirror bits, so flags 7 gives 4.
    int mirrorFlags = flags & ~(flags & 3);
    int chosen = -1;
    // The first earlier slot in [start, index) with the same group, id and flags apart from the
    // mirror bits is reused.
    for (int i = start; i < index; i++) {
      if (sprites[i] != null && sprites[i].group == group && sprites[i].id == id && (sprites[i].flags & ~3) == (flags & ~3)) {
        chosen = i;
        break;
      }
    }
    SpriteFrame frame = new SpriteFrame();
    frame.id = id;
    frame.group = group;
    // Stored as a byte, so only the low eight bits of flags are kept.
    frame.flags = (byte) flags;
    frame.image = Image.createImage(data, 0, length);
    if (chosen == -1) {
      byte[] decoded = ImageDecoder.decode(data, 0, length, mirrorFlags, group, id);
      frame.image = Image.createImage(decoded, 0, length);
    } else {
      // The image is shared because mirroring is applied at draw time from each frame's own flags.
      frame.image = sprites[chosen].image;
    }
    sprites[index] = frame;
  }

  static int getSpriteWidth(int index) {
    return sprites[index] != null ? sprites[index].image.getWidth() : 0;
  }

  static int getSpriteHeight(int index) {
    return sprites[index] != null ? sprites[index].image.getHeight() : 0;
  }

  static {
    new Hashtable();
  }
}
