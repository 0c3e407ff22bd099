/*
 * Holds five animated records of five ints each, plus two cached images. spawnSlots and
 * spawnTrailing seed records with a state, a rate, a fixed-point position, an end value and a
 * step. On each call, updateSlots passes every record whose first int is non-zero to
 * ColorUtil.advance and stores the returned position and state back. drawImages builds each image
 * on first use only.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteTable {
  static int slotSpawnLeft = 1;
  static int slotSpawnTrailing = 2;
  static int slotSpawnRight = 3;
  static int slotSpawnSide = 4;
  static Image frameImage;
  static Image iconImage;
  static boolean ready;
  static int barInnerWidth;
  static boolean updating;
  /**
   * The setSlot arguments velocity, damping, position, target and minStep land at offsets 0 to 4,
   * so the stride is 5.
   */
  private static int slotCount = 5;
  private static int slotTypeOffset = 0;
  private static int slotXOffset = slotTypeOffset + 1;
  static int slotYOffset = slotXOffset + 1;
  private static int slotDxOffset = slotYOffset + 1;
  private static int slotDyOffset = slotDxOffset + 1;
  static int slotStride;
  static int[] slotData;
  static {
    slotStride = slotDyOffset + 1;
    slotData =
        new int[slotCount * slotStride];
  }
  // Names the other files use for the members above.
  static final int[] entries = slotData;
  static final int stride = slotStride, current = slotSpawnSide, offsetField = slotYOffset;
  static final int spawnTrailing = slotSpawnTrailing;

  static void drawImages(Graphics g) {
    // Each image is built once and kept; reset does not clear them.
    if (frameImage == null) {
      frameImage =
          ColorUtil.createPanelImage(
              g,
              118,
              GameScreen.getSpriteHeight(158),
              503,
              true,
              417,
              158,
              false,
              false);
    }
    if (iconImage == null) {
      barInnerWidth = 114;
      iconImage =
          ColorUtil.createIconImage(
              g,
              114
                  - GameScreen.getSpriteWidth(544)
                  - GameScreen.getSpriteWidth(543),
              GameScreen.getSpriteHeight(543),
              567,
              true);
    }
  }

  static void reset() {
    // Zeroing every record makes updateSlots skip it until a spawn method writes a non-zero first
    // value.
    AppLifecycle.fillArray(slotData, 0);
    ready = updating = false;
  }

  static void spawnSlots() {
    int velocity = 4096;
    int textIndex = GameData.selectedIndex;
    // positions are fixed-point values with 12 fractional bits
    int startY = -Draw.getHeight(492) << 12;
    int slotX = StageState.speedFactor;
    setSlot(
        slotSpawnLeft, 12288, slotX, startY, 4096, 4096);
    ready = true;
    int startPos;
    int state;
    // When flag 2 is set, the record starts at minus the item sprite width with state 28672. When
    // it is clear, the record starts at metric(2,4) minus 244, and both the state and the step are
    // negative.
    if (LayoutUtil.isFlagSet(2)) {
      startPos =
          -Draw.getWidth(GameTables.ITEM_SPRITE.charAt(textIndex)) << 12;
      state = 28672;
    } else {
      startPos = LayoutUtil.getMetric(2, 4) - 244 << 12;
      state = -40960;
      velocity = -4096;
    }
    setSlot(slotSpawnRight, state, slotX, startPos, 0, velocity);
    if (StageState.sideSlotEnabled) {
      int sidePos;
      int sideState;
      if (LayoutUtil.isFlagSet(2)) {
        sidePos = -UiOverlay.measureWidth(true) << 12;
        sideState = 28672;
      } else {
        sidePos = UiOverlay.measureOffset(true) << 12;
        sideState = -40960;
        velocity = -4096;
      }
      setSlot(slotSpawnSide, sideState, slotX, sidePos, 0, velocity);
    }
  }

  static void spawnTrailing() {
    updating = true;
    int slotX = StageState.speedFactor;
    int startPos;
    int target;
    int velocity;
    if (LayoutUtil.isFlagSet(2)) {
      // Reads frameImage's height, so drawImages must have built it first; the end values 917504
      // and 32768 are 224 and 8 pixels in fixed point.
      startPos =
          LayoutUtil.getMetric(2, 4) + Draw.getImageHeight(frameImage) << 12;
      target = 917504;
      velocity = -4096;
    } else {
      startPos = -Draw.getImageHeight(frameImage) << 12;
      target = 32768;
      velocity = 4096;
    }
    setSlot(slotSpawnTrailing, -20480, slotX, startPos, target, velocity);
  }

  private static void setSlot(
      int slotIndex,
      int velocity,
      int damping,
      int position,
      int target,
      int minStep) {
    int subIndex = slotIndex * slotStride;
    slotData[subIndex + slotTypeOffset] = velocity;
    slotData[subIndex + slotXOffset] = damping;
    slotData[subIndex + slotYOffset] = position;
    slotData[subIndex + slotDxOffset] = target;
    slotData[subIndex + slotDyOffset] = minStep;
  }

  /**
   * Arguments reach ColorUtil.advance in the order state, step, rate, position, end; a record
   * keeps advancing while nextState comes back non-zero.
   */
  static void updateSlots() {
    for (int slotIndex = 0; slotIndex < slotCount; slotIndex++) {
      int subIndex = slotIndex * slotStride;
      if (slotData[subIndex + slotTypeOffset] != 0) {
        ColorUtil.advance(
            slotData[subIndex + slotTypeOffset],
            slotData[subIndex + slotDyOffset],
            slotData[subIndex + slotXOffset],
            slotData[subIndex + slotYOffset],
            slotData[subIndex + slotDxOffset]);
        slotData[subIndex + slotYOffset] = ColorUtil.nextY;
        slotData[subIndex + slotTypeOffset] = ColorUtil.nextState;
      }
    }
  }
}
