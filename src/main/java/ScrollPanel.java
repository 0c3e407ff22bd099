/*
 * Lays out and paints a framed description panel for the selected grid entry. layoutSelection
 * picks the description text and icon size for the current screen, then hands WrappedTextView its
 * box and origin. It must run before paint, which sizes the frame from the cached contentY and
 * itemHeight. handleScrollKeys scrolls the text 15 pixels per key press, and drawFrame builds the
 * frame from tiled background, corner and rail sprites.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollPanel implements Navigable, Paintable {
	public static int left = 24;
	public static int top = 18;
	/**
	 * The panel keeps a 24-pixel margin on the left and right and an 18-pixel margin above and
	 * below, matching left and top.
	 */
	public static int width = LayoutUtil.getMetric(2, 3) - 48;
	public static int height = LayoutUtil.getMetric(2, 4) - 36;
	public static int cursorX = 0;	// cached right-panel right column.
	public static int contentY = 0;	// cached topmost text y.
	public static int itemWidth = 0;	// cached selected-item icon width.
	public static int itemHeight = 0;	// cached selected-item icon height.

	public static void layoutSelection() {
		int sel = GridMenu.selectedIndex;
		char id = 0;

		itemWidth = Draw.spriteWidth(381);
		itemHeight = Draw.spriteHeight(381);

		if (InputState.currentScreen == 40) {
			id = 265;
		} else if (InputState.currentScreen == 38) {
			// Finds the bit of the sel-th visible item. With mask bits 1, 4 and 6 set and sel 1, n
			// reaches 1 at k = 4. If nothing matches, id stays 0.
			for (int n = 0, k = 0; n < GridMenu.itemCount && k <= 31; ++k)
				if (Config.showAll || (GridMenu.itemMask & (1l << k)) != 0)
					if (n++ == sel) {
						id = GameTables.INFO_DESC.charAt(GameTables.ITEM_INFO
								.charAt(k));
						break;
					}
		} else {
			// Category screens scan bits 0..20 and also take the icon size from the category's
			// sprite.
			for (int n = 0, k = 0; n < GridMenu.itemCount && k <= 20; ++k)
				if (Config.showAll || (GridMenu.categoryMask & (1l << k)) != 0) {
					if (n++ == sel) {
						id = GameTables.CAT_DESC.charAt(k);
						itemWidth = Draw.spriteWidth(GameTables.CAT_SPRITE.charAt(k));
						itemHeight = Draw.spriteHeight(GameTables.CAT_SPRITE.charAt(k));
						break;
					}
				}
		}

		contentY = top + itemHeight + 5;

		int margin = KeyState.getMargin(6);
		int arrowHeight = Draw.spriteHeight(505);

		// The text box width loses the margin on both sides. Its height loses the icon, the
		// 5-pixel gap, one margin and an arrow height above and below.
		WrappedTextView.layoutText(width - (margin << 1), height - (itemHeight
				+ 5 + margin + (arrowHeight << 1)), id, 6, 1, 1);
		WrappedTextView.setOriginX(left + margin);
		WrappedTextView.setOriginY(contentY + arrowHeight + (margin >> 1));
		cursorX = width - (itemWidth + 2);
	}

	public static void handleScrollKeys(final int[] keys) {
		// Only one key acts per call: keys[0] raises the cursor y and keys[1] lowers it, each
		// blocked at its limit.
		if (InputState.isKeyPressed(keys[0]) && !WrappedTextView.isAboveView())
			WrappedTextView.setCursorY(WrappedTextView.getCursorY() + 15); else
		if (InputState.isKeyPressed(keys[1]) && !WrappedTextView.isAtEnd())
			WrappedTextView.setCursorY(WrappedTextView.getCursorY() - 15);
	}

	public static void appendGlyph(final StringBuffer sb, final String word,
			final int i, final boolean lastWord, final int xCursor) {
		// A character that is negative as a short is skipped; otherwise the matching key label and
		// one newline are appended.
		if ((short)word.charAt(i) < 0)
			return;

		sb.append(KeyCodes.labels[(short)word.charAt(i)]);
		for (int n = 0; n < 1; ++n)
			sb.append('\n');
	}

	public static void paint(final Graphics g) {
		HudRenderer.drawFrame(g);
		// The frame starts below the icon, so its height drops by the icon height and the gap.
		ScrollPanel.drawFrame(g, left, contentY, width, height - (itemHeight + 5));
	}

	public static void drawFrame(final Graphics g, final int x, final int y,
			final int w, final int h) {
		int cornerID = 0, railID = 0, tileID = 0;
		// Screens other than 38, 40 and 41 use the classic sprite set.
		boolean classic = (InputState.currentScreen != 38
				&& InputState.currentScreen != 40
				&& InputState.currentScreen != 41);

		if (classic) {
			tileID = 114;
			cornerID = 299;
			railID = 276;
		} else {
			tileID = 497;
			cornerID = 130;
			railID = 31;
		}

		int wTile, hTile;		// Dimensions for each tile.
		int yTiles, xTiles;		// The number of rows and columns of tiles.
		// The area of the frame is covered by the tile.

		wTile = Draw.spriteWidth(tileID);
		hTile = Draw.spriteHeight(tileID);
		// Tile counts round up, so h = 50 with 16-pixel tiles gives 4 rows; the clip set below
		// trims the overhang.
		yTiles = (h / hTile) + (h % hTile == 0 ? 0 : 1);
		xTiles = (w / wTile) + (w % wTile == 0 ? 0 : 1);

		Draw.setClip(g, x, y, w, h);
		for (int j = 0; j < yTiles; ++j)
			for (int i = 0; i < xTiles; ++i)
				Draw.drawSprite(g, tileID, x + i * wTile, y + j * hTile, 20);

		// Corners.
		int wCorner = Draw.spriteWidth(cornerID),
		    hCorner = Draw.spriteHeight(cornerID);
		byte	rotations = 0;

		// Corners are drawn top-left, top-right, bottom-left, then bottom-right. The transforms
		// used are 0, 1 and 2, then 3 for the last, because each pass sets the value to 1 << i for
		// the next one.
		for (int i = 0; i < 4; ++i)
		{
			int cornerX = x;
			int cornerY = y;

			if (i % 2 != 0)
				cornerX += w - wCorner;

			if (i > 1)
				cornerY += h - hCorner;

			if (i == 3)
				rotations = 3;

			Draw.drawSpriteTransformed(g, cornerID, rotations, cornerX, cornerY, 20);
			rotations = (byte)(1 << i);
		}

		Draw.resetClip(g, 2);

		// Borders. (sides)
		int wRail = Draw.spriteWidth(railID),
				hRail = Draw.spriteHeight(railID);

		int wBorders = w - (wRail << 1),
		    hBorders = h - (hRail << 1);
		// Rail copies are counted over the span between the rails, rounded up, and each copy is
		// clipped to that span so the last one is trimmed.
		int xBorders = (wBorders / wRail) + (wBorders % wRail == 0 ? 0 : 1);
		int yBorders = (hBorders / hRail) + (hBorders % hRail == 0 ? 0 : 1);

		int left = x + wCorner;
		int right = x + (w - wRail);
		int top = y + hCorner;
		int bottom = y + (h - hRail);

		int k;

		for (k = 0; k < xBorders; ++k)	// Top and bottom.
		{
			Draw.setClip(g, left, y, wBorders, hRail);
			Draw.drawSprite(g, railID, left + (k * wRail), y, 20);
			Draw.resetClip(g, 2);
			Draw.setClip(g, left, bottom, wBorders, hRail);
			// The bottom rail uses transform 2, and the side rails below use rotations 6 and 5 for
			// left and right.
			Draw.drawSpriteTransformed(g, railID, 2, left + (k * wRail), bottom, 20);
			Draw.resetClip(g, 2);
		}

		for (k = 0; k < yBorders; ++k)	// Left and right.
		{
			Draw.setClip(g, x, top, wRail, hBorders);
			Draw.drawSpriteRotated(g, railID, 6, x, top + (k * hRail), 20);
			Draw.resetClip(g, 2);
			Draw.setClip(g, right, top, wRail, hBorders);
			Draw.drawSpriteRotated(g, railID, 5, right, top + (k * hRail), 20);
			Draw.resetClip(g, 2);
		}
	}

	static void drawOverlay(final Graphics g) {
		// The clip is reset first so the text is not limited by an earlier clip.
		Draw.resetClip(g, 2);
		WrappedTextView.paintText(g, 2);
	}
}
