/*
 * Draws one animation frame from a horizontal strip sprite, centred on a point. Per-index tables
 * give the sprite, frame width or frame count, ticks per frame and playback mode. drawAt picks the
 * frame from the time, then draws the whole strip shifted left by frame*frameWidth so the chosen
 * frame sits at a box drawn over the frame's rectangle.
 */
import javax.microedition.lcdui.Graphics;

public final class Indicator implements Paintable {
	static void drawAt(Graphics g, int index, int x, int y, int time) {
		short sprite = (short)GameTables.INDICATOR_SPRITE.charAt(index);
		int frameWidth = getFrameWidth(index);
		int frameHeight = getFrameHeight(index);
		// For example, time 25 with 5 ticks per frame gives frame 5 before wrapping.
		int frame = time / GameTables.INDICATOR_TICKS.charAt(index);
		int count = getCount(index);
		// Mode 1 plays backwards, mode 3 picks a random frame, mode 2 bounces, and other modes
		// loop forward.
		frame = GameTables.INDICATOR_MODE.charAt(index) == 1?count - 1 - frame % count:frame % count;
		frame = GameTables.INDICATOR_MODE.charAt(index) == 3?AppLifecycle.randomIndex(count):frame;
		if(GameTables.INDICATOR_MODE.charAt(index) == 2) {
			// bounce back and forth through the frames
			int last = count - 1;
			int offset;
			if(count == 1) {
				offset = 0;
			} else {
				// For count 4, period 6 gives offsets 0,1,2,3,2,1 and frames 3,2,1,0,1,2.
				int period = (count << 1) - 2;
				int phase = frame % period;
				offset = phase >= period / 2?period - phase:phase;
			}

			frame = last - offset;
		}

		int frameOffset = frame * frameWidth;
		x -= frameWidth / 2;
		y -= frameHeight / 2;
		Draw.drawBox(g, x, y, frameWidth, frameHeight);
		Draw.drawImage(g, sprite, x - frameOffset, y, 20);
	}

	static int getCount(int index) {
		short sprite = (short)GameTables.INDICATOR_SPRITE.charAt(index);
		int frameWidth = getFrameWidth(index);
		// Number of frames across the strip.
		return GameScreen.getSpriteWidth(sprite) / frameWidth;
	}

	static int getFrameWidth(int index) {
		int extent = (short)GameTables.INDICATOR_WIDTH.charAt(index);
		short divisor;
		// A count of -1 falls back to the fixed width, and a fixed width of -1 falls back to the
		// sprite height, giving square frames.
		if((divisor = (short)GameTables.INDICATOR_COUNT.charAt(index)) != -1) {
			int width = GameScreen.getSpriteWidth((short)GameTables.INDICATOR_SPRITE.charAt(index));
			extent = width / divisor;
		} else if(extent == -1) {
			extent = GameScreen.getSpriteHeight((short)GameTables.INDICATOR_SPRITE.charAt(index));
		}

		return extent;
	}

	static int getFrameHeight(int index) {
		short sprite = (short)GameTables.INDICATOR_SPRITE.charAt(index);
		return GameScreen.getSpriteHeight(sprite);
	}
}
