/*
 * Runs a slide-in hint panel. A key listed in keyCodes loads a group of text ids and starts a
 * cooldown; when it ends, the sprite eases in from the left, shows each text id as one page inside
 * a framed label, and eases out once the group is used up. All runtime values live in the state
 * array indexed by the slot constants. Phase -1 means hidden, 0 sliding in, 4 showing a label and
 * 2 sliding out. update drives the phases once per frame, paint draws from the same state, and
 * loadImages must build the frame images before a label can appear.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuPanel implements Paintable {
	private static Image labelImage;
	private static Image arrowImage;
	
	private static int indexX = 0;
	private static int indexY = 1;
	private static int indexWidth = 2;
	private static int indexHeight = 3;
	
	/**
	 * Text area inset and size inside the label frame, filled by loadImages and read by paint and
	 * selectLabel.
	 */
	private static int[] bounds = new int[4];
	private static int glyphGap = 6;
	static int phaseSlot = 0;
	static int timerSlot = 1;
	private static int energySlot = 1 + 1; // 2
	private static int posXSlot = energySlot + 1; // 3
	private static int posYSlot = posXSlot + 1; // 4
	private static int tickSlot = posYSlot + 1; // 5
	private static int selectedSlot = tickSlot + 1; // 6
	private static int cooldownSlot = selectedSlot + 1; // 7
	private static int angleSlot = cooldownSlot + 1; // 8
	private static int velocitySlot = angleSlot + 1; // 9
	private static int heightSlot = velocitySlot + 1; // 10
	private static int kindSlot = heightSlot + 1; // 11
	private static int sizeSlot = kindSlot + 1; // 12
	private static int targetSlot = sizeSlot + 1; // 13
	private static int activeSlot = targetSlot + 1; // 14
	private static int widthSlot = activeSlot + 1; // 15
	private static int depthSlot = widthSlot + 1; // 16
	private static int zSlot = depthSlot + 1; // 17
	static int countSlot = zSlot + 1; // 18
	private static int lengthSlot = countSlot + 1; // 19
	/**
	 * Positions, energy and durations are kept shifted left 12 bits, as the << 12 and the 4096
	 * steps in update show.
	 */
	static int[] state = new int[lengthSlot]; // 19
	private static StringBuffer textBuffer = new StringBuffer(512);
	/**
	 * Parallel to keyCodes and keyFrames: entry i holds one char per page for keyCodes[i]. The
	 * empty last group makes selectLabel return without showing any page.
	 */
	private static String[] letterGroups = new String[] {
		"fghijk",
		"lmnopq",
		"rstuv",
		"wxyz",
		""
	};
	
	private static int[] keyCodes = new int[] {
		4,
		10,
		20,
		40,
		49
	};
	
	private static int[] keyFrames = new int[] {
		36, 36, 36, 36, 36
	};
	
	static void loadImages(Graphics g) {
		labelImage = null;
		arrowImage = null;
		
		int x;
		int y;
		
		// The label width loses two corner heights. For example, it is 165 - 16 = 149 in landscape
		// when sprite 205 is 8 high.
		if (LayoutUtil.isLandscape(2)) {
			x = 165 - (Draw.spriteHeight(205) << 1);
			y = Draw.spriteHeight(284);
		} else {
			x = 100 - (Draw.spriteHeight(205) << 1);
			y = Draw.spriteHeight(284);
		}
		
		labelImage = ColorUtil.createPanel(g, x, y, 284, true);
		
		if (LayoutUtil.isLandscape(2)) {
			x = Draw.spriteWidth(143);
			y = 125 - (Draw.spriteHeight(205) << 1);
		} else {
			x = Draw.spriteWidth(143);
			y = 150 - (Draw.spriteHeight(205) << 1);
		}
		
		arrowImage = ColorUtil.createBox(g, x, y);
		
		// X and Y inset the text past the side box and the label. Height leaves one font-2 line
		// free at the bottom for the page counter.
		bounds[indexX] = Draw.imageWidth(arrowImage);
		bounds[indexY] = Draw.imageHeight(labelImage);
		bounds[indexWidth] = Draw.imageWidth(labelImage);
		bounds[indexHeight] = Draw.imageHeight(arrowImage) - KeyState.lineHeight(2);
	}
	
	static void clearState() {
		AppLifecycle.fill(state, -1);
		state[phaseSlot] = -1;
		textBuffer.setLength(0);
	}
	
	static void paint(Graphics g, int arg1, int arg2) {
		// The sprite is drawn in every visible phase, and the label only in phase 4.
		if (state[phaseSlot] == -1) {
			return;
		}
		
		int xOffset = 0;
		int yOffset = 0;
		
		Draw.resetClip(g, 2);
		
		SpriteRenderer.draw(g, state[kindSlot], state[angleSlot], xOffset + MathUtil.toInt(state[posXSlot]), yOffset + MathUtil.toInt(state[posYSlot]), state[widthSlot], state[depthSlot], 0, false);
		
		if (state[phaseSlot] == 4) {
			int panelOffsetX = 0;
			int panelOffsetY = 0;
			Draw.resetClip(g, 2);
			
			// the label frame sits up and to the right of the sprite
			int panelX = MathUtil.toInt(state[posXSlot]) + 110 + panelOffsetX;
			int panelY = MathUtil.toInt(state[posYSlot]) - 55 + panelOffsetY;
			
			Draw.resetClip(g, 2);
			
			if (arrowImage == null || labelImage == null) {
				return;
			}
			
			// Fills the text area white, extended by one line height to cover the page counter
			// row.
			g.setColor(16777215);
			Draw.clipRect(g, panelX + bounds[indexX], panelY + bounds[indexY], bounds[indexWidth], bounds[indexHeight] + KeyState.lineHeight(2));
			Draw.fillRect(g, panelX + bounds[indexX], panelY + bounds[indexY], bounds[indexWidth], bounds[indexHeight] + KeyState.lineHeight(2));
			
			Draw.resetClip(g, 2);
			int frameLeft = panelX;
			int frameTop = panelY;
			// Walks the frame clockwise from the top-left corner, reusing sprite 205 under
			// transforms 1, 3 and 2 for the other corners. edgeX and edgeY hold the current
			// corner.
			Draw.drawSprite(g, 205, panelX, panelY, 20);
			int edgeX = panelX + Draw.spriteWidth(205);
			Draw.drawImage(g, labelImage, edgeX, panelY, 20);
			edgeX += Draw.imageWidth(labelImage);
			Draw.drawSpriteTransformed(g, 205, 1, edgeX, panelY, 20);
			edgeX += Draw.spriteWidth(205);
			int edgeY = panelY + Draw.spriteHeight(205);
			
			int arrowWidth = Draw.imageWidth(arrowImage);
			int arrowHeight = Draw.imageHeight(arrowImage);
			
			Draw.clipRect(g, edgeX - arrowWidth, edgeY, arrowWidth, arrowHeight);
			Draw.drawImagePart(g, labelImage, 5, edgeX - arrowWidth, edgeY, 20);
			
			Draw.resetClip(g, 2);
			edgeY += Draw.imageHeight(arrowImage);
			Draw.drawSpriteTransformed(g, 205, 3, edgeX, edgeY, 24);
			
			int frameRight = edgeX;
			int frameBottom = edgeY + Draw.spriteHeight(205);
			
			edgeY += Draw.spriteHeight(205);
			edgeX -= Draw.spriteWidth(205) + Draw.imageWidth(labelImage);
			
			Draw.drawImageTransformed(g, labelImage, 2, edgeX, edgeY, 36);
			Draw.drawSprite(g, 253, edgeX, edgeY - 1, 20);
			edgeY -= Draw.spriteHeight(205);
			edgeX -= Draw.spriteWidth(205);
			Draw.drawSpriteTransformed(g, 205, 2, edgeX, edgeY, 20);
			
			Draw.clipRect(g, edgeX, edgeY - arrowHeight, arrowWidth, arrowHeight);
			Draw.drawImagePart(g, labelImage, 6, edgeX, edgeY - arrowHeight, 20);
			
			Draw.resetClip(g, 2);
			
			int textOriginX = MathUtil.toInt(state[posXSlot]) + 110 + panelOffsetX + bounds[indexX];
			int textTop = MathUtil.toInt(state[posYSlot]) - 55 - Draw.spriteHeight(253) + panelOffsetY + bounds[indexY];
			// center the text vertically inside the label
			int textOriginY = textTop + (bounds[indexHeight] - KeyCodes.textHeight) / 2;
			
			WrappedTextView.setOriginX(textOriginX);
			WrappedTextView.setOriginY(textOriginY);
			
			WrappedTextView.paintText(g, 2);
			
			int page = KeyCodes.pageIndex + 1;
			int lastPage = KeyCodes.pageCount;
			
			// A counter appears only when the group has several pages. pageIndex is zero-based, so
			// the first page reads as page 1.
			if (lastPage > 1) {
			 	KeyCodes.formatArgs[0] = page;
				KeyCodes.formatArgs[1] = lastPage;
				
				SceneRenderer.labelBuffer.setLength(0);
				SceneRenderer.labelBuffer = KeyCodes.format(101, 2, false);
				
				int pageX = textOriginX + bounds[indexWidth];
				int pageY = textTop + bounds[indexHeight];
				KeyCodes.drawText(g, SceneRenderer.labelBuffer, 0, SceneRenderer.labelBuffer.length(), pageX, pageY, 2, 2);
			}
			
			// The whole frame becomes touch region 273 each time the label is painted.
			InputQueue.addRegion(273, frameLeft, frameTop, frameRight, frameBottom, true);
		}
	}
	
	static boolean selectKey(int key) {
		// Any call cancels a running cooldown and clears the group first, so an unlisted key stops
		// a pending panel and returns false.
		state[cooldownSlot] = -1;
		textBuffer.setLength(0);
		boolean keyPressed = false;
		
		for (int i = 0; i < keyCodes.length; i++) {
			if (key == keyCodes[i]) {
				keyPressed = true;
				textBuffer.setLength(0);
				textBuffer.append(letterGroups[i]);
				state[selectedSlot] = 0;
				state[cooldownSlot] = keyFrames[i];
				break;
			}
		}
		
		if (keyPressed) {
			return true;
		}
		
		return false;
	}
	
	static boolean nextLetter() {
		boolean moved = false;
		// Pages run from 0 to the group length minus 1. Past the last page, or with an empty
		// group, the panel starts an 18-frame slide-out once instead of moving.
		int next = state[selectedSlot] + 1;
		boolean available;
		if (textBuffer.length() <= 0) {
			available = false;
		} else if (textBuffer.length() <= next) {
			available = false;
		} else {
			available = true;
		}
		int animIndex;
		if (!available) {
			if (state[phaseSlot] != 2) {
				state[phaseSlot] = 2;
				state[timerSlot] = 18;
			}
			moved = false;
		} else {
			state[selectedSlot] = next;
			selectLabel(state[selectedSlot]);
			moved = true;
			if (AppLifecycle.random(2) == 0) {
				animIndex = 518;
			} else {
				animIndex = 517;
			}
			// This replaces the animation 518 that selectLabel just started, picking 517 or 518 at
			// random.
			startAnimation(animIndex, 0);
		}
		return moved;
	}
	
	static void update() {
		// When the cooldown reaches zero, the panel is placed off the left edge at -110 << 12,
		// with y at the layout dimension minus 140, shifted. The slide-in then restarts with a
		// zero-length animation.
		if (state[cooldownSlot] > 0) {
			state[cooldownSlot]--;
			if (state[cooldownSlot] <= 0) {
				state[phaseSlot] = 0;
				state[timerSlot] = 18;
				state[posXSlot] = -450560;
				state[posYSlot] = LayoutUtil.dimension(2, 4) - 140 << 12;
				startAnimation(519, 0);
				setDuration(0, false);
			}
		}
		
		if (state[phaseSlot] == 0) {
			// slide in
			state[posXSlot] = MathUtil.ease(18, 0, state[timerSlot], -450560, 0, 6);
			state[timerSlot] = Math.max(state[timerSlot] - 1, 0);
			if (state[timerSlot] == 4) {
				startAnimation(519, 0);
				setDuration(36864, false);
			}
			if (state[timerSlot] <= 0) {
				if (state[countSlot] > 0) {
					selectLabel(state[selectedSlot]);
				}
			}
		} else if (state[phaseSlot] == 2) {
			// slide out
			state[posXSlot] = MathUtil.ease(18, 0, state[timerSlot], 0, -573440, 6);
			state[timerSlot]--;
			if (state[timerSlot] <= 0) {
				state[phaseSlot] = -1;
				PauseFlags.close();
				if (StageState.restoreMode) {
					GameState.setMode(0);
				}
			}
		} else if (state[phaseSlot] == 4) {
			// Once the energy set by selectLabel is spent and the glyph counter is positive, an
			// idle animation 515 or 516 restarts and this frame skips the glyph advance.
			if ((state[energySlot] <= 0)) {
				if (state[countSlot] > 0) {
					int animIndex = 515;
					if (AppLifecycle.random(2) == 0) {
						animIndex = 516;
					}
					startAnimation(animIndex, 0);
					return;
				}
			}
		}
		
		// Hands the sprite fields to Glyphs.params, advances them, then copies back angle,
		// velocity, height and count. Energy falls by 4096 on each advanced frame.
		if (state[phaseSlot] != 2 && state[phaseSlot] != -1) {
			if (state[activeSlot] != 0) {
				Glyphs.params[0] = state[kindSlot];
				Glyphs.params[1] = state[angleSlot];
				Glyphs.params[2] = state[sizeSlot];
				Glyphs.params[3] = state[velocitySlot];
				Glyphs.params[4] = state[heightSlot];
				Glyphs.params[6] = state[zSlot];
				Glyphs.params[5] = state[countSlot];
				Glyphs.advance(Glyphs.params);
				MenuPanel.state[energySlot] = Math.max(0, MenuPanel.state[energySlot] - 4096);
				MenuPanel.state[angleSlot] = Glyphs.params[1];
				MenuPanel.state[velocitySlot] = Glyphs.params[3];
				MenuPanel.state[heightSlot] = Glyphs.params[4];
				MenuPanel.state[countSlot] = Glyphs.params[5];
			}
		} else {
			return;
		}
	}
	
	static void init() {
		// The panel starts hidden with animation 516 of glyph set 47 loaded. The stage is stopped
		// first when the game is in mode 4.
		if (GameState.mode == 4) {
			StageState.stop();
		}
		
		state[phaseSlot] = -1;
		state[energySlot] = 0;
		state[tickSlot] = 0;
		Glyphs.load(47, 516);
		Glyphs.prepare(47, 516);
		state[kindSlot] = Glyphs.frame[0];
		state[angleSlot] = Glyphs.frame[1];
		state[sizeSlot] = Glyphs.frame[2];
		state[targetSlot] = 516;
		
		// The duration is shifted left 12 bits, and velocity is 18 << 12 divided by it, the same
		// rule setDuration uses.
		state[activeSlot] = Glyphs.frame[3] << 12;
		
		state[widthSlot] = Glyphs.frame[4];
		state[depthSlot] = 0;
		state[zSlot] = 0;
		state[countSlot] = 0;
		state[velocitySlot] = MathUtil.divide(73728, state[activeSlot]);
		state[heightSlot] = 0;
	}
	
	/**
	 * A negative index leaves the current animation running. Otherwise counters reset, while
	 * duration and velocity keep their values until setDuration runs.
	 */
	private static void startAnimation(int index, int arg2) {
		if (index < 0) {
			return;
		}
		
		AppLifecycle.fill(Glyphs.frame, -1);
		Glyphs.select(Glyphs.frame, state[kindSlot], index);
		
		state[angleSlot] = Glyphs.frame[1];
		state[sizeSlot] = Glyphs.frame[2];
		state[targetSlot] = index;
		state[zSlot] = 0;
		state[countSlot] = 0;
		state[heightSlot] = 0;
	}
	
	private static void setDuration(int duration, boolean useDefault) {
		if (useDefault) {
			// The default is the middle of the three table entries for this kind, shifted left 12
			// bits.
			duration = Glyphs.table[state[kindSlot] * 3 + 1] << 12;
		}
		
		state[activeSlot] = duration;
		
		// A zero or negative duration gives velocity 0 and never reaches the divide.
		if (state[activeSlot] <= 0) {
			state[velocitySlot] = 0;
		} else {
			state[velocitySlot] = MathUtil.divide(73728, state[activeSlot]);
		}
		
		state[heightSlot] = 0;
	}
	
	private static void selectLabel(int index) {
		if (textBuffer.length() <= 0) {
			return;
		}
		
		// each letter of the group is a text id
		short textId = (short) textBuffer.charAt(index);

		WrappedTextView.layoutText(bounds[indexWidth], bounds[indexHeight], textId, glyphGap, 2, 0);
		// KeyCodes treats each letter as a page: pageIndex is the letter index and pageCount is
		// the group length.
		KeyCodes.pageIndex = index; KeyCodes.pageCount = textBuffer.length(); KeyCodes.textHeight = WrappedTextView.getHeight();
		
		// Energy grows with half the length of KeyCodes.buffer, so longer texts last more frames
		// of the drain in update. For example, a 40-char buffer gives 20 << 12. It uses the
		// velocity from before the setDuration call below.
		int x = (KeyCodes.buffer.length() / 2) << 12;
		state[phaseSlot] = 4;
		state[energySlot] = MathUtil.multiply(x, state[velocitySlot]);
		
		AppLifecycle.random(2);
		startAnimation(518, 0);
		
		setDuration(0, true);
	}
	
	static void checkKey(int k) {
		int labelIndex = 0;					
		// Only keys listed in keyCodes fire Glyphs.trigger(47, 5); other keys do nothing.
		while (labelIndex < keyCodes.length) {
			if (k == keyCodes[labelIndex]) {
				Glyphs.trigger(47, 5);
				return;
			}
			labelIndex++;
		}
	}
	
	static void handleKey(int screen, int[] keys) {
		// Input is read only while a label is shown. Select turns the page, and on the last page
		// it opens pause flag 61 instead.
		if (state[phaseSlot] != 4) {
		} else {
			InputState.poll(keys);
			
			if (InputState.isSelect(keys[4])) {
				if (KeyCodes.pageIndex == KeyCodes.pageCount - 1) {
					PauseFlags.open(61);
				} else {
					KeyCodes.changePage(1);
				}
			}
		}
	}
}
