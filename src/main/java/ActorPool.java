/**
 * Keeps up to 100 pickups as fixed-width int records in one flat array and moves them once per
 * tick. spawn fills the first free record from the GameTables rows for its type. update advances
 * each record by its kind: kinds 0 and 2 drift or fall onto a floor and expire, kind 1 flies
 * toward a target that aimSlot sets, and kind 3 calls Config.trigger every tick.
 */
public final class ActorPool implements Paintable {
  /**
   * Offset 0 of a record holds the type, and -1 there marks a free slot. The chained offsets give
   * posX 2, posY 3, velX 4, velY 5, progress 6, limit 7, maxSpeed 8, floor 9, kind 10, life 11,
   * target 12, region 13, link 14 and stride 15.
   */
  static int posXOffset = 1 + 1;
  static int posYOffset = posXOffset + 1;
  private static int velXOffset = posYOffset + 1;
  private static int velYOffset = velXOffset + 1;
  private static int progressOffset = velYOffset + 1;
  private static int limitOffset = progressOffset + 1;
  private static int maxSpeedOffset = limitOffset + 1;
  private static int floorOffset = maxSpeedOffset + 1;
  static int kindOffset = floorOffset + 1;
  private static int lifeOffset = kindOffset + 1;
  private static int targetOffset = lifeOffset + 1;
  static int regionOffset = targetOffset + 1;
  static int linkOffset = regionOffset + 1;
  static int slotStride = linkOffset + 1;
  static int[] slotData;
  private static int rangeLimit;
  /**
   * Must equal the number of occupied records, because update and findByField stop scanning once
   * they have seen this many.
   */
  static int activeCount;
  static int maxSlots = 100;
  static int spawnBase = 0;
  private static int unusedJ = 1;
  static {
    slotData =
        new int[maxSlots * slotStride];
    // spawn divides 4096 times a table speed by this value, 4096000, through MathUtil.divide.
    rangeLimit = 4096 * 1000;
  }
  // Names the other files use for the members above.
  static final int[] data = slotData, entries = slotData;
  /**
   * These int names are copies of the values, taken after the static block has run; the two array
   * names above hold the same array object as slotData.
   */
  static final int capacity = maxSlots, stride = slotStride;
  static final int xField = posXOffset, yField = posYOffset, glyphField = linkOffset;
  static final int regionField = regionOffset, stateField = kindOffset;

  static void reset() {
    AppLifecycle.fillArray(slotData, -1);
    activeCount = 0;
  }

  static int spawn(
      int type, int x, int y, int floor, int extra1, int extra2) {
    // Returns -1 for a negative type or when all 100 records are taken; otherwise it returns the
    // claimed slot index.
    if (type >= 0) {
      for (int slotIndex = 0; slotIndex < maxSlots; slotIndex++) {
        if (!isActive(slotIndex)) {
          int subIndex = slotIndex * slotStride;
          slotData[subIndex] = type;
          // Positions carry 12 fractional bits, so x = 10 is stored as 40960.
          slotData[subIndex + posXOffset] = x << 12;
          slotData[subIndex + posYOffset] = y << 12;
          int limit = MathUtil.divide(4096 * (short) GameTables.PICKUP_SPEED_X.charAt(type), rangeLimit);
          if (type == 1 || type == 2) {
            limit =
                MathUtil.randomRange(-limit, limit);
          }
          slotData[subIndex + velXOffset] = limit;
          limit = MathUtil.divide(4096 * (short) GameTables.PICKUP_SPEED_Y.charAt(type), rangeLimit);
          slotData[subIndex + velYOffset] = limit;
          slotData[subIndex + floorOffset] = floor * 4096;
          // life -1 means the floor countdown has not started; link -1 makes aimSlot centre on the
          // pickup sprite.
          slotData[subIndex + lifeOffset] = -1;
          slotData[subIndex + targetOffset] = extra2;
          slotData[subIndex + linkOffset] = -1;
          slotData[subIndex + kindOffset] =
              (short) GameTables.PICKUP_KIND.charAt(type);
          slotData[subIndex + regionOffset] =
              ActionDispatcher.addPickupRegion(x, y, type);
          activeCount++;
          return slotIndex;
        }
      }
    }
    return -1;
  }

  static boolean isActive(int slotIndex) {
    int subIndex = slotIndex * slotStride;
    return slotData[subIndex] != -1;
  }

  static void update() {
    int usedCount = 0;
    // count is a snapshot of activeCount, so slots freed during this pass do not end the scan
    // before later occupied slots are reached.
    for (int slotIndex = 0, count = activeCount;
        slotIndex < maxSlots && usedCount < count;
        slotIndex++) {
      if (isActive(slotIndex)) {
        int subIndex = slotIndex * slotStride;
        int type = slotData[subIndex + kindOffset];
        // Kind 3 is where a targeted flight ends: each tick it calls Config.trigger with the
        // target and link fields, and it refreshes its board slot on even ticks.
        if (type == 3) {
          Config.trigger(
              slotData[subIndex + targetOffset],
              slotData[subIndex + linkOffset],
              1);
          if (GameController.tickCount % 2 == 0) {
            BoardState.refreshSlot(
                slotIndex, false);
          }
        } else if (type == 0 || type == 2) {
          int extra = slotData[subIndex + targetOffset];
          // Kind 2 also falls 8192, two pixels, per tick beyond its velocity, and both velocity
          // parts are then scaled by StageState.speedFactor.
          if (type == 2) {
            // falling with gravity and damping
            slotData[subIndex + posXOffset] +=
                slotData[subIndex + velXOffset];
            slotData[subIndex + posYOffset] +=
                slotData[subIndex + velYOffset] + 8192;
            slotData[subIndex + posYOffset] =
                Math.min(
                    slotData[subIndex + posYOffset],
                    slotData[subIndex + floorOffset]);
            slotData[subIndex + velXOffset] =
                MathUtil.multiply(
                    StageState.speedFactor,
                    slotData[subIndex + velXOffset]);
            slotData[subIndex + velYOffset] =
                MathUtil.multiply(
                    StageState.speedFactor,
                    slotData[subIndex + velYOffset]);
          } else {
            slotData[subIndex + posXOffset] +=
                slotData[subIndex + velXOffset];
            slotData[subIndex + posYOffset] +=
                slotData[subIndex + velYOffset];
          }
          slotData[subIndex + posYOffset] =
              Math.min(
                  slotData[subIndex + posYOffset],
                  slotData[subIndex + floorOffset]);
          // y grows downward, so the minimum above holds the pickup on its floor. An untargeted
          // pickup there sets life to 126 on its first tick and counts down on each later tick it
          // rests there. It is freed 126 ticks after landing.
          if (slotData[subIndex + posYOffset]
                  == slotData[subIndex + floorOffset]
              && extra == -1) {
            if (slotData[subIndex + lifeOffset] == -1) {
              slotData[subIndex + lifeOffset] = 126;
            } else if (slotData[subIndex + lifeOffset] >= 0) {
              slotData[subIndex + lifeOffset]--;
              if (slotData[subIndex + lifeOffset] == 0) {
                removeSlot(slotIndex);
              }
            }
          }
          ActionDispatcher.updatePickupRegion(slotIndex, false);
        } else if (type == 1) {
          int sub = slotIndex * slotStride;
          int slotType = slotData[sub];
          int posX = slotData[sub + posXOffset];
          int posY = slotData[sub + posYOffset];
          int velX = slotData[sub + velXOffset];
          int velY = slotData[sub + velYOffset];
          int progress = slotData[sub + progressOffset];
          int limit = slotData[sub + limitOffset];
          int maxSpeed = slotData[sub + maxSpeedOffset];
          int target = slotData[sub + targetOffset];
          // A value of 4096 means keep the current velocity. A targeted pickup rescales to
          // cruiseSpeed while both parts exceed one pixel. An untargeted one does so once
          // |vx|+|vy| passes half of maxSpeed, and it switches to approachSpeed past a third of
          // the distance.
          int maxVel = 4096;
          if (target != -1) {
            if (Math.abs(velX) > 4096 && Math.abs(velY) > 4096) {
              maxVel =
                  StageState.cruiseSpeed;
            }
          } else if (Math.abs(velX) + Math.abs(velY) > maxSpeed / 2) {
            maxVel = StageState.cruiseSpeed;
            if (progress > limit / 3 && Math.abs(velX) > 4096 && Math.abs(velY) > 4096) {
              maxVel = StageState.approachSpeed;
            }
          }
          if (maxVel != 4096) {
            VectorMath.scaleTo(velX, velY, maxVel);
            velY = VectorMath.resultY;
            velX = VectorMath.resultX;
          }
          // progress sums the step lengths and is capped at the distance aimSlot stored in limit,
          // so reaching limit means arrival.
          progress = Math.min(progress + VectorMath.length(velX, velY), limit);
          boolean hitObstacle = false;
          if (slotType == 1 || slotType == 0 || slotType == 2) {
            // The halving and subtraction happen before the shift, which gives the target corner
            // in fixed point. Moving up and left at or past that corner counts as arrival even
            // while progress is short.
            int rightSide =
                (short) GameTables.PICKUP_TARGET_X.charAt(slotType)
                        - Draw.getWidth((short) GameTables.PICKUP_SPRITE.charAt(slotType))
                            / 2
                    << 12;
            int bottomSide =
                (short) GameTables.PICKUP_TARGET_Y.charAt(slotType)
                        - Draw.getHeight((short) GameTables.PICKUP_SPRITE.charAt(slotType))
                            / 2
                    << 12;
            if (velX < 0 && posX <= rightSide && velY < 0 && posY <= bottomSide) {
              hitObstacle = true;
            }
          }
          // On arrival a targeted pickup becomes kind 3; an untargeted one adds its PICKUP_VALUE
          // character to ScoreState.collected and is freed.
          if (progress < limit && !hitObstacle) {
            int nx = posX + velX;
            int ny = posY + velY;
            slotData[sub + posXOffset] = nx;
            slotData[sub + posYOffset] = ny;
            slotData[sub + velXOffset] = velX;
            slotData[sub + velYOffset] = velY;
            slotData[sub + progressOffset] = progress;
            slotData[sub + limitOffset] = limit;
          } else if (target != -1) {
            slotData[sub + kindOffset] = 3;
          } else {
            if (slotType == 0 || slotType == 1 || slotType == 2) {
              ScoreState.collected += GameTables.PICKUP_VALUE.charAt(slotType);
            }
            removeSlot(slotIndex);
          }
        }
        usedCount++;
      }
    }
  }

  /**
   * Returns the first occupied slot whose field at offset equals value, or -1 if none does; offset
   * 0 matches by type, and free slots are never matched.
   */
  static int findByField(int offset, int value) {
    int usedCount = 0;
    int slotIndex = 0;
    while (slotIndex < maxSlots) {
      if (usedCount >= activeCount) {
        break;
      }
      if (isActive(slotIndex)) {
        usedCount++;
        int idx = slotIndex * slotStride + offset;
        if (slotData[idx] == value) {
          return slotIndex;
        }
      }
      slotIndex++;
    }
    return -1;
  }

  private static void removeSlot(int slotIndex) {
    // The region is updated with true while the record still counts as occupied; the other fields
    // stay stale until spawn overwrites them.
    ActionDispatcher.updatePickupRegion(slotIndex, true);
    slotData[slotIndex * slotStride] = -1;
    activeCount--;
  }

  /**
   * Starts a kind 1 flight toward the type's table target, shifted by half the link sprite when
   * link is set, else by half the pickup sprite. limit stores the VectorMath.length of the offset:
   * target x 100, offsetX 0, position 40<<12 and no y difference give 245760. The velocity is
   * scaled to 40960 when a target is set, else to 81920.
   */
  static void aimSlot(int slotIndex) {
    int subIndex = slotIndex * slotStride;
    int type = slotData[subIndex];
    int link = slotData[subIndex + linkOffset];
    int target = slotData[subIndex + targetOffset];
    if (target != -1) {
      BoardState.refreshSlot(
          slotIndex, true);
    }
    slotData[subIndex + kindOffset] = 1;
    slotData[subIndex + lifeOffset] = -1;
    int targetX;
    int targetY;
    if (LayoutUtil.isFlagSet(2)) {
      targetX =
          (short) GameTables.PICKUP_TARGET_X.charAt(type);
      targetY =
          (short) GameTables.PICKUP_TARGET_Y.charAt(type);
    } else {
      targetX =
          (short) GameTables.PICKUP_TARGET_X.charAt(type);
      targetY =
          (short) GameTables.PICKUP_TARGET_Y.charAt(type);
    }
    if (link >= 0) {
      targetX = targetX
              - Draw.getWidth((short) GameTables.LINK_SPRITE.charAt(link))
                  / 2;
      targetY = targetY
              - Draw.getHeight((short) GameTables.LINK_SPRITE.charAt(link))
                  / 2;
    } else if (type >= 0) {
      targetX = targetX
              - Draw.getWidth((short) GameTables.PICKUP_SPRITE.charAt(type))
                  / 2;
      targetY = targetY
              - Draw.getHeight((short) GameTables.PICKUP_SPRITE.charAt(type))
                  / 2;
    }
    // offsetX is added in pixels before the shift, and y gets no viewport offset.
    int dirX = (targetX + Viewport.offsetX << 12)
            - slotData[subIndex + posXOffset];
    int dirY =
        (targetY << 12) - slotData[subIndex + posYOffset];
    slotData[subIndex + limitOffset] = VectorMath.length(dirX, dirY);
    slotData[subIndex + progressOffset] = 0;
    VectorMath.normalize(dirX, dirY);
    if (target != -1) {
      slotData[subIndex + maxSpeedOffset] = 40960;
    } else {
      slotData[subIndex + maxSpeedOffset] = 81920;
    }
    VectorMath.scaleTo(VectorMath.resultX, VectorMath.resultY, slotData[subIndex + maxSpeedOffset]);
    slotData[subIndex + velXOffset] = VectorMath.resultX;
    slotData[subIndex + velYOffset] = VectorMath.resultY;
  }
}
