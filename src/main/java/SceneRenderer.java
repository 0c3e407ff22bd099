/*
 * Draws one complete game frame onto an MIDP Graphics context, and builds the white fade frames
 * that can be laid over it. initFadeImages must run before any row offset is computed at level 40
 * or above, because until then rowOffsetsA and rowOffsetsB are zero-length arrays and the layout
 * fields hold their first values. paintScene clears the screen and draws the background and stage
 * marker. Then, for each stage layer in turn, it walks the effect, entity, item, unit and
 * projectile pools and draws only the slots whose layer matches, shifting Y through the row offset
 * helpers. After the layers come actors, cell labels, tints and fades, the mode-0 bar and label,
 * the cursor frame and the touch panels. All game state is read from static fields of other
 * classes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneRenderer implements Paintable {
	/** 行偏移斜坡的系数（分子 / 分母）。 */
	private static int offsetScale = 210808;
	/**
	 * With 210808 / 1000000 each pixel outside the 165..290 band adds about 0.21 px of Y. For
	 * example, worldX 65 gives (165 - 65) * 210808 / 1000000 = 21.
	 */
	private static int offsetDivisor = 1000000;
	/**
	 * These first values hold only until initFadeImages replaces them. labelOffsetX shifts the
	 * mode-3 cursor arrow, indentX shifts entity X and projIndentX shifts projectile X, and each
	 * applies only at level 40 or above.
	 */
	private static int labelOffsetX = 24;
	private static int indentX = 15;
	private static int projIndentX = 24;
	/**
	 * The cursor frame gets a row offset only when its left X is greater than this value.
	 */
	private static int wrapThreshold = 10;
	/**
	 * Returned by getTopMargin for levels 40 and above.
	 */
	private static int topMargin = 52;
	/** 按行索引（0..4）取的 Y 偏移表。 */
	private static int[] rowOffsetsA = new int[0];
	/**
	 * Read only by computeRowOffsetB, which handles units. The entries are indexed by layer after
	 * out-of-range layers are clamped to 0.
	 */
	private static int[] rowOffsetsB = new int[0];

	/**
	 * Five-entry tables, one for each layer index 0..4. initFadeImages installs them as
	 * rowOffsetsA and rowOffsetsB, and this class only reads them.
	 */
	private static final int[] ROW_OFFSETS_C = new int[5];
	private static final int[] ROW_OFFSETS_D = new int[5];

	static boolean initialized = false;

	/** Stage label text buffer. */
	static StringBuffer labelBuffer = new StringBuffer(32);

	/** 出场渐隐图片序列。 */
	static Image[] fadeImages = new Image[15];

	/**
	 * 初始化：生成渐隐图片序列，设置默认布局参数。
	 */
	static void initFadeImages() {
		// The flag is raised before any image is built.
		initialized = true;

		// --- 渐隐图片 ---
		int w = ScreenGeometry.width / 10;
		int h = ScreenGeometry.height / 10;
		Image[] targets = SceneRenderer.fadeImages;
		// One pixel buffer is reused for every frame. Image.createRGBImage builds an immutable
		// image from the array contents, so overwriting the buffer for the next frame does not
		// change earlier images.
		int[] pixelBuf = new int[w * h];
		int frameCount = targets.length;
		// 409600 is 100 << 12, and the frame count is shifted by the same 12 bits, so both
		// operands share one fixed-point scale. The quotient is passed through isqrt to get the
		// per-frame alpha step baseAlpha.
		int divisor = MathUtil.fixedDivide(409600, frameCount << 12);
		int baseAlpha = MathUtil.isqrt(divisor);
		for (int i = 0; i < frameCount; i++) {
			// Alpha grows linearly with the frame index as a percentage, then maps to 0..255. With
			// a step of 8, frame 0 gets 8 * 255 / 100 = 20, and frame 14 gets 120 * 255 / 100 =
			// 306, which is clamped to 255.
			int alpha = (i + 1) * baseAlpha;
			alpha = alpha * 255 / 100;
			// The clamp keeps alpha within one byte, so the shift into bits 24..31 cannot spill.
			alpha = Math.min(alpha, 255);
			int argb = (alpha << 24);
			for (int p = 0; p < w * h; p++) {
				// Every pixel is white (RGB 0xFFFFFF) at the frame's alpha, so later frames in the
				// array are more opaque.
				pixelBuf[p] = argb | 0xFFFFFF;
			}
			// The true argument makes the image keep the per-pixel alpha channel.
			targets[i] = Image.createRGBImage(pixelBuf, w, h, true);
		}

		// --- 默认布局参数 ---
		offsetScale = 210808;
		offsetDivisor = 1000000;
		labelOffsetX = 4;
		indentX = -3;
		projIndentX = 14;
		wrapThreshold = 10;
		topMargin = 25;

		// After this both references point at the five-entry tables. The 0..4 clamp in the offset
		// helpers then always lands on a valid index.
		rowOffsetsA = ROW_OFFSETS_C;
		rowOffsetsB = ROW_OFFSETS_D;
	}

	static int getTopMargin() {
		// Below level 40 no top margin applies.
		return GameState.level >= 40 ? topMargin : 0;
	}

	/** 计算某一行的 Y 偏移（仅关卡 ≥ 40 时生效）。 */
	static int computeRowOffsetB(int worldX, int world) {
		// Sums two parts: the layer's entry in rowOffsetsB, and a linear ramp for X left of 165 or
		// right of 290. Both parts apply only at level 40 and above, so lower levels get 0. For
		// example, at level 40 worldX 390 gives the table entry plus (390 - 290) * 210808 /
		// 1000000 = 21. The method differs from computeRowOffset only in which table it reads.
		// paintScene uses this one for units.
		int val = 0;
		if (GameState.level >= 40) {
			int wi = world;
			// Any layer outside 0..4 falls back to entry 0; for example, layer 7 reads the first
			// entry.
			if (wi < 0 || wi > 4) {
				wi = 0;
			}
			val = rowOffsetsB[wi];
		}
		int leftRamp = 0;
		int rightRamp = 0;
		if (GameState.level >= 40) {
			// X from 165 to 290 inclusive gets no ramp, and at most one of the two ramps can be
			// nonzero.
			if (worldX < 165) {
				leftRamp = (165 - worldX) * offsetScale / offsetDivisor;
			} else if (worldX > 290) {
				rightRamp = (worldX - 290) * offsetScale / offsetDivisor;
			}
		}
		return val + leftRamp + rightRamp;
	}

	/** 计算某一行的 Y 偏移（仅关卡 ≥ 40 时生效）。 */
	static int computeRowOffset(int worldX, int world) {
		// Same sum as computeRowOffsetB, but it reads rowOffsetsA. Entities, items, effects and
		// the cursor frame use it.
		int val = 0;
		if (GameState.level >= 40) {
			int wi = world;
			if (wi < 0 || wi > 4) {
				wi = 0;
			}
			val = rowOffsetsA[wi];
		}
		int leftRamp = 0;
		int rightRamp = 0;
		if (GameState.level >= 40) {
			if (worldX < 165) {
				leftRamp = (165 - worldX) * offsetScale / offsetDivisor;
			} else if (worldX > 290) {
				rightRamp = (worldX - 290) * offsetScale / offsetDivisor;
			}
		}
		return val + leftRamp + rightRamp;
	}

	private static int getProjIndentX() {
		// The extra projectile indent applies only from level 40.
		return GameState.level >= 40 ? projIndentX : 0;
	}

	/** 计算标签的 Y 偏移（仅关卡 ≥ 40 时生效）。 */
	private static int computeLabelOffset(int worldX, int world) {
		// Computes exactly what computeRowOffset does, from the same rowOffsetsA table and ramp.
		// Projectile labels and sprites use it.
		int val = 0;
		if (GameState.level >= 40) {
			int wi = world;
			if (wi < 0 || wi > 4) {
				wi = 0;
			}
			val = rowOffsetsA[wi];
		}
		int leftRamp = 0;
		int rightRamp = 0;
		if (GameState.level >= 40) {
			if (worldX < 165) {
				leftRamp = (165 - worldX) * offsetScale / offsetDivisor;
			} else if (worldX > 290) {
				rightRamp = (worldX - 290) * offsetScale / offsetDivisor;
			}
		}
		return val + leftRamp + rightRamp;
	}

	/**
	 * 绘制整个场景：按层绘制实体、精灵、单位、投射物，然后绘制 HUD 与覆盖层。
	 *
	 * @param g graphics context
	 */
	static void paintScene(Graphics g) {
		// Everything stored in board coordinates is shifted by these two values. Only X follows
		// the horizontal scroll.
		int offX = BoardState.originX - Viewport.scrollX;
		int offY = BoardState.originY;
		int backgroundX = StageState.getStageTop() + offX;

		Draw.setColor(g, 2);
		g.setColor(15);
		// The fill covers the same LayoutUtil.dim(2, 3) by dim(2, 4) area that the later
		// full-screen tint and fade overlays use.
		Draw.fillRect(g, 0, 0, LayoutUtil.dim(2, 3), LayoutUtil.dim(2, 4));

		// Anchor 20 equals Graphics.TOP | Graphics.LEFT, which is the anchor used for most icons
		// in this class.
		Draw.drawIcon(g, StageState.backgroundSprite, backgroundX, offY, 20);

		Draw.setColor(g, 2);
		int markerId;
		// The stage marker appears only while stageTimer is positive. In mode 5 the marker is
		// drawn clipped, with floating text after it. In the overlay state level 1 picks kind 1
		// and other levels pick kind 3. Modes 0, 1 and 4 pick kind 1 only at level 0. Modes 2 and
		// 3 at level 0 draw no marker.
		if (StageState.stageTimer > 0L) {
			if (GameState.mode == 5) {
				markerId = (GameState.level == 0 ? 1 : 3);
				paintMarker(g, offX, offY, true, markerId);
				FloatingTextPool.paint(g);
			} else if (StageState.overlay) {
				markerId = (GameState.level == 1 ? 1 : 3);
				paintMarker(g, offX, offY, false, markerId);
			} else if (GameState.mode == 0 || GameState.mode == 1 || GameState.mode == 4) {
				markerId = (GameState.level == 0 ? 1 : 3);
				paintMarker(g, offX, offY, false, markerId);
			} else if ((GameState.mode == 2 || GameState.mode == 3) && GameState.level != 0) {
				markerId = (GameState.level == 1 ? 1 : 3);
				paintMarker(g, offX, offY, false, markerId);
			}
		}

		// The HUD is drawn in three ways: with layer -1 before any layer, with each layer number
		// inside the loop, and with 6 after all layers.
		HudDrawer.draw(g, -1, offX, offY);

		Tooltip.prepare(g, offX, offY);

		// Layers are painted in ascending order, so a higher layer covers a lower one. Within a
		// layer the order is pass-0 effects, entities, items, pass-1 effects, units, projectiles,
		// then that layer's HUD.
		for (int no = 0; no < StageState.stageCount; no++) {
			paintRowItems(g, offX, offY, no, 0);

			int entityCount = 0;
			// The scan stops once activeCount matches have been drawn. It relies on activeCount
			// equalling the number of active slots.
			for (int i = 0; i < EntityTable.capacity && entityCount < EntityTable.activeCount; i++) {
				int sb = EntityTable.stride * i;
				if (EntityTable.isActive(i) && EntityTable.data[sb + EntityTable.layerField] == no) {
					Draw.setColor(g, 2);
					int type = EntityTable.data[sb];
					// The per-type offsets are chars cast to short, so table values above 0x7FFF
					// act as negative offsets.
					int posX = MathUtil.fromFixed(EntityTable.data[sb + EntityTable.xField]) + (short) GameTables.ENTITY_DX
							.charAt(type) + offX;
					int posY = MathUtil.fromFixed(EntityTable.data[sb + EntityTable.yField]) + (short) GameTables.ENTITY_DY
							.charAt(type) + offY;
					// The indent is added before the row offset, so the ramp is evaluated at the
					// shifted X.
					posX += (GameState.level >= 40 ? indentX : 0);
					int rowY = posY + computeRowOffset(posX, no);
					// The type >= 0 check keeps charAt from being called with a negative index.
					if (type >= 0) {
						Draw.drawIcon(g, GameTables.ENTITY_SPRITE.charAt(type), posX, rowY, 20);
					}
					entityCount++;
				}
			}

			int spriteCount = 0;
			for (int j = 0; j < Items.capacity && spriteCount < Items.activeCount; j++) {
				if (Items.isActive(j)) {
					int sb2 = Items.stride * j;
					if (Items.layerOf(j) == no) {
						int type = Items.data[sb2];
						int cx = Items.data[sb2 + Items.xField] + offX;
						int cy = Items.data[sb2 + Items.yField] + offY;
						// Only type 24 adds its stored vertical offset to the base Y.
						if (type == 24) {
							cy += Items.data[sb2 + Items.yOffsetField];
						}
						Draw.setColor(g, 2);
						int sprite = Items.data[sb2 + Items.spriteField];
						// Types 29 and 30 form linked pairs. One that already has a linked slot is
						// skipped here entirely and is not counted. An unlinked one has its frame
						// drawn and counted here, and the later sprite step then skips it so it is
						// not drawn twice.
						if (type == 30 || type == 29) {
							Items.loadLinks(Items.data[sb2 + Items.linkField]);
							if (Items.linkedSlots[Items.linkIndex] != -1) {
								continue;
							}
							Items.loadTypeOffsets(type);
							int frame = Items.data[sb2 + Items.frameField];
							int sw = Items.data[sb2 + Items.widthField];
							int sh = Items.data[sb2 + Items.heightField];
							SpriteRenderer.drawSpriteFrame(g, sprite, frame,
									cx + Items.typeOffsets[Items.frameOffsetX],
									cy + Items.typeOffsets[Items.frameOffsetY]
											+ computeRowOffset(cx, no),
									sw, sh, 0, false);
							spriteCount++;
						}
						// The offsets are reloaded for the item's own type, because
						// loadTypeOffsets may have been called for another type just above.
						Items.loadTypeOffsets(type);
						// Icon 533 is drawn under every item except types 13, 24, 29 and 30.
						boolean showIcon = type != 13 && type != 24
								&& type != 30 && type != 29;
						if (showIcon) {
							paintIconAt(g, cx + Items.typeOffsets[Items.iconOffsetX],
									cy + Items.typeOffsets[Items.iconOffsetY]
											+ computeRowOffset(cx, no),
									false);
						}
						// Types 7 and 12 shake by a random amount centred on zero, using the
						// type's JITTER width. This happens after the icon is drawn, so only the
						// sprite or glyph moves.
						if (type == 7 || type == 12) {
							char jitter = GameTables.JITTER.charAt(type);
							cx += AppLifecycle.random(jitter) - jitter / 2;
							cy += AppLifecycle.random(jitter) - jitter / 2;
						}
						if (sprite != -1) {
							if ((type == 30 || type == 29)
									&& Items.linkedSlots[Items.linkIndex] == -1) {
								continue;
							}
							int frame = Items.data[sb2 + Items.frameField];
							int fw = Items.data[sb2 + Items.widthField];
							int fh = Items.data[sb2 + Items.heightField];
							int drawX = cx + Items.typeOffsets[Items.frameOffsetX];
							int drawY = cy + Items.typeOffsets[Items.frameOffsetY]
									+ computeRowOffset(cx, no);
							// At level 40 and above, or on a stage of type 3, the linked partner's
							// frame is drawn first so the item's own sprite lands on top of it.
							// Below level 40 this happens only when the link state is neither 0
							// nor 1. Offsets come from type 29 on stage type 3 and from type 30
							// otherwise.
							if (GameState.level >= 40 || StageState.stageTypes[no] == 3) {
								Items.loadLinks(Items.data[sb2 + Items.linkField]);
								if (Items.linkedSlots[0] != -1
										&& (GameState.level >= 40
												|| Items.linkStates[Items.linkIndex] != 1
														&& Items.linkStates[Items.linkIndex] != 0)) {
									Items.loadTypeOffsets(StageState.stageTypes[no] == 3 ? 29 : 30);
									int linked = Items.linkedSlots[0];
									int lsb = Items.stride * linked;
									// A negative base offset leaves the item scan for this whole
									// layer, not just this item.
									if (lsb < 0) {
										break;
									}
									int lx = Items.data[lsb + Items.xField] + offX;
									int ly = Items.data[lsb + Items.yField] + offY;
									int lSprite = Items.data[lsb + Items.spriteField];
									int lFrame = Items.data[lsb + Items.frameField];
									int lw = Items.data[lsb + Items.widthField];
									int lh = Items.data[lsb + Items.heightField];
									SpriteRenderer.drawSpriteFrame(g, lSprite, lFrame,
											lx + Items.typeOffsets[Items.frameOffsetX],
											ly + Items.typeOffsets[Items.frameOffsetY]
													+ computeRowOffset(lx, no),
											lw, lh, 0, false);
								}
							}
							SpriteRenderer.drawSpriteFrame(g, sprite, frame,
									drawX, drawY, fw, fh, 0, false);
						} else {
							// Items with no sprite fall back to a single glyph icon.
							paintGlyph(g, type, cx, cy + computeRowOffset(cx, no));
						}
						spriteCount++;
					}
				}
			}

			// Pass-1 effects sit above items and below units.
			paintRowItems(g, offX, offY, no, 1);

			int unitCount = 0;
			for (int k = 0; k < UnitTable.capacity && unitCount < UnitTable.activeCount; k++) {
				int sb3 = UnitTable.stride * k;
				if (UnitTable.isActive(k) && UnitTable.data[sb3 + UnitTable.layerField] == no) {
					int type = UnitTable.data[sb3];
					// Flag 9 marks a mirrored unit. It selects the mirrored offset set, flip 1,
					// and the right-anchored icon.
					boolean mirrored = UnitTable.hasFlag(9, k);
					UnitTable.loadOffsets(type, mirrored);
					// Lift is converted from fixed point and pushes the unit down. The clip starts
					// at the unlifted sprite top and is heightOf(k) tall, so the lifted part below
					// that band is hidden.
					int lift = MathUtil.fromFixed(UnitTable.data[sb3 + UnitTable.liftField]);
					int ux = MathUtil.fromFixed(UnitTable.data[sb3 + UnitTable.xField]) + offX;
					int uy = MathUtil.fromFixed(UnitTable.data[sb3 + UnitTable.yField]) + offY + lift;
					int sprite = UnitTable.data[sb3 + UnitTable.spriteField];
					int spriteH = UnitTable.data[sb3 + UnitTable.heightField];
					int spriteW = UnitTable.data[sb3 + UnitTable.widthField];
					int kind = UnitTable.data[sb3 + UnitTable.kindField];
					if (lift > 0) {
						int clipH = UnitTable.heightOf(k);
						Draw.setClip(g, 0, uy + UnitTable.offsets[UnitTable.spriteOffsetY] - lift,
								LayoutUtil.dim(2, 3), clipH);
					} else {
						Draw.setColor(g, 2);
					}
					int flip;
					if (mirrored) {
						flip = 1;
					} else {
						flip = 0;
					}
					// A type-13 unit of kind 38 shakes by about one pixel each frame.
					if (type == 13 && kind == 38) {
						ux += AppLifecycle.random(2) - 1;
						uy += AppLifecycle.random(2) - 1;
					}
					if (UnitTable.hasIcon(k)) {
						paintIconAt(g, ux + UnitTable.offsets[UnitTable.iconOffsetX],
								uy + UnitTable.offsets[UnitTable.iconOffsetY] - lift
										+ computeRowOffsetB(ux, no),
								mirrored);
					}
					// Kind 39 moves the drawing base by its own offsets and removes the lift from
					// Y. The row offset below is therefore computed at the moved X.
					if (kind == 39) {
						ux += UnitTable.offsets[UnitTable.kindOffsetX];
						uy += UnitTable.offsets[UnitTable.kindOffsetY] - lift;
					}
					int rowOffset = computeRowOffsetB(ux, no);
					if (sprite != -1) {
						int sx = ux + UnitTable.offsets[UnitTable.spriteOffsetX];
						int sy = uy + UnitTable.offsets[UnitTable.spriteOffsetY] + rowOffset;
						SpriteRenderer.drawSpriteFrame(g, sprite,
								UnitTable.data[sb3 + UnitTable.frameField], sx, sy,
								spriteW, spriteH, flip, mirrored);
					} else {
						uy += rowOffset;
						if (type >= 0) {
							Draw.drawIcon(g, GameTables.UNIT_ICON.charAt(type), ux, uy, 20);
						}
					}
					// Units with flag 4, except types 21 and 22, get a glyph overlay. The marker
					// icon 269 and the Indicator badge are placed from the sprite origin plus
					// Glyphs.offsetX/offsetY, which are read right after the drawGlyphs call.
					if (UnitTable.hasFlag(4, k) && type != 21 && type != 22) {
						Glyphs.drawGlyphs(sprite, GameTables.GLYPH_ARG.charAt(Glyphs.glyphIndex(sprite)),
								UnitTable.data[sb3 + UnitTable.frameField], mirrored);
						if (UnitTable.data[sb3 + UnitTable.markerField] > 0) {
							Draw.drawIcon(g, 269,
									ux + UnitTable.offsets[UnitTable.spriteOffsetX] + Glyphs.offsetX
											+ UnitTable.offsets[UnitTable.markerOffsetX],
									uy + rowOffset + UnitTable.offsets[UnitTable.spriteOffsetY] + Glyphs.offsetY
											+ UnitTable.offsets[UnitTable.markerOffsetY],
									20);
						}
						if (UnitTable.data[sb3 + UnitTable.badgeField] > 0) {
							Indicator.drawAt(g, 31,
									ux + UnitTable.offsets[UnitTable.spriteOffsetX] + Glyphs.offsetX
											+ UnitTable.offsets[UnitTable.badgeOffsetX],
									uy + rowOffset + UnitTable.offsets[UnitTable.spriteOffsetY] + Glyphs.offsetY
											+ UnitTable.offsets[UnitTable.badgeOffsetY],
									UnitTable.data[sb3 + UnitTable.badgeField]);
						}
					}
					unitCount++;
				}
			}

			int projCount = 0;
			for (int m = 0; m < ProjectileTable.capacity && projCount < ProjectileTable.activeCount; m++) {
				// A slot whose first field is -1 is free.
				if (ProjectileTable.data[m * ProjectileTable.stride] != -1) {
					Draw.setColor(g, 2);
					int sb4 = ProjectileTable.stride * m;
					int projLayer = ProjectileTable.data[sb4 + ProjectileTable.layerField];
					if (projLayer == no) {
						int projId = ProjectileTable.data[sb4];
						ProjectileTable.loadPosition(m, false);
						int projX = ProjectileTable.position[0] + offX;
						int projY = ProjectileTable.position[ProjectileTable.posYIndex] + offY;
						// Selecting the projectile's layer fills CursorState.bounds. The label for
						// some projectile ids takes its Y from those bounds.
						CursorState.select(projLayer, 0);
						ProjectileTable.loadType(projId);
						int labelBaseX = projX + ProjectileTable.typeOffsets[ProjectileTable.offsetXIndex];
						int labelY = 0;
						// Id 10 gets no label. Ids 3, 4, 5, 6, 8 and 9 anchor the label to the
						// layer's bounds Y plus offY instead of to the projectile's own Y.
						if (projId != 10) {
							if (projId != 6 && projId != 3 && projId != 5 && projId != 4
									&& projId != 8 && projId != 9) {
								labelY = projY + ProjectileTable.typeOffsets[ProjectileTable.offsetYIndex];
							} else {
								labelY = CursorState.bounds[CursorState.boundsY]
										+ ProjectileTable.typeOffsets[ProjectileTable.offsetYIndex] + offY;
							}
						}
						if (projId != 10) {
							int labelX = labelBaseX + getProjIndentX();
							labelY += computeLabelOffset(projX, no);
							Draw.drawIcon(g, 122, labelX, labelY, 20);
						}
						int gx = projX + getProjIndentX();
						int gy = projY + computeLabelOffset(gx, no);
						if (projId >= 0) {
							Draw.drawIcon(g, GameTables.PROJ_SPRITE.charAt(projId), gx, gy, 20);
						}
						projCount++;
					}
				}
			}

			HudDrawer.draw(g, no, offX, offY);
		}

		// The final HUD pass runs after every layer, so it covers all of them.
		HudDrawer.draw(g, 6, offX, offY);

		if (!StageState.hidden && !StageState.toggled
				&& SpriteTable.ready) {
			Draw.setColor(g, 2);
			int ei = SpriteTable.slotSpawnLeft
					* SpriteTable.slotStride;
			int scoreY = MathUtil.fromFixed(
					SpriteTable.slotData[ei + SpriteTable.slotYOffset]);
			// The score icon sits 52 px in on wide layouts and 2 px in otherwise. Its Y follows
			// the fixed-point Y of the left spawn slot, and the key counter sits 21 px to the
			// right and 1 px lower.
			int scoreX = LayoutUtil.isWide(2) ? 52 : 2;
			Draw.drawIcon(g, 492, scoreX, scoreY, 20);
			scoreX += 21;
			scoreY++;
			KeyLookup.drawKeyIcon(g, ScoreState.collected, scoreX, scoreY, 2, 2);
		}

		int actorCount = 0;
		for (int slot = 0; slot < ActorPool.capacity && actorCount < ActorPool.activeCount; slot++) {
			if (ActorPool.isActive(slot)) {
				Draw.setColor(g, 2);
				int sb5 = ActorPool.stride * slot;
				int ak = ActorPool.data[sb5];
				int ag = ActorPool.data[sb5 + ActorPool.glyphField];
				int ax = MathUtil.fromFixed(
						ActorPool.data[sb5 + ActorPool.xField]) + offX;
				int ay = MathUtil.fromFixed(
						ActorPool.data[sb5 + ActorPool.yField]) + offY;
				// A non-negative glyph field wins over the kind field. An actor with both fields
				// negative is counted but not drawn.
				if (ag >= 0) {
					Draw.drawIcon(g, (short) GameTables.LINK_SPRITE.charAt(ag), ax, ay, 20);
				} else if (ak >= 0) {
					Draw.drawIcon(g, GameTables.PICKUP_SPRITE.charAt(ak), ax, ay, 20);
				}
				actorCount++;
			}
		}

		StatusBar.draw(g);

		// 单元格编号标记
		int cellX = BoardState.originX;
		int cellY = BoardState.originY;
		// Cell labels are drawn only when dim(2, 5) is even. A flagged cell places icon 562 with
		// transform 1 on the left, and its count to the right. Other cells right-align both
		// against rightX, which is the right view edge minus the icon width.
		if ((LayoutUtil.dim(2, 5) & 1) == 0) {
			Draw.setColor(g, 2);
			int rightX = Viewport.width - Viewport.scrollX + cellX - Draw.getWidth(562);
			int spaceW = KeyState.measureStr(' ', 8);
			for (int i = 0; i < BoardState.cellCodes.length; i++) {
				if (BoardState.cellCodes[i] >= 0) {
					int dx = ColorUtil.blend(9, BoardState.cellCodes[i]);
					CursorState.select(i, 0);
					int fy = CursorState.bounds[CursorState.boundsY]
							+ CursorState.bounds[CursorState.boundsH] / 2 + cellY;
					int ty = fy - KeyState.fontHeight(8) / 2;
					if (BoardState.cellFlags[i]) {
						Draw.drawIconAt(g, 562, 1, cellX + dx, fy, 6);
						if (BoardState.cellCounts[i] > 0) {
							// The count is spaced from the icon by the key width plus the width of
							// one space in font 8.
							int width = KeyCodes.keyWidth(BoardState.cellCounts[i], 8) + spaceW;
							KeyCodes.drawKeyCode(g, BoardState.cellCounts[i],
									cellX + dx + width, ty, 8, 1, false);
						}
					} else {
						Draw.drawIcon(g, 562, rightX - dx, fy, 6);
						if (BoardState.cellCounts[i] > 0) {
							int width = KeyCodes.keyWidth(BoardState.cellCounts[i], 8) + spaceW;
							KeyCodes.drawKeyCode(g, BoardState.cellCounts[i],
									rightX - dx - width, ty, 8, 1, false);
						}
					}
				}
			}
		}

		// In mode 1 with a pending index, the whole screen is tinted while the clamped value is
		// below 100.
		if (GameState.mode == 1 && BoardState.pendingIndex >= 0) {
			int alpha = AppLifecycle.clampRange(BoardState.pendingIndex, 20, -1);
			Draw.setColor(g, 2);
			if (alpha < 100) {
				Draw.drawTinted(g, alpha, 0, 0,
						LayoutUtil.dim(2, 3), LayoutUtil.dim(2, 4), 2);
			}
			int alpha2;
			// The centred message box for key 267 is padded by 10 px horizontally and 5 px
			// vertically. It is filled and tinted at alpha2 when alpha2 is positive, and tinted at
			// a fixed 70 otherwise.
			if (BoardState.secondaryIndex >= 0
					&& (alpha2 = AppLifecycle.clampRange(20 - BoardState.secondaryIndex, 20, -1)) < 100) {
				int width = KeyLookup.measureKey(267, 8);
				int height = KeyState.fontHeight(8);
				int cx = LayoutUtil.centerX(2) - width / 2;
				int cy = LayoutUtil.centerY(2) - height / 2;
				if (alpha2 > 0) {
					ColorUtil.fillAlpha(g, alpha2, cx - 10, cy - 5, width + 20, height + 10, true);
					Draw.drawTinted(g, alpha2, cx - 10, cy - 5, width + 20, height + 10, 2);
				} else {
					Draw.drawTinted(g, 70, cx - 10, cy - 5, width + 20, height + 10, 2);
				}
				KeyLookup.drawKeyText(g, 267, cx, cy, 8, 1, 1);
			}
		}

		if (BoardState.overlayIndex >= 0
				&& BoardState.overlayIndex < fadeImages.length) {
			Draw.drawImageRegion(g, fadeImages[BoardState.overlayIndex], 0, 0,
					LayoutUtil.dim(2, 3), LayoutUtil.dim(2, 4), 20, 2);
		}

		// The bar below changes the clip, so the current clip is saved here and restored before
		// UiOverlay draws.
		if (GameState.mode == 0) {
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();
			Draw.setColor(g, 2);
			// Level 49 gets the same bar without tick marks and without the knob.
			if (GameState.level != 49) {
				if (SpriteTable.updating) {
					Draw.setColor(g, 2);
					int barWidth = SpriteTable.barInnerWidth;
					int barX;
					if (LayoutUtil.isWide(2)) {
						// The bar's right end sits 40 px from the edge on wide layouts and 5 px
						// otherwise, and the bar is 118 px wide. For example, a 240 px narrow
						// screen gives barX 117.
						barX = LayoutUtil.dim(2, 3) - 40 - 118;
					} else {
						barX = LayoutUtil.dim(2, 3) - 5 - 118;
					}
					int ei = SpriteTable.spawnTrailing * SpriteTable.slotStride;
					int barY = MathUtil.fromFixed(
							SpriteTable.slotData[ei + SpriteTable.slotYOffset]);
					Draw.drawImage(g, SpriteTable.frameImage, barX, barY, 20);
					// The fill is drawn against the empty width. With barWidth 100, count 60,
					// fullW 10 and capW 6: emptyW is 40, fillX is innerX + 44, the edge icon goes
					// at innerX + 34, and the cap goes at innerX + 94.
					int emptyW = barWidth - SlotList.count;
					int innerX = barX + 2;
					int innerY = barY + 3;
					Draw.setClip(g, innerX, innerY, SpriteTable.barInnerWidth,
							SpriteTable.iconImage.getHeight());
					int fullW = ScreenGeometry.dimX(544);
					int capW = ScreenGeometry.dimX(543);
					int markX = -1;
					// markX records the left end of the fill, falling back to the cap when no edge
					// icon is drawn. The knob is centred on it.
					if (SlotList.count >= fullW) {
						int fillX = Math.max(innerX + emptyW + fullW - capW, innerX + fullW);
						Draw.drawImage(g, SpriteTable.iconImage, fillX, innerY, 20);
					}
					if (SlotList.count >= capW) {
						int edgeX = Math.max(innerX + emptyW - capW, innerX);
						Draw.drawIcon(g, 544, edgeX, innerY, 20);
						markX = edgeX;
					}
					if (SlotList.count > 0) {
						int capX = innerX + SpriteTable.barInnerWidth - capW;
						Draw.drawIcon(g, 543, capX, innerY, 20);
						if (markX == -1) {
							markX = capX;
						}
					}
					Draw.setColor(g, 2);
					int knobX = markX - (ScreenGeometry.dimX(270) >> 1);
					int knobY = barY + (SpriteTable.frameImage.getHeight()
							- ScreenGeometry.dimY(270)) / 2;
					if (SlotList.hasSlots()) {
						// Tick spacing splits the bar evenly by slot count. Half the remainder is
						// added once two ticks are shown. For example, width 100 with 7 slots
						// gives step 14 and extra (100 % 7) >> 1 = 1.
						int step = barWidth / SlotList.capacity;
						int extra = barWidth % SlotList.capacity >> 1;
						int tickW = ScreenGeometry.dimX(526);
						int shown = 0;
						for (int k = 0; k < SlotList.capacity; k++) {
							// Slots are read in reverse order, so k = 0 maps to the last slot.
							if (SlotList.isSlotOn(SlotList.capacity - (k + 1))) {
								int tickX = barX + k * step + (shown > 1 ? extra : 0);
								int tickY = barY - 2;
								// A tick rises 5 px when the pivot has reached its slot and the
								// knob sits left of the tick's right end minus 4. This keeps the
								// two from overlapping.
								if (SlotList.pivot >= SlotList.capacity - k && knobX < tickX + tickW - 4) {
									tickY -= 5;
								}
								// With boardFlag set the ticks are hidden but still counted, so
								// the spacing stays the same.
								if (!GameState.boardFlag) {
									Draw.drawIcon(g, 526, tickX, tickY, 20);
								}
								shown++;
							}
						}
					}
					Draw.drawIcon(g, 270, knobX, knobY, 20);
				}
			} else if (SpriteTable.updating) {
				Draw.setColor(g, 2);
				int barWidth = SpriteTable.barInnerWidth;
				int barX;
				if (LayoutUtil.isWide(2)) {
					barX = LayoutUtil.dim(2, 3) - 40 - 118;
				} else {
					barX = LayoutUtil.dim(2, 3) - 5 - 118;
				}
				int ei = SpriteTable.spawnTrailing * SpriteTable.slotStride;
				int barY = MathUtil.fromFixed(
						SpriteTable.slotData[ei + SpriteTable.slotYOffset]);
				Draw.drawImage(g, SpriteTable.frameImage, barX, barY, 20);
				int emptyW = barWidth - SlotList.count;
				int innerX = barX + 2;
				int innerY = barY + 3;
				Draw.setClip(g, innerX, innerY, SpriteTable.barInnerWidth,
						SpriteTable.iconImage.getHeight());
				int fullW = ScreenGeometry.dimX(544);
				int capW = ScreenGeometry.dimX(543);
				if (SlotList.count >= fullW) {
					int fillX = Math.max(innerX + emptyW + fullW - capW, innerX + fullW);
					Draw.drawImage(g, SpriteTable.iconImage, fillX, innerY, 20);
				}
				if (SlotList.count >= capW) {
					Draw.drawIcon(g, 544, Math.max(innerX + emptyW - capW, innerX), innerY, 20);
				}
				if (SlotList.count > 0) {
					Draw.drawIcon(g, 543, innerX + SpriteTable.barInnerWidth - capW, innerY, 20);
				}
				Draw.setColor(g, 2);
			}

			if (!StageState.hidden) {
				Draw.setColor(g, 2);
				int baseX = 0;
				int baseY = 0;
				int drawn = 0;
				int selected = -1;
				int ei12 = SpriteTable.slotSpawnSide
						* SpriteTable.slotStride;
				// Wide layouts shift the action bar horizontally by the side spawn slot's Y, and
				// narrow layouts shift it vertically. Each slot index also drops another 7 px
				// below rowBase.
				if (LayoutUtil.isWide(2)) {
					baseX += MathUtil.fromFixed(
							SpriteTable.slotData[ei12 + SpriteTable.slotYOffset]);
				} else {
					baseY += MathUtil.fromFixed(
							SpriteTable.slotData[ei12 + SpriteTable.slotYOffset]);
				}
				int rowBase = baseY - 30;
				for (int actIdx = 0; actIdx < ActionBar.SLOTS && drawn < ActionBar.count; actIdx++) {
					if (ActionBar.isFilled(actIdx)) {
						int sb8 = ActionBar.stride * actIdx;
						Draw.setColor(g, 2);
						int item = ActionBar.data[sb8];
						// The special slot is kept back and drawn last, after the loop, so it lies
						// on top. Its third flag is true.
						if (ActionBar.isSpecial(2, actIdx)) {
							selected = actIdx;
						} else {
							CellPainter.drawCell(g, item, actIdx,
									baseX + MathUtil.fromFixed(ActionBar.data[sb8 + ActionBar.xField]),
									rowBase + MathUtil.fromFixed(ActionBar.data[sb8 + ActionBar.yField])
											+ actIdx * 7,
									true, false, false, true, false);
						}
						drawn++;
					}
				}

				if (selected != -1) {
					Draw.setColor(g, 2);
					int sbE = ActionBar.stride * selected;
					CellPainter.drawCell(g, ActionBar.data[sbE], selected,
							baseX + MathUtil.fromFixed(ActionBar.data[sbE + ActionBar.xField]),
							rowBase + MathUtil.fromFixed(ActionBar.data[sbE + ActionBar.yField])
									+ selected * 7,
							true, false, true, true, false);
				}
			}

			// 关卡编号文字
			Draw.setColor(g, 2);
			int lvl = GameState.level;
			// In the overlay state the label shows the previous level. For example, level 23 shows
			// world 3, stage 4, so the text reads 3-4.
			if (StageState.overlay) {
				lvl--;
			}
			int worldNo = Math.max(lvl / 10 + 1, 1);
			int stageNo = lvl % 10 + 1;
			labelBuffer.setLength(0);
			labelBuffer
					.append(KeyCodes.labels[14])
					.append(' ')
					.append(worldNo)
					.append('-')
					.append(stageNo);
			// Font size depends on the decade of the level. Levels 10-19 and 30-39 use 5, levels
			// 20-29 and 40-49 use 8, and any other level uses 2.
			int fontSize = 2;
			if (GameState.level >= 30 && GameState.level < 40
					|| GameState.level >= 10 && GameState.level < 20) {
				fontSize = 5;
			}
			if (GameState.level >= 20 && GameState.level < 30
					|| GameState.level >= 40 && GameState.level <= 49) {
				fontSize = 8;
			}
			int tw = KeyLookup.measureText(labelBuffer, fontSize);
			int tx;
			if (LayoutUtil.isWide(2)) {
				tx = LayoutUtil.dim(2, 3) - 40 - 118;
			} else {
				tx = LayoutUtil.dim(2, 3) - 5 - 118;
			}
			// The label is right-aligned 10 px left of the bar's left X. Its top is 241 minus the
			// font height.
			tx = tx - tw - 10;
			int ty = 241 - KeyState.fontHeight(fontSize);
			KeyLookup.drawStringText(g, labelBuffer, 0, labelBuffer.length(),
					tx, ty, fontSize, 2);
			Draw.setClip(g, clipX, clipY, clipW, clipH);
			UiOverlay.draw(g, 0, 0);
		}

		// 光标框
		if (GameState.mode == 0 && CursorState.selectedCell != -1
				&& (CursorState.mode == 0 || CursorState.mode == 1
						|| CursorState.mode == 3)) {
			Draw.setColor(g, 2);
			// The colour value is only compared afterwards, to choose the bad corner set over the
			// good one.
			int textColor = 0xFFFF00;
			int cornerOffset = ColorUtil.blend(5, CursorState.cursorValue);
			// In mode 3 the cursor is bad when no item is at the cell. In other modes it is bad
			// when the placement is not allowed, except in mode 2, and except in mode 0 while
			// nothing is selected.
			if (CursorState.mode == 3
					? Items.findAt(CursorState.selectedCell) == -1
					: !CursorState.isAllowed(CursorState.selectedCell, ActionBar.selectedIndex, CursorState.mode)
							&& CursorState.mode != 2
							&& (CursorState.mode != 0 || ActionBar.selectedIndex >= 0)) {
				textColor = 0xFF2F2F;
			}
			CursorState.apply(CursorState.selectedCell, CursorState.mode);
			int bx = CursorState.bounds[0];
			int by = CursorState.bounds[CursorState.boundsY];
			int bw = CursorState.bounds[CursorState.boundsW];
			int bh = CursorState.bounds[CursorState.boundsH];
			// Mode 1 cursors follow the action bar layout: 30 px up plus 7 px per index.
			if (CursorState.mode == 1 && !StageState.hidden) {
				by = by - 30 + CursorState.selectedCell * 7;
			}
			// While the cursor animates, its fixed-point position replaces the bounds position.
			if (CursorState.animData[CursorState.animActive] != 0) {
				bx = MathUtil.fromFixed(CursorState.animData[CursorState.animX]);
				by = MathUtil.fromFixed(CursorState.animData[CursorState.animY]);
			}
			// Only modes 0 and 3 are in board coordinates, so only they get the scroll offset.
			if (CursorState.mode == 0 || CursorState.mode == 3) {
				bx += offX;
				by += offY;
			}
			// The cursor's layer is the cell index divided by 9, the same grouping that effects
			// use for their keys.
			if (bx > wrapThreshold) {
				by += computeRowOffset(bx, CursorState.selectedCell / 9);
			}
			int drawX = bx;
			// The mode-0 box moves 1 px right and 6 px down. A preview is centred horizontally. A
			// preview taller than half the box is bottom-aligned; otherwise it is centred. For
			// example, with bh 20, h 12 gives offset 8 and h 8 gives offset 6.
			if (CursorState.mode == 0) {
				drawX++;
				by += 6;
				if (ActionBar.selectedIndex >= 0) {
					int sel = ActionBar.selectedIndex;
					Draw.setColor(g, 2);
					short sc = (short) GameTables.CURSOR_ITEM.charAt(sel);
					// A CURSOR_PREVIEW entry of -1 selects the glyph preview; any other entry
					// draws the icon image of the selected slot, if it has one.
					if ((short) GameTables.CURSOR_PREVIEW.charAt(sc) == -1) {
						int w25 = Draw.getWidth("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
								.charAt(sc));
						int h25 = Draw.getHeight("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
								.charAt(sc));
						paintGlyph(g, sc, drawX + (bw - w25 >> 1),
								by + (h25 > bh >> 1 ? bh - h25 : bh - h25 >> 1));
					} else {
						int iconSlot = ActionBar.iconSlots[sel];
						if (iconSlot != -1) {
							int w25 = Draw.getWidth(IconTable.images[iconSlot]);
							int h25 = Draw.getHeight(IconTable.images[iconSlot]);
							int iconX = drawX + (bw - w25 >> 1);
							int iconY = h25 > bh >> 1 ? bh - h25 : bh - h25 >> 1;
							Draw.drawImage(g, IconTable.images[iconSlot], iconX, by + iconY, 20);
						}
					}
				}
				if (textColor == 0xFF2F2F) {
					paintCorners(g, drawX, by, bw, bh, GameTables.CORNER_BAD, cornerOffset);
				} else {
					paintCorners(g, drawX, by, bw, bh, GameTables.CORNER_OK, cornerOffset);
				}
			} else if (CursorState.mode == 3) {
				// The mode-3 arrow (icon 230) sits one box width above the vertically centred icon
				// position. It moves 2 px right and 2 px up for each bounce step. At level 40 and
				// above it also adds the row table entry plus the icon height, and the
				// labelOffsetX indent.
				int step = 0;
				if (ScreenMath.bounceTimer > 0) {
					step = ColorUtil.blend(9, ScreenMath.bounceTimer);
				}
				if (step != -1) {
					int iconY = by;
					int iconX = drawX + bw / 3;
					if ((bh - Draw.getHeight(230)) / 2 != 0) {
						iconY += (bh - Draw.getHeight(230)) / 2;
					}
					int raisedY = iconY - bw;
					int arrowX = iconX + (step << 1);
					int arrowY = raisedY - (step << 1);
					// The row is estimated from the Y position divided by the box height, minus
					// one. The bh > 0 guard avoids division by zero.
					int row = by / (bh > 0 ? bh : 1) - 1;
					if (row < 0) {
						row = 0;
					}
					int rowOffset = 0;
					if (GameState.level >= 40) {
						if (row < 0 || row > 4) {
							row = 0;
						}
						rowOffset = rowOffsetsA[row] + Draw.getHeight(230);
					}
					Draw.drawIcon(g, 230, arrowX + (GameState.level >= 40 ? labelOffsetX : 0),
							arrowY + rowOffset, 20);
				}
			} else if (CursorState.mode == 1) {
				// The mode-1 frame is sized by the glyph of the current slot rather than by the
				// cell bounds. On wide layouts it shifts with the side spawn slot.
				int ei = SpriteTable.slotSpawnSide * SpriteTable.slotStride;
				if (LayoutUtil.isWide(2)) {
					drawX += MathUtil.fromFixed(SpriteTable.slotData[ei + SpriteTable.slotYOffset]);
				}
				int gw = Draw.getWidth(GameTables.ITEM_SPRITE.charAt(SlotInfo.glyphIndex));
				int gh = Draw.getHeight(GameTables.ITEM_SPRITE.charAt(SlotInfo.glyphIndex));
				if (CursorState.isAllowed(-1, -1, CursorState.mode)) {
					paintCorners(g, drawX, by, gw, gh, GameTables.CORNER_OK, cornerOffset);
				} else {
					paintCorners(g, drawX, by, gw, gh, GameTables.CORNER_BAD, cornerOffset);
				}
			} else if (CursorState.mode == 2) {
				paintCorners(g, drawX, by, bw, bh, "", cornerOffset);
			}
		}

		Tooltip.draw(g, 0, 0);
		Config.apply(g);

		// Panels appear only when no key is pending and Config.mode is -1. Each touch flag swaps a
		// panel between its two bounds sets.
		if (InputState.pendingKey == -1 && Config.mode == -1) {
			if (InputQueue.touchLeft) {
				PanelRenderer.drawPanel(g, PanelBounds.boundsLarge, 0, 0);
			} else {
				PanelRenderer.drawPanel(g, PanelBounds.boundsSmall, 0, 0);
			}
			if (InputQueue.touchRight) {
				PanelRenderer.drawPanel(g, PanelBounds.boundsCompact, 0, 0);
			} else {
				PanelRenderer.drawPanel(g, PanelBounds.boundsFull, 0, 0);
			}

			// 教程步骤 10：在面板上方显示提示
			if (TutorialState.step == 10) {
				// The hint prefers the right panel, checked through boundsFull[3] == 1000, over
				// the left one. It is centred on the active icon and raised by one icon height.
				int hx, hy;
				if (PanelBounds.boundsFull[3] == 1000) {
					if (InputQueue.touchRight) {
						int icon = PanelBounds.boundsCompact[2];
						hx = PanelBounds.boundsCompact[0] + Draw.getWidth(icon) / 2;
						hy = PanelBounds.boundsCompact[1] - Draw.getHeight(icon);
					} else {
						int icon = PanelBounds.boundsFull[2];
						hx = PanelBounds.boundsFull[0] + Draw.getWidth(icon) / 2;
						hy = PanelBounds.boundsFull[1] - Draw.getHeight(icon);
					}
					Tooltip.drawTip(g, hx, hy, 33, false);
				} else if (PanelBounds.boundsSmall[3] == 1000) {
					if (InputQueue.touchLeft) {
						int icon = PanelBounds.boundsLarge[2];
						hx = PanelBounds.boundsLarge[0] + Draw.getWidth(icon) / 2;
						hy = PanelBounds.boundsLarge[1] - Draw.getHeight(icon);
					} else {
						int icon = PanelBounds.boundsSmall[2];
						hx = PanelBounds.boundsSmall[0] + Draw.getWidth(icon) / 2;
						hy = PanelBounds.boundsSmall[1] - Draw.getHeight(icon);
					}
					Tooltip.drawTip(g, hx, hy, 33, false);
				}
			}
		}
		SpriteRenderer.setSpriteType(g, 8);
		SpriteRenderer.flush(g);
	}

	/**
	 * 绘制阶段标记图标（kind=1 绘制图标 226，kind=3 绘制图标 223）。
	 *
	 * @param g graphics context
	 * @param x x offset
	 * @param y y offset
	 * @param drawFully whether to clip the icon to the progress width (true for mode 5)
	 * @param kind marker style (1 or 3)
	 */
	private static void paintMarker(Graphics g, int x, int y,
			boolean drawFully, int kind) {
		// A paused game draws no marker.
		if (GameController.paused) {
			return;
		}
		if (!drawFully) {
			Draw.setColor(g, 2);
		}
		// Kind 1 draws icon 226 at cell 2, 6 px left and 4 px down. When drawFully is set, the
		// clip width runs from the cell's left edge to the floating text's X, so the icon is
		// revealed as that text moves.
		if (kind == 1) {
			CursorState.select(2, 0);
			int wx = x + CursorState.bounds[0] - 6;
			int wy = y + CursorState.bounds[CursorState.boundsY] + 4;
			if (drawFully) {
				Draw.setClip(g, wx, wy,
						MathUtil.fromFixed(FloatingTextPool.getX(0)) - CursorState.bounds[0],
						Draw.getHeight(226));
			}
			Draw.drawIcon(g, 226, wx, wy, 20);
			// The tooltip highlight appears in tutorial step 2, and in steps 4 and 5 while slot 3
			// is selected.
			boolean highlight = TutorialState.step == 2
					|| ActionBar.selectedIndex == 3
							&& (TutorialState.step == 4 || TutorialState.step == 5);
			if (highlight) {
				Tooltip.draw(g, wx, wy, Draw.getWidth(226), Draw.getHeight(226));
			}
			return;
		}
		// Kind 3 normally draws only icon 223 at cell 1. In full mode it first draws 226 at cell 2
		// unclipped, then 223 clipped by the floating text X.
		if (kind == 3) {
			if (!drawFully) {
				CursorState.select(1, 0);
				Draw.drawIcon(g, 223, x + CursorState.bounds[0] - 7,
						y + CursorState.bounds[CursorState.boundsY] + 4, 20);
				return;
			}
			Draw.setColor(g, 2);
			CursorState.select(2, 0);
			Draw.drawIcon(g, 226, x + CursorState.bounds[0] - 6,
					y + CursorState.bounds[CursorState.boundsY] + 4, 20);
			CursorState.select(1, 0);
			int tx = x + CursorState.bounds[0] - 7;
			int ty = y + CursorState.bounds[CursorState.boundsY] + 4;
			Draw.setClip(g, tx, ty,
					MathUtil.fromFixed(FloatingTextPool.getX(0)) - CursorState.bounds[0],
					Draw.getHeight(223));
			Draw.drawIcon(g, 223, tx, ty, 20);
		}
	}

	/**
	 * 在矩形四角绘制同一图标（左上为原样，其余三个使用变换 1..3）。
	 *
	 * @param g graphics context
	 * @param cellX left x
	 * @param startY top y
	 * @param w rectangle width
	 * @param h rectangle height
	 * @param s icon source; its first char is the icon id
	 * @param offset outward offset of each corner
	 */
	private static void paintCorners(Graphics g, int cellX, int startY,
			int w, int h, String s, int offset) {

		// Each corner uses the anchor that matches its transform: TOP|LEFT (20), TOP|RIGHT (24),
		// BOTTOM|LEFT (36) and BOTTOM|RIGHT (40). This keeps every icon outside the box. For
		// example, box (10, 20, 30, 40) with offset 2 puts them at (8, 18), (42, 18), (8, 62) and
		// (42, 62).
		Draw.drawIcon(g,
				s.charAt(0), cellX - offset, startY - offset, 20);
		Draw.drawIconAt(g, s.charAt(0),
				1, cellX + w + offset, startY - offset,
				24);
		Draw.drawIconAt(g, s.charAt(0),
				2, cellX - offset, startY + h + offset, 36);
		Draw.drawIconAt(g, s.charAt(0),
				3, cellX + w + offset, startY + h + offset,
				40);
	}

	/**
	 * Negative cell values draw nothing. Other values pick one char from the table and draw it as
	 * a top-left icon.
	 */
	private static void paintGlyph(Graphics g, int cellValue,
			int cellX, int startY) {
		if (cellValue >= 0) {
			Draw.drawIcon(g,
					"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
					.charAt(cellValue), cellX, startY, 20);
		}
	}

	/**
	 * Draws the active effects whose pass field matches and whose key divided by 9 equals the
	 * layer. An effect in state 2 is counted but not drawn.
	 */
	private static void paintRowItems(Graphics g, int offsetX, int offsetY,
			int nLayer, int pass) {
		if (EffectPool.count <= 0) {
			return;
		}
		int count = 0;
		for (int i = 0; i < EffectPool.capacity && count < EffectPool.count; i++) {
			int sb = EffectPool.stride * i;
			if (EffectPool.isActive(i)
					&& EffectPool.data[sb + EffectPool.passField] == pass
					&& EffectPool.data[sb + EffectPool.keyField] / 9 == nLayer) {
				int ni = EffectPool.data[sb];
				int dx = MathUtil.fromFixed(EffectPool.data[sb + EffectPool.xField]) + offsetX;
				int bOff = MathUtil.fromFixed(EffectPool.data[sb + EffectPool.yField]) + offsetY
						+ computeRowOffset(dx, nLayer);
				if (ni >= 0 && EffectPool.data[sb + EffectPool.stateField] != 2) {
					// Kind 1 is clipped to the effect's frame height, minus the linked item's
					// vertical offset. The icon is then drawn shifted by the value field, so it
					// can slide within that window.
					if (ni == 1) {
						int hOff = 0;
						int linkIdx = EffectPool.data[sb + EffectPool.linkField];
						if (linkIdx != -1) {
							hOff = Items.data[linkIdx * Items.stride + Items.yOffsetField];
						}
						Draw.setClip(g, dx, bOff + hOff,
								270 + StageState.clipWidthFor(LayoutUtil.dim(2, 5)),
								Draw.getHeight(EffectPool.data[sb + EffectPool.frameField]) - hOff);
						int drawVal = MathUtil.fromFixed(EffectPool.data[sb + EffectPool.valueField]);
						Draw.drawIcon(g, EffectPool.data[sb + EffectPool.frameField],
								dx, bOff + drawVal, 20);
					} else if (ni == 2) {
						Draw.setColor(g, 2);
						if (EffectPool.data[sb + EffectPool.stateField] == 3) {
							Draw.drawIcon(g, EffectPool.data[sb + EffectPool.valueField],
									dx, bOff, 3);
						} else {
							Draw.drawIcon(g, EffectPool.data[sb + EffectPool.frameField],
									dx, bOff, 3);
						}
					} else if (ni == 0) {
						Draw.setColor(g, 2);
						int ax = EffectPool.data[sb + EffectPool.xField] + offsetX;
						int ay = EffectPool.data[sb + EffectPool.yField] + offsetY;
						Draw.drawIcon(g, GameTables.EFFECT_SPRITE.charAt(ni), ax, ay, 20);
					} else {
						Draw.setColor(g, 2);
						Draw.drawIcon(g, GameTables.EFFECT_SPRITE.charAt(ni), dx, bOff, 20);
					}
				}
				count++;
			}
		}
	}

	private static void paintIconAt(Graphics g, int cx, int cy,
			boolean mirrored) {
		// Mirrored icons anchor at the top right (24), so they extend left of x instead of right.
		int anchor = mirrored ? 24 : 20;
		Draw.drawIcon(g, 533, cx, cy, anchor);
	}
}
