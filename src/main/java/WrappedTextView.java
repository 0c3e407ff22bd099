/*
 * Wraps one text, looked up by id, into lines and paints them in a clipped view, with scroll
 * arrows that double as touch regions. layoutText fills one packed span per line and resets origin
 * and cursor, so setOriginX and setOriginY must follow it before paintText. The cursor marks where
 * the first line is drawn. isAboveView and isAtEnd compare it with the origin to decide which
 * arrows appear. Unless GameState.locked is set, the public anchor fields mirror the latest
 * origin, size, font and alignment.
 */
import javax.microedition.lcdui.Graphics;

public final class WrappedTextView implements Paintable {
	private static int originX, originY;
	private static int width;
	private static int height;
	private static int visibleLines;
	public static int anchorX;
	public static int anchorY;
	public static int anchorWidth;
	public static int anchorHeight;
	
	private static StringBuffer text = new StringBuffer(2800);
	private static int startIndex;
	public static int anchorIndex;
	private static int font;
	public static int anchorFont;
	private static int cursorX;
	private static int cursorY;
	private static int left;
	private static int totalHeight;
	private static int lineSpacing;
	private static int alignment;
	public static int anchorAlignment;
	
	private static int lineCount;
	// each entry packs the line start (high 16 bits) and its length (low 16 bits)
	private static int[] lineSpans = new int[256];
	
	public static int getWidth() {
		return width;
	}
	
	public static int getHeight() {
		return height;
	}
	
	public static int getLeft() {
		return left;
	}
	
	public static int getTotalHeight() {
		return totalHeight;
	}
	
	public static int getCursorX() {
		return cursorX;
	}
	
	public static int getCursorY() {
		return cursorY;
	}
	
	public static void setOriginX(int x) {
		// Moving the origin also puts the cursor on it, which drops any scroll offset.
		originX = x;
		if (!GameState.locked) {
			anchorX = originX;
		}
		cursorX = x;
	}
	
	public static void setOriginY(int y) {
		originY = y;
		if (!GameState.locked) {
			anchorY = originY;
		}
		cursorY = y;
	}
	
	public static void setCursorY(int y) {
		cursorY = y;
	}
	
	public static void layoutText(int w, int h, int textId, int customFont, int customAlignment, int customLineSpacing) {
		lineCount = 0;
		
		for (int i = 0; i < lineSpans.length; i++) {
			lineSpans[i] = 0;
		}
		
		text.setLength(0);
		
		// Screen 28 shows MessageBox.text instead, though startIndex still records textId.
		if (InputState.screen == 28) {
			text.append(MessageBox.text);
		} else {
			text.append(KeyLookup.getText(textId));
		}
		
		startIndex = textId;
		
		if (!GameState.locked) {
			anchorIndex = startIndex;
		}
		
		int wordWidth = 0;
		int nextWordStart = 0;
		int wordEnd = 0;
		int lastSpace = -1;
		int lineWidth = 0;
		int spanStart = 0;
		
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			
			if (KeyLookup.isLineBreak(ch) || ch == '|') {
				lineSpans[lineCount] = spanStart << 16 | i - spanStart;
				lineCount = lineCount + 1;
				spanStart = i + 1;
				lineWidth = 0;
				nextWordStart = i + 1;
				wordWidth = 0;
			} else {
				int charWidth = KeyState.charWidth(ch, customFont);
				int nextLineWidth = lineWidth + charWidth;
				if (KeyLookup.isSpace(ch)) {
					// wordEnd is set only at the first space after a word, so a run of spaces is
					// dropped from the end of a wrapped line.
					if (lastSpace < (i - 1)) {
						wordEnd = i;
					}
					
					wordWidth = 0;
					nextWordStart = i + 1;
					lastSpace = i;
					lineWidth = nextLineWidth;
				} else if (nextLineWidth > w) {
					if (nextWordStart > spanStart) {
						// break before the current word
						lineSpans[lineCount] = spanStart << 16 | wordEnd - spanStart;
						lineCount = lineCount + 1;
						spanStart = nextWordStart;
						lineWidth = wordWidth + charWidth;
					} else {
						// the word alone is too wide, break inside it
						lineSpans[lineCount] = spanStart << 16 | i - spanStart;
						lineCount = lineCount + 1;
						spanStart = i;
						lineWidth = charWidth;
						nextWordStart = i;
						wordWidth = charWidth;
					}
				} else {
					lineWidth = nextLineWidth;
					wordWidth = wordWidth + charWidth;
				}
			}
		}

		// Text after the last break becomes the final line; a trailing break adds no empty line.
		if (lineWidth > 0) {
			lineSpans[lineCount] = spanStart << 16 | text.length() - spanStart;
			lineCount++;
		}
		
		font = customFont;
		
		if (!GameState.locked) {
			anchorFont = font;
		}
		
		lineSpacing = customLineSpacing;
		alignment = customAlignment;
		
		if (!GameState.locked) {
			anchorAlignment = alignment;
		}
		
		left = w;
		totalHeight = lineCount * (KeyState.lineHeight(customFont) + customLineSpacing);
		cursorX = 0;
		cursorY = 0;
		originX = 0;
		originY = 0;
		
		width = w;
		height = Math.min(totalHeight, h);
		
		// round the visible height down to whole lines
		visibleLines = (height + lineSpacing) / (KeyState.lineHeight(font) + lineSpacing);
		
		// With line height 12, spacing 2 and h 50 over six lines, (50 + 2) / 14 gives 3 visible
		// lines and height 42.
		height = visibleLines * (KeyState.lineHeight(font) + lineSpacing);
		
		if (!GameState.locked) {
			anchorWidth = width;
			anchorHeight = height;
		}
	}
	
	public static void paintText(Graphics g, int anchor) {
		Draw.setClip(g, originX, originY, width, height);
		
		if (lineCount > 0) {
			int x = cursorX;
			
			for (int y = cursorY, n = 0; n < lineCount; n++, y += KeyState.lineHeight(font) + lineSpacing) {
				int lineOffset = lineSpans[n] >> 16 & 65535;
				int lineLength = lineSpans[n] & 65535;
				
				// Empty lines draw nothing but still advance y by one line step.
				if (lineLength > 0) {
					// Alignment 2 centers and 3 right-aligns by adding the gap to x; any other
					// value draws from x unchanged.
					if (alignment == 2) {
						int lineWidth = KeyLookup.measure(text, lineOffset, lineLength, font);
						x += (width - lineWidth) / 2;
					} else if (alignment == 3) {
						int lineWidth = KeyLookup.measure(text, lineOffset, lineLength, font);
						x += width - lineWidth;
					}

					KeyLookup.draw(g, text, lineOffset, lineLength, x, y, font, anchor);
				}
				
				// only the first line starts at the cursor, the rest at the left edge
				x = originX;
			}
		}
		
		Draw.resetClip(g, 2);
		
		int arrowWidth = Draw.spriteWidth(505);
		int arrowHeight = Draw.spriteHeight(505);
		int arrowTop;
		int arrowSpan;
		
		// Screens 38, 39 and 40 place the arrows from ScrollPanel's content area. Otherwise they
		// sit one arrow height above and below the view.
		if ((InputState.screen == 38) || (InputState.screen == 40) || (InputState.screen == 39)) {
			arrowTop = ScrollPanel.contentY;
			arrowSpan = ScrollPanel.height - (ScrollPanel.itemHeight + 5);
		} else {
			arrowTop = originY - arrowHeight;
			arrowSpan = height + (arrowHeight << 1);
		}
		
		int x;
		int y;
		int x2;
		int y2;
		
		// The up arrow appears only when the first line starts above the view top.
		if (!isAboveView()) {
			Draw.drawSpriteTransformed(g, 505, 0, originX + (width >> 1), arrowTop, 17);
			
			x = originX + (width >> 1);
			x -= (arrowWidth >> 1);
			y = arrowTop - (arrowHeight >> 1);
			x2 = x + arrowWidth;
			y2 = arrowTop + arrowHeight;
		
			// touch area is wider and taller than the arrow itself
			x = x - (arrowWidth >> 1);
			x2 = x2 + arrowWidth;
			y2 = y2 + arrowHeight;
			
			// Each screen registers its own region id; other screens get the arrow without a touch
			// region.
			if (InputState.screen == 28) {
				InputQueue.addRegion(160, x, y, x2, y2, true);
			} else if (InputState.screen == 40) {
				InputQueue.addRegion(267, x, y, x2, y2, true);
			} else if (InputState.screen == 18) {
				InputQueue.addRegion(127, x, y, x2, y2, true);
			} else if (InputState.screen == 39) {
				InputQueue.addRegion(263, x, y, x2, y2, true);
			} else if (InputState.screen == 38) {
				InputQueue.addRegion(259, x, y, x2, y2, true);
			}
		}
		
		if (!isAtEnd()) {
			Draw.drawSpriteTransformed(g, 505, 2, originX + (width >> 1), arrowTop + arrowSpan, 33);
			
			x = originX + (width >> 1);
			x -= (arrowWidth >> 1);
			y = arrowTop - (arrowHeight >> 1);
			x2 = x + arrowWidth;
			y2 = arrowTop + arrowSpan;
			
			x = x - (arrowWidth >> 1);
			x2 = x2 + arrowWidth;
			y2 = y2 + arrowHeight;
			
			if (InputState.screen == 28) {
				// The region's top moves down by the span less one arrow height, so it surrounds
				// the lower arrow.
				InputQueue.addRegion(161, x, y + arrowSpan - arrowHeight, x2, y2, true);
			} else if (InputState.screen == 18) {
				InputQueue.addRegion(128, x, y + arrowSpan - arrowHeight, x2, y2, true);
			} else if (InputState.screen == 39) {
				InputQueue.addRegion(264, x, y + arrowSpan - arrowHeight, x2, y2, true);
			} else if (InputState.screen == 38) {
				InputQueue.addRegion(260, x, y + arrowSpan - arrowHeight, x2, y2, true);
			} else if (InputState.screen == 40) {
				InputQueue.addRegion(268, x, y + arrowSpan - arrowHeight, x2, y2, true);
			}
		}
	}
	
	public static boolean isAboveView() {
		// True while the first line starts at or below the view top, so nothing is hidden above.
		if (cursorY >= originY) {
			return true;
		}
		return false;
	}
	
	public static boolean isAtEnd() {
		// True when the text bottom, cursorY + totalHeight, lies inside the view.
		if (cursorY + totalHeight <= originY + height) {
			return true;
		}
		return false;
	}
}
