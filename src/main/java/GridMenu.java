/*
 * Lays out, navigates and draws a scrolling grid of icons in two modes: mode 36 shows the items
 * whose bits are set in itemMask, and other modes show the categories set in categoryMask (compact
 * config shows every entry). computeLayout fits cells into the screen area and derives columns,
 * rows, origin and scroll limits. handleKeys moves a wrapping cursor over those cells and scrolls
 * by adjusting scrollY, firstRow and thumbIndex. paint draws the icons, registers touch areas and
 * draws a scroll bar. All state is static and shared, so computeLayout must run before handleKeys,
 * which divides by columns.
 */
import javax.microedition.lcdui.Graphics;

public final class GridMenu implements Navigable, Paintable {
	public static int itemCount = 0;
	public static int visibleRows = 0;
	public static int columns = 0;
	public static int rows = 0;
	private static int areaWidth = 0;
	private static int areaHeight = 0;
	private static int cellPadX = 0;
	private static int cellPadY = 0;
	private static int pages = 0;
	private static int maxScroll = 0;
	private static int cellPitchX = 0;
	public static int cellPitchY = 0;
	private static int cellWidth = 0;
	private static int cellHeight = 0;
	public static int originY = 0;
	private static int originX = 0;
	/**
	 * Y of row 0 when painting; it starts at originY and shrinks as the grid scrolls, and layout
	 * is only recomputed while it is zero.
	 */
	public static int scrollY = 0;
	private static boolean scrollable = false;
	public static int selectedIndex = 0;
	/**
	 * Bits 0..30 choose which items appear in mode 36; the default 8 enables only bit 3.
	 */
	public static long itemMask = 8L;
	/**
	 * Bits 0..20 choose which categories appear in other modes.
	 */
	public static long categoryMask = 1L;
	/**
	 * Index of the top visible row.
	 */
	public static int firstRow = 0;
	/**
	 * Scroll bar thumb position, in scroll steps.
	 */
	public static int thumbIndex = 0;

	public static void computeLayout() {
		if(scrollY != 0) {
			return;
		}
		// Saves the current selection for this mode before the count is rebuilt.
		InputState.keys[InputState.mode] = selectedIndex;
		itemCount = 0;
		int index;
		if(InputState.mode == 36) {
			if(Config.compact) {
				itemCount = 31;
			} else {
				// Counts set bits; for example, itemMask 8 gives itemCount 1.
				for(index = 0; index < 31; ++index) {
					if((itemMask & 1L << index) != 0L) {
						++itemCount;
					}
				}
			}
		} else if(Config.compact) {
			itemCount = 21;
		} else {
			for(index = 0; index <= 20; ++index) {
				if((categoryMask & 1L << index) != 0L) {
					++itemCount;
				}
			}
		}

		// With no enabled entry, the old layout values are kept.
		if(itemCount > 0) {
			index = 0;
			cellPadX = GameTables.GRID_PAD.charAt(index++);
			cellPadY = GameTables.GRID_PAD.charAt(index++);
			int titleSprite;
			if(InputState.mode == 36) {
				cellWidth = Draw.getWidth(GameTables.ITEM_SPRITE.charAt(0));
				cellHeight = Draw.getHeight(GameTables.ITEM_SPRITE.charAt(0));
				cellPitchX = cellWidth + cellPadX;
				cellPitchY = cellHeight + cellPadY;
				titleSprite = 577;
			} else {
				cellWidth = Draw.getWidth(GameTables.CAT_SPRITE.charAt(0));
				cellHeight = Draw.getHeight(GameTables.CAT_SPRITE.charAt(0));
				cellPitchX = cellWidth + cellPadX;
				cellPitchY = cellHeight + cellPadY;
				titleSprite = 90;
			}

			int marginX = Draw.getWidth(437);
			// Top margin 18, the title sprite, a 5-pixel gap and sprite 489.
			int headerHeight = 18 + Draw.getHeight(titleSprite) + 5 + Draw.getHeight(489);
			areaWidth = LayoutUtil.layoutValue(2, 3) - (marginX << 1);
			areaHeight = LayoutUtil.layoutValue(2, 4) - (headerHeight + 18);
			columns = areaWidth / cellPitchX;
			int remainder = areaWidth % cellPitchX;
			// A leftover that is narrower than a pitch still fits a cell, because the last cell
			// needs no trailing gap. For example, width 120, cell 20 and pad 5 give 120/25 = 4
			// with remainder 20, so 5 columns.
			columns += remainder >= cellWidth?1:0;
			visibleRows = areaHeight / cellPitchY;
			remainder = areaHeight % cellPitchY;
			visibleRows += remainder >= cellHeight?1:0;
			originY = headerHeight + cellPadY + (areaHeight - visibleRows * cellPitchY >> 1);
			// Adding cellPadX back drops the last column's trailing gap before centring, so width
			// 120 with 5 columns gives (120+5-125)>>1 = 0.
			originX = marginX + (areaWidth + cellPadX - columns * cellPitchX >> 1);
			// Rounds up, so 7 items in 5 columns need 2 rows.
			rows = itemCount / columns;
			remainder = itemCount % columns;
			rows += remainder == 0?0:1;
			scrollable = rows > visibleRows;
			// Ceiling of (rows+1)/visibleRows; rows 7 and visibleRows 3 give 8/3 = 2 with
			// remainder 2, so 3 pages.
			pages = (rows + 1) / visibleRows;
			pages += (rows + 1) % visibleRows == 0?0:1;
			// Number of one-row scroll steps; it is zero or negative when every row fits.
			maxScroll = rows - visibleRows;
		}

		scrollY = originY;
	}

	public static void handleKeys(int[] keyCodes) {
		short altAction = (short)MenuConstants.SOFTKEY_PRI.charAt(InputState.mode);
		int cursor = InputState.getCursor();
		int row = cursor / columns;
		int column = cursor % columns;
		boolean wrapped = false;
		int previousRow = row;
		// Column of the last item; 7 items in 5 columns give 1.
		int lastRowColumn = (itemCount - 1) % columns;
		if(InputState.isPressed(keyCodes[1])) {
			wrapped = row + 1 >= rows?true:false;
			row = wrapped?0:row + 1;
			// Moving down into the last row at a column with no item goes to row 0 instead.
			row = wrapped?row:(row + 1 > rows - 1 && column > lastRowColumn?0:row);
		} else if(InputState.isPressed(keyCodes[0])) {
			boolean wrappedUp = row - 1 <= -1?true:false;
			row = wrappedUp?rows - 1:row - 1;
			// Wrapping up from row 0 lands on the last row, or one row above it when this column
			// is empty there.
			row = !wrappedUp?row:(!wrapped && column > lastRowColumn?row - 1:row);
		} else if(InputState.isPressed(keyCodes[2])) {
			boolean wrappedLeft = column - 1 <= -1?true:false;
			// Left from the very first cell wraps to the last item. With 7 items in 5 columns,
			// column 4 is clamped to 1 and row -1 becomes 1, giving index 6.
			wrapped = row == 0 && wrappedLeft?true:false;
			column = wrappedLeft?columns - 1:column - 1;
			column = !wrappedLeft?column:(wrapped && column > lastRowColumn?lastRowColumn:column);
			row = wrappedLeft?row - 1:row;
			row = row <= -1?rows - 1:row;
		} else if(InputState.isPressed(keyCodes[3])) {
			boolean wrappedRight = column + 1 >= columns?true:false;
			column = wrappedRight?0:column + 1;
			// Right past the last item goes to column 0 of the next row, which then wraps to row
			// 0. For example, index 6 becomes index 0.
			boolean pastLast = row >= rows - 1 && column > lastRowColumn?true:false;
			column = pastLast?0:column;
			row = wrappedRight || pastLast?row + 1:row;
			row = row >= rows?0:row;
		} else if((altAction != -1 && InputState.isPressed(keyCodes[5])) || InputState.isPressed(keyCodes[4])) {
			char key = MenuConstants.LINKS.charAt(InputState.toIndex(InputState.mode));
			InputState.setKey(key);
		}

		selectedIndex = InputState.keys[InputState.mode] = row * columns + column;
		if(scrollable && previousRow != row) {
			if(row - firstRow >= visibleRows) {
				// Scrolls so the new row becomes the bottom visible row. With visibleRows 3 and
				// row 3, scrollY = originY - cellPitchY and firstRow becomes 1.
				scrollY = originY - (row + 1 - visibleRows) * cellPitchY;
				thumbIndex = ++firstRow;
			} else if(row - firstRow < 0) {
				scrollY = originY - row * cellPitchY;
				thumbIndex = --firstRow;
			}
		}

		// A wrap jumps many rows, so firstRow and thumbIndex are set outright here; scrollY set
		// above already matches these rows.
		if(row == 0) {
			firstRow = row;
			thumbIndex = row;
		} else if(row == rows - 1) {
			firstRow = row + 1 - visibleRows;
			thumbIndex = rows - visibleRows;
		}

	}

	public static void paintMenu(Graphics g) {
		HudRenderer.drawFrame(g);
	}

	public static void paint(Graphics g) {
		Draw.setMode(g, 2);
		int clipX = originX;
		int clipY = originY;
		// Grid span without the trailing gap.
		int clipWidth = columns * cellPitchX - cellPadX;
		int clipHeight = visibleRows * cellPitchY - cellPadY;
		int itemWidth = cellWidth;
		int itemHeight = cellHeight;
		Draw.getHeight(505);
		int titleSprite = 0;

		int area;
		// Touch ids are enabled for both modes. Cells register drawn+188 or drawn+225 after drawn
		// is incremented, so the first cell gets 189 or 226.
		for(area = 188; area < 220; ++area) {
			InputQueue.enable(area);
		}

		for(area = 225; area < 257; ++area) {
			InputQueue.enable(area);
		}

		int drawn = 0;

		// drawn counts only shown entries, so hidden bits leave no gaps, and the loop stops after
		// itemCount cells.
		for(int bit = 0; drawn < itemCount && bit < 31; ++bit) {
			int sprite = -1;
			if(InputState.mode == 36) {
				if(Config.compact || (itemMask & 1L << bit) != 0L) {
					sprite = GameTables.ITEM_SPRITE.charAt(bit);
				}

				titleSprite = 577;
			} else {
				if(Config.compact || (categoryMask & 1L << bit) != 0L) {
					sprite = GameTables.CAT_SPRITE.charAt(bit);
					titleSprite = 90;
				}
			}

			if(sprite != -1) {
				int row = drawn / columns;
				int column = drawn % columns;
				int cellX = originX + column * cellPitchX;
				int cellY = scrollY + row * cellPitchY;
				Draw.drawPanel(g, clipX, clipY, clipWidth, clipHeight);
				Draw.drawImage(g, sprite, cellX, cellY, 20);
				if(drawn == selectedIndex) {
					Draw.setMode(g, 2);
				}

				++drawn;
				// only fully visible cells get a touch area
				if(cellY + itemHeight <= clipY + clipHeight && cellY >= clipY) {
					if(InputState.mode == 36) {
						InputQueue.addArea(drawn + 188, cellX - 2, cellY - 2, cellX - 2 + itemWidth, cellY - 2 + itemHeight, true);
					} else {
						InputQueue.addArea(drawn + 225, cellX - 2, cellY - 2, cellX - 2 + itemWidth, cellY - 2 + itemHeight, true);
					}
				}
			}
		}

		Draw.setMode(g, 2);
		// Also guards the divisions by pages and maxScroll below.
		if(pages > 0 && maxScroll > 0) {
			int arrowX = LayoutUtil.layoutValue(2, 3) - 25;
			// Places the up arrow just below the header, using the same heights as computeLayout.
			int top = 18 + Draw.getHeight(titleSprite);
			int arrowY = top + 5 + Draw.getHeight(489);
			int arrowWidth = Draw.getWidth(505);
			int arrowHeight = Draw.getHeight(505);
			Draw.drawImage(g, 505, arrowX, arrowY, 20);
			int barX = arrowX + (arrowWidth >> 2);
			int barY = arrowY + arrowHeight + 5;
			int barWidth = arrowWidth >> 1;
			int footerHeight = Draw.getHeight(349);
			// Bar fills down to the screen bottom, minus two arrow-and-gap blocks and the footer
			// sprite.
			int barHeight = LayoutUtil.layoutValue(2, 4) - (arrowY + (arrowHeight + 4 + 5 << 1) + footerHeight);
			g.setColor(4923404);
			Draw.drawOutline(g, barX, barY, barWidth, barHeight);
			g.setColor(10840634);
			Draw.fillRect(g, barX + 1, barY + 1, barWidth - 2, barHeight - 2);
			// The thumb is one page share plus the remainder. The step is the ceiling of the free
			// track per scroll position: bar 100 and pages 3 give thumb 34, and maxScroll 4 gives
			// a step of ceil(66/4) = 17.
			int thumbHeight = barHeight / pages;
			thumbHeight += barHeight % pages;
			int thumbStep = (barHeight - thumbHeight) / maxScroll;
			thumbStep += (barHeight - thumbHeight) % maxScroll == 0?0:1;
			g.setColor(4923404);
			Draw.drawBox(g, barX, barY, barWidth, barHeight);
			Draw.fillRect(g, barX, barY + thumbIndex * thumbStep, barWidth, thumbHeight);
			Draw.setMode(g, 2);
			int downY = barY + barHeight + 5;
			// Frame 2 of sprite 505 is drawn as the down arrow below the bar.
			Draw.drawSpriteFrame(g, 505, 2, arrowX, downY, 20);
			// Touch areas are twice the arrow size; ids 185/186 are used in item mode and 222/223
			// otherwise.
			int areaX = arrowX - (arrowWidth >> 1);
			int areaY = arrowY - (arrowHeight >> 1);
			int areaW = arrowWidth << 1;
			int areaH = arrowHeight << 1;
			if(InputState.mode == 36) {
				InputQueue.addArea(185, areaX, areaY, areaX + areaW, areaY + areaH, true);
				InputQueue.addArea(186, areaX, downY, areaX + areaW, downY + areaH, true);
			} else {
				InputQueue.addArea(222, areaX, areaY, areaX + areaW, areaY + areaH, true);
				InputQueue.addArea(223, areaX, downY, areaX + areaW, downY + areaH, true);
			}

		}
	}
}
