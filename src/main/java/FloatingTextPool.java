/*
 * Runs at most two moving markers across a board row. add places a marker at the row's first cell.
 * update ages each marker by one tick, slides its x from the grid's left edge to its right edge
 * over 36 ticks, spawns particles and cycles a glyph, and paint draws the marker. Records share a
 * flat int array with stride 6, where -1 at offset 0 means free; reset must fill the array before
 * use.
 */
import javax.microedition.lcdui.Graphics;

public final class FloatingTextPool implements Paintable {
	/**
	 * offsetA and offsetB are both 0, so add writing 0 there marks the slot active.
	 */
	private static int freeMarker = -1,
		offsetA = 0, offsetB = 0,
		xField = 1, yField = xField + 1,
		ageField = yField + 1, glyphIndex = ageField + 1,
		stateField = glyphIndex + 1, stride = stateField + 1;
	private static int capacity = 2;
	private static int[] slots = new int[stride * capacity];
	static int activeCount;

	static void reset() {
		AppLifecycle.fill(slots, -1);
		activeCount = 0;
	}

	/**
	 * index is a row, and index * 9 is its first cell. When both slots are busy the call does
	 * nothing. Positions are stored shifted left by 12.
	 */
	static void add(final int index) {
		for (int n = 0; n < capacity; ++n)
			if (!FloatingTextPool.isActive(n)) {
				int k = stride * n;
				slots[k + offsetA] = 0;
				slots[k + stateField] = index;
				CursorState.computeCellRect(index * 9, 0);
				slots[k + xField] = CursorState.rect[0] << 12;
				slots[k + yField] = CursorState.rect[CursorState.yIndex] - 5 << 12;
				slots[k + ageField] = 0;	// Age.
				slots[k + glyphIndex] = 0;	// Glyph index.
				++activeCount;
				return;
			}
	}

	private static boolean isActive(final int index) {
		return (slots[stride * index] != freeMarker);
	}

	static void update() {
		CursorState.computeGridRect(0, 0);

		int startX = CursorState.rect[0] << 12;
		// The grid width is nine cell sizes, so a marker crosses the whole row.
		int endX = startX + (CursorState.rect[CursorState.sizeIndex] * 9 << 12);
		for (int m = 0, m2 = 0; m < capacity; ++m)
			if (isActive(m)) {
				m2 = stride * m;
				++slots[m2 + ageField];

				final int maxAge = 36, age = slots[m2 + ageField];

				slots[m2 + xField] = MathUtil.interpolate(0, maxAge, age,
					startX, endX, 1);

				// At age 36 the slot is freed, and no particle spawns on that tick.
				if (age >= maxAge) {	// Destroy.
					slots[stride * m] = freeMarker;
					--FloatingTextPool.activeCount;
				} else {
					int wCursor = Draw.spriteWidth(294) / 2,
							hCursor = Draw.spriteHeight(294) / 2;

					Particles.spawn(17,
						MathUtil.fromFixed(slots[m2 + xField]),
						MathUtil.fromFixed(slots[m2 + yField]) + hCursor,
						wCursor, hCursor,
						AppLifecycle.random(2), slots[m2 + stateField]);
				}

				// Advance to the next glyph.
				slots[m2 + glyphIndex] =
					(slots[m2 + glyphIndex] + 1) % (short)"()*+,-".length();
			}
	}

	static void paint(final Graphics g) {
		Draw.resetClip(g, 2);
		for (int m = 0, k = 0; m < capacity; ++m)
			if (isActive(m)) {
				k = stride * m;
				// The glyph's character code is used as a sprite id and drawn beneath the marker
				// sprite.
				short glyph = (short)"()*+,-"
					.charAt(slots[k + glyphIndex]);
				final int x = MathUtil.fromFixed(slots[k + xField]),
						y = MathUtil.fromFixed(slots[k + yField]);
				Draw.drawSprite(g, 294, x, y, 17);
				Draw.drawSprite(g, glyph, x, y + Draw.spriteHeight(294), 3);
			}
	}

	static int getX(final int index) {
		// Returns the fixed-point x, or 0 for a free slot.
		return (isActive(index) ? slots[stride * index + xField] : 0);
	}
}
