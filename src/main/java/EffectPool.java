/**
 * Keeps up to capacity screen effects in one flat int array, each record stride ints wide, with
 * field offsets laid out in sequence. Offset 0 holds the effect type, and -1 there marks the slot
 * free. reset must run first, because a new array of zeros reads as all slots active, so add would
 * find no free slot. add claims the lowest free slot and fills its position, key, flags and timer.
 * update then advances type 1 records while the stage animates and counts type 2 records down to
 * removal. count must equal the number of active slots, because every scan stops after seeing that
 * many.
 */
public final class EffectPool implements Paintable {
	static int count;

	/**
	 * Offset 0 holds the effect type, or -1 when the slot is free.
	 */
	static int freeMarker = 0;
	static int offsetA = freeMarker + 1,
			    offsetB = offsetA + 1,
				keyField = offsetB + 1,	// Board index.
				stateField = keyField + 1,
				flagsField = stateField + 1;
	private static int timerBase = flagsField + 1;
	/**
	 * The offsets continue 7, 8, 9, so stride comes out as 10 and slots holds 54 * 10 = 540 ints.
	 */
	static int frameField = timerBase + 1, timerField = frameField + 1, lastField = timerField + 1,
		       stride = lastField + 1;

	static int capacity = 54;

	static final int slots[] = new int[capacity * stride];
	// Names SceneRenderer uses for the members above.
	static final int[] data = slots;
	/**
	 * These are aliases onto the same offsets: x and y are offsets 1 and 2, value is the timer
	 * field, link is the last field and pass is the flags field.
	 */
	static final int xField = offsetA, yField = offsetB, valueField = timerField,
			linkField = lastField, passField = flagsField;

	static void reset() {
		AppLifecycle.fill(slots, -1);
		count = 0;
	}

	/**
	 * Returns the claimed slot index, or -1 when type is negative or every slot is taken. id is
	 * stored in timerBase as the starting timer value that update works from.
	 */
	static int add(final int type, final int index, final int flags, final int id) {
		if (type < 0)
			return -1;

		for (int i = 0; i < capacity; ++i) {
			if (!EffectPool.isActive(i)) {
				int n = i * stride;
				EffectPool.slots[n + freeMarker] = type;

				// Type 0 takes its position from the Items entry for this board index rather than
				// from the cursor cell, and adds the cell width less 8 to the entry's x.
				if (type == 0) {
					CursorState.computeCellRect(index, 0);	// Cursor grid location.

					int id2 = Items.indexOf(index, 0);
					int offset = id2 * Items.entrySize;
					int spriteID;

					spriteID = Items.entries[offset];
					// An entry value of 4 selects one of two sprites, and that sprite's width is
					// used as the cell width.
					int wCell = Draw.spriteWidth(spriteID == 4 ? 465 : 358);	// Cell width.
					Items.selectType(spriteID);

					int right_x = Items.entries[
						offset + Items.xOffset];
					int bottom_y = Items.entries[
						offset + Items.yOffset];

					right_x += Items.origin[Items.originXIndex]
						+ wCell - 8;
					bottom_y += Items.origin[Items.originYIndex]
						+ SceneRenderer.computeRowOffset(
							Items.entries[offset + Items.xOffset],
							index / 9);
					EffectPool.slots[n + offsetA] = right_x;
					EffectPool.slots[n + offsetB] = bottom_y;

				} else {
					CursorState.computeCellRect(index, 0);
					// Shift binds looser than +, so the cell x plus the per-type offset is shifted
					// left by 12 as one sum. The top margin is then added in the same 12-bit
					// fixed-point scale.
					EffectPool.slots[n + offsetA] = (CursorState.rect[0]
							+ (short) GameTables.EFFECT_DX.charAt(type) << 12)
						+ (SceneRenderer.getTopMargin() << 12);

					n = i * stride;
					CursorState.computeCellRect(index, 0);
					EffectPool.slots[n + offsetB] = CursorState.rect[CursorState.yIndex]
						+ (short) GameTables.EFFECT_DY.charAt(type) << 12;
				}

				n = i * stride;
				EffectPool.slots[n + keyField]	= index;
				EffectPool.slots[n + stateField] = 0;
				EffectPool.slots[n + flagsField] = flags;
				EffectPool.slots[n + timerBase] = id;
				EffectPool.slots[n + timerField] = 0;
				// State 0 and lastField -1 are the defaults; the type branches below may override
				// the state and set the frame.
				EffectPool.slots[n + lastField] = -1;

				if (type == 1) {
					n = i * stride;
					// Type 1 picks a random frame from EFFECT_FRAMES and starts in state 2, which
					// update changes to 1 once its timer reaches 0.
					int cIndex = AppLifecycle.random((short)GameTables.EFFECT_FRAMES.length());
					EffectPool.slots[n + frameField] =
						(short)GameTables.EFFECT_FRAMES.charAt(cIndex);
					EffectPool.slots[n + stateField] = 2;
				} else if (type == 2) {
					int catalystFrame = 149, zoomFrame = 389;

					// On a row whose type is 3, both frames become a single sprite, chosen by
					// whether the level is at least 30.
					if (StageState.rowTypes[index / 9] == 3) {
						if (GameState.level >= 30)
							catalystFrame = zoomFrame = 560;
						else
							catalystFrame = zoomFrame = 174;
					}

					EffectPool.slots[n + frameField] = catalystFrame;
					EffectPool.slots[n + timerField] = zoomFrame;
				}

				++EffectPool.count;
				return i;
			}
		}

		return -1;
	}

	static boolean isActive(final int index) {
		// Reads offset 0 of the record, where reset and remove write -1.
		return (EffectPool.slots[stride * index] != -1);
	}

	static int findTypeByKey(final int index) {
		// Returns the type of the first active record whose key matches, or -1 if none does.
		if (EffectPool.count <= 0)
			return -1;

		int found = 0, m2 = 0;

		// The scan stops once count active records have been seen, so free slots after the last
		// active one are never read.
		for (int m = 0; m < capacity && found < EffectPool.count; ++m)
			if (isActive(m)) {
				if (EffectPool.slots[(m2 = (m * stride)) + keyField] == index)
					return EffectPool.slots[m2];
				++found;
			}

		return -1;
	}

	/**
	 * Same scan as findTypeByKey, but returns the slot index instead of the type.
	 */
	static int indexOfKey(final int index) {
		int found = 0, m = 0;

		while (m < capacity && found < EffectPool.count) {
			if (isActive(m))
				if (EffectPool.slots[m * EffectPool.stride + keyField] == index)
					return m;
				else
					++found;
			++m;
		}

		return -1;
	}

	static void update() {
		// Copying count means records removed during this pass do not end the scan before later
		// active records are reached.
		int found = 0, k, k2, i = 0, m = 0, count = EffectPool.count;

		while (m < capacity && found < count) {
			if (isActive(m)) {
				if (EffectPool.slots[(k = m * EffectPool.stride) + freeMarker] == 1) {
					// Type 1 advances only while the stage animates. A negative start id acts as a
					// delay: id -3 steps to -2, then -1, then 0, so state becomes 1 on the third
					// tick.
					if (StageState.animating) {
						int m2 = m;
						k2 = m * EffectPool.stride;
						// Once timerBase reaches 18, the state falls back to 0 and the record
						// stays active.
						if (EffectPool.slots[k2 + timerBase] < 18) {
							++EffectPool.slots[k2 + timerBase];
							if (EffectPool.slots[k2 + timerBase] >= 0) {
								EffectPool.slots[k2 + stateField] = 1;
								i = Draw.spriteHeight(
									EffectPool.slots[k2 + frameField]);
								// Passes the tick within the 0..18 range and the frame sprite's
								// height in 12-bit fixed point to MathUtil.interpolate, then
								// notifies BoardState on every such tick.
								EffectPool.slots[k2 + timerField] = MathUtil.interpolate(0, 18, EffectPool.slots[k2 + timerBase],
									i << 12, 0, 6);
								BoardState.notifyEffect(m2, 15, 1);
							}
						} else
							EffectPool.slots[k2 + stateField] = 0;
					}

					++found;
				} else if (EffectPool.slots[k + freeMarker] == 2) {
					int m2 = m;
					k2 = m * EffectPool.stride;
					// Type 2 counts down on every update, whether or not the stage animates.
					// Starting from id 1800, it reaches 1620 after 180 ticks and sets state 3, and
					// it is removed after 1800 ticks.
					--EffectPool.slots[k2 + timerBase];
					if (EffectPool.slots[k2 + timerBase] == 1620) {
						EffectPool.slots[k2 + stateField] = 3;
					} else if (EffectPool.slots[k2 + timerBase] <= 0)
						EffectPool.remove(m2);

					++found;
				} else
					++found;
			}	// if an entry exists

			++m;
		}	// foreach entry
	}	// update()

	static void remove(final int index) {
		// Freeing a slot that is already free is ignored, so count is never decremented twice.
		if (EffectPool.slots[stride * index] == -1)
			return;

		--EffectPool.count;
		EffectPool.slots[stride * index] = -1;
	}

	static void removeByKey(final int index) {
		int m;
		// Removes only the first record that has this key.
		if ((m = indexOfKey(index)) < 0 || EffectPool.slots[m * stride] == -1)
			return;

		EffectPool.slots[m * stride] = -1;
		--EffectPool.count;
	}

	/**
	 * Counts the active records of one type.
	 */
	static int countType(final int type) {
		int typeCount = 0;
		for (int m = 0, found = 0; m < capacity && found < EffectPool.count;
				++m)
			if (isActive(m)) {
				if (EffectPool.slots[m * EffectPool.stride
						+ freeMarker] == type)
					++typeCount;

				++found;
			}

		return typeCount;
	}
}
