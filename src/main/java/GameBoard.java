import javax.microedition.lcdui.Graphics;

public final class GameBoard implements Constants, ResourceIds {
    /** Item types that count as fixed from level 40 on. */
    private static int[] specialTypes = {};

    /** First level that presets item type 20. */
    private static int midTierStart = 32;

    /** Last level that presets item type 20. */
    private static int midTierEnd = 38;

    /** First level that presets item type 30. */
    private static int topTierStart = 41;

    /** Preset lists per level tier (level / 10); their lengths cap the preset placements. */
    private static int[][] tierSlots = {};

    static int cursorMode = 0;

    /** Index of the item index field within each slot record. */
    private static int idOffset = 1;

    /** Index of the item type field within each slot record; -1 marks a free slot. */
    static int typeOffset = idOffset + 1;

    /** Index of displayed X coordinate in fixed point. */
    private static int posX = typeOffset + 1;

    /** Index of displayed Y coordinate in fixed point. */
    private static int posY = posX + 1;

    /** Index of animation velocity X in fixed point. */
    private static int velX = posY + 1;

    /** Index of animation velocity Y in fixed point. */
    private static int velY = velX + 1;

    /** Index of animation target X in fixed point. */
    private static int targetX = velY + 1;

    /** Index of animation target Y in fixed point. */
    private static int targetY = targetX + 1;

    /** Index of slot state: 0 = idle, 1 = moving in, 2 = moving out. */
    private static int stateOffset = targetY + 1;

    /** Total number of fields per slot record. */
    static int entrySize = stateOffset + 1;

    /** Slot records for the bar (7 * entrySize ints); field 0 is the position in the bar. */
    static final int[] slotData = new int[7 * entrySize];

    /** Count of occupied bar slots. */
    static int activeCount;

    static int sideCount = 3;

    /** While false, new slot animations jump straight to their target. */
    private static boolean layoutReady = false;

    /** Current cursor phase: 1 = grid, 0 = bar, -1 = closing. */
    private static int phase;

    /** Number of grid rows that fit in the panel. */
    static int scrollMax;

    /** Total number of grid rows. */
    static int rowCount;

    /** Columns per grid row. */
    private static int columnCount;

    /** Last computed cell X coordinate in pixels. */
    static int cellX;

    /** Last computed cell Y coordinate in pixels. */
    static int cellY;

    /** Bitmask of item indices currently placed in the bar. */
    static long usedMask;

    /** Info label X position in pixels. */
    private static int labelX;

    /** Info label reveal progress, counting up to 100. */
    private static int labelY;

    static boolean dirty;

    /** Cells per row used for position lookups. */
    private static int slotsPerRow;

    /** Bar offset animation: position, target and speed (fixed point). */
    private static int scrollPos;

    private static int scrollTarget;

    private static int scrollSpeed;

    /** Whether the grid has more rows than fit in the panel. */
    private static boolean scrollable = false;

    /** Scroll offset in rows (which row is at the top of the view). */
    static int scrollTop = 0;

    /** Pixel offset applied to all grid cell positions. */
    static int scrollDelta = 0;

    /** Whether to draw the upward scroll arrow. */
    static boolean showUpArrow = false;

    /** Whether to draw the downward scroll arrow. */
    static boolean showDownArrow = false;

    /** Screen Y position of upward arrow in pixels. */
    private static int upArrowY = 0;

    /** Screen Y position of downward arrow in pixels. */
    private static int downArrowY = 0;

    /** Whether one-time initialization has run. */
    private static boolean initialized = false;

    /** Board panel X position including slide offset. */
    private static int panelX;

    /** Board panel Y position in pixels. */
    private static int panelY;

    /** Board panel width in pixels. */
    private static int panelWidth;

    /** Board panel height in pixels. */
    static int panelHeight;

    /** Panel slide velocity in fixed point; 0 when the slide has finished. */
    private static int slideRemaining;

    /** Spring stiffness of the panel slide. */
    private static int slideStiffness;

    /** Panel slide target position in pixels. */
    private static int slideTarget;

    /** Whether the panel is sliding out. */
    private static boolean slidingOut;

    /** Reusable bounds array: [panelX, top, panelWidth, height]. */
    static int[] bounds = new int[4];

    /** Bounds array index: panel X position. */
    private static int boundsXIndex = 0;

    /** Bounds array index: top of the grid view. */
    static int boundsYIndex = boundsXIndex + 1;

    /** Bounds array index: panel width. */
    private static int boundsWidthIndex = boundsYIndex + 1;

    /** Bounds array index: height of the grid view. */
    static int boundsHeightIndex = boundsWidthIndex + 1;

    /** Bar X position including slide offset. */
    private static int listStartX;

    /** Distance the bar starts off-screen when sliding in. */
    private static int slideOffset;

    /** Bar slide velocity in fixed point. */
    private static int animRemaining;

    /** Spring stiffness of the bar slide. */
    private static int listStiffness;

    private static int pendingCount;

    /** Current grid scroll offset in pixels. */
    private static int scrollAnim;

    /** Target grid scroll offset in pixels. */
    private static int scrollOffsetPx;

    /** Grid scroll velocity in fixed point. */
    private static int scrollVelocity;

    /** Item types available for the grid, -1 for empty entries. */
    static int[] slotItems = new int[31];

    /** Number of available item types. */
    static int itemCount;

    private static int spareCounterA;

    private static int spareCounterB;

    /** Number of items shown in the grid. */
    static int totalItems;

    /** Whether the item type is in the bonus range for the current level. */
    public static boolean isBonusId(int id) {
        if (Progress.level < 40 && (Progress.level < 20 || Progress.level >= 30)) {
            return false;
        }

        if (id >= 21 && id <= 28) {
            return true;
        }

        return false;
    }

    /** From level 40 on, whether the item type is a bonus or special type. */
    public static boolean isUnlockedId(int id) {
        if (Progress.level < 40) {
            return false;
        }

        if (isBonusId(id)) {
            return true;
        }

        for (int i = 0; i < specialTypes.length; i++) {
            if (specialTypes[i] == id) {
                return true;
            }
        }

        return false;
    }

    /** One-time setup of the item list with the starting item. */
    static void initialize() {
        if (!initialized) {
            Utils.fill(slotItems, -1);
            addItem(3);
            itemCount = 1;
            initialized = true;
        }
    }

    static void clearDirty() {
        dirty = false;
    }

    /** Empties the bar and resets cursor and scroll state. */
    static void resetState() {
        activeCount = 0;
        Utils.fill(slotData, -1);
        phase = 1;
        usedMask = 0;
        labelX = 0;

        scrollPos = 0;
        scrollTarget = 0;
        scrollSpeed = 0;
        scrollable = false;
        scrollTop = 0;
        scrollDelta = 0;
        showUpArrow = false;
        showDownArrow = false;
        upArrowY = 0;
        downArrowY = 0;
        Hud.visible = false;
        dirty = false;
    }

    /** Lays out the board and places the preset items for the current level. */
    static void populateSlots(int sourceId) {
        resetState();

        Menu.cursor[sourceId] = 0;
        totalItems = itemCount;

        panelWidth = Images.width(""
                .charAt(3)) * 3 + 22 + 14;
        int headerHeight = Images.height(393) + 40 + 15;
        int footerHeight = Images.height(209) + 20;
        int rowStep = Images.height(""
                .charAt(3)) + 6;

        int screenHeight = ScreenMetrics.size(2, 4);
        scrollMax = (screenHeight - (headerHeight + footerHeight)) / rowStep;
        panelHeight = scrollMax * rowStep + (headerHeight + footerHeight);
        panelX = 60;
        panelY = screenHeight - panelHeight >> 1;

        slideOffset = Images.width(""
                .charAt(3)) + 7;
        listStartX = 0;
        spareCounterA = 0;
        spareCounterB = 0;

        columnCount = 3;
        rowCount = totalItems / columnCount + (totalItems % columnCount == 0 ? 0 : 1);
        scrollable = rowCount > scrollMax + 1;
        showDownArrow = scrollable;

        showMessage(Menu.cursor[sourceId], slotItems[Menu.cursor[sourceId]], phase);
        Images.width(""
                .charAt(3));

        slotsPerRow = 3;
        if (sourceId == 12) {
            setSlideIn(false);
        } else {
            setSlideIn(true);
        }

        scrollAnim = 0;
        scrollVelocity = 0;
        int arrowHeight = Images.height(384);
        computeCellPosition(0, 1);
        upArrowY = panelY + headerHeight - 40 - arrowHeight - 2;
        downArrowY = panelY + panelHeight - arrowHeight - 6;

        Hud.reset();
        layoutReady = false;

        int tier = Progress.level / 10;
        int placed = 0;

        for (int itemIndex = 0; itemIndex < totalItems && placed < tierSlots[tier].length; itemIndex++) {
            if (Progress.level < 11) {
                if (slotItems[itemIndex] == 2) {
                    placeItem(2, itemIndex);
                    placed++;
                }
            } else if (Progress.level < 20) {
                if (slotItems[itemIndex] == 22) {
                    placeItem(22, itemIndex);
                    placed++;
                }
            } else if (Progress.level < 30) {
                if (slotItems[itemIndex] == 2) {
                    placeItem(2, itemIndex);
                    placed++;
                } else if (slotItems[itemIndex] == 29) {
                    placeItem(29, itemIndex);
                    placed++;
                }
            } else if (Progress.level < 40) {
                if (slotItems[itemIndex] == 22) {
                    placeItem(22, itemIndex);
                    placed++;
                } else if (slotItems[itemIndex] == 29) {
                    placeItem(29, itemIndex);
                    placed++;
                }

                if (Progress.level >= midTierStart && Progress.level <= midTierEnd) {
                    if (slotItems[itemIndex] == 20) {
                        placeItem(20, itemIndex);
                        placed++;
                    }
                } else if (placed == tierSlots[tier].length - 1) {
                    break;
                }
            } else {
                if (slotItems[itemIndex] == 2) {
                    placeItem(2, itemIndex);
                    placed++;
                }

                if (Progress.level >= topTierStart) {
                    if (slotItems[itemIndex] == 30) {
                        placeItem(30, itemIndex);
                        placed++;
                    }
                } else if (placed == tierSlots[tier].length - 1) {
                    break;
                }
            }
        }

        layoutReady = true;
    }

    /**
     * Handle cursor key input for navigating the grid and the bar and for placing and removing items.
     *
     * @param cursorIndex index into the menu cursor arrays
     * @param keyMask  key bitmask (8192 right, 4096 left, 16384 up, 32768 down, 65536 select)
     */
    private static void handleCursorKey(int cursorIndex, int keyMask) {
        if (phase != 1 && phase != 0) {
            return;
        }

        if (slideRemaining != 0) {
            return;
        }

        int index = Menu.cursor[cursorIndex];
        if (keyMask == 65536
                && phase != 0 && cursorIndex == 11
                && (isUnlockedId(slotItems[index]) || isBonusId(slotItems[index]))) {
            return;
        }

        boolean moveCursor = true;

        if (phase == 1) {
            int columns = columnCount;
            int rows = rowCount;
            int row = index / columns;
            int col = index % columns;
            int rowStart = row;

            if (keyMask == 8192) { // right
                col++;
                if (col > columns - 1) {
                    col = 0;
                }
            } else if (keyMask == 4096) { // left
                col--;
                if (col < 0) {
                    if (activeCount > 0) {
                        pushSelection(0, 0, cursorIndex);
                        moveCursor = false;
                    } else {
                        col = columns - 1;
                    }
                }
            } else if (keyMask == 16384) { // up
                row--;
                if (row < 0) {
                    row = rows - 1;
                }
            } else if (keyMask == 32768) { // down
                row++;
                if (row > rows - 1) {
                    col = 0;
                    row = 0;
                }
            } else if (keyMask == 65536) { // select
                if (activeCount < Loadout.capacity) {
                    boolean placed = placeItem(slotItems[index], index);
                    if (placed) {
                        col++;
                        if (col > columns - 1) {
                            col = 0;
                            row = Math.min(row + 1, rows - 1);
                            if (rowStart == row) {
                                col = columns - 1;
                            }
                        }
                    } else {
                        removeItem(findSlotOfItem(index));
                    }
                } else if ((usedMask & (1L << index)) != 0) {
                    removeItem(findSlotOfItem(index));
                }
            }

            if (moveCursor) {
                Menu.cursor[cursorIndex] = Math.min(row * columns + col, totalItems - 1);
                computeCellPosition(Menu.cursor[cursorIndex], 1);
                fillBounds(bounds);
                int oldCellY = cellY;
                int viewBottom = bounds[boundsYIndex] + (bounds[boundsHeightIndex]);
                int cellHeight = Images.height(""
                        .charAt(3));
                int clampedY = Utils.clamp(oldCellY, bounds[boundsYIndex], viewBottom - cellHeight);
                scrollOffsetPx += clampedY - oldCellY;
                if (scrollOffsetPx > scrollAnim) {
                    scrollVelocity = Math.max((scrollOffsetPx - scrollAnim << 12) / 4, 36864);
                } else if (scrollOffsetPx < scrollAnim) {
                    scrollVelocity = Math.min((scrollOffsetPx - scrollAnim << 12) / 4, -36864);
                } else {
                    scrollVelocity = 0;
                }
            }

            if (scrollable && rowStart != row) {
                int rowHeight = Images.height(""
                        .charAt(3));
                int rowStep = rowHeight + 6;

                if (row - scrollTop >= scrollMax) {
                    scrollDelta = -((row - scrollMax + 1) * rowStep);
                    scrollTop++;
                    showUpArrow = true;
                } else if (row - scrollTop < 0) {
                    scrollDelta = -(row * rowStep);
                    scrollTop--;
                    showDownArrow = true;
                }
            }

            if (row == 0) {
                scrollTop = row;
                showUpArrow = false;
            } else if (row == rowCount - 1) {
                scrollTop = row - scrollMax + 1;
                showDownArrow = false;
            }
        } else {
            if (keyMask == 8192) { // right
                pushSelection(1, Menu.previousCursor[cursorIndex], cursorIndex);
                moveCursor = false;
            } else if (keyMask == 4096) { // left
            } else if (keyMask == 16384) { // up
                index--;
                if (index < 0) {
                    index = activeCount - 1;
                }
            } else if (keyMask == 32768) { // down
                index++;
                if (index > activeCount - 1) {
                    index = 0;
                }
            } else if (keyMask == 65536) { // select
                removeItem(index);

                int remaining = countMatchable();
                if (remaining <= 0) {
                    pushSelection(1, Menu.previousCursor[cursorIndex], cursorIndex);
                    moveCursor = false;
                } else if (remaining <= index) {
                    Menu.cursor[cursorIndex] -= 1;
                    moveCursor = false;
                }
            }

            if (moveCursor) {
                Menu.cursor[cursorIndex] = index;
            }
        }

        if (phase == 1) {
            showMessage(Menu.cursor[cursorIndex], slotItems[Menu.cursor[cursorIndex]], phase);
            return;
        }

        int seen = 0;
        int selectedType = 0;
        for (int slot = 0; slot < 7 && seen < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }
            seen++;

            int base = slot * entrySize;
            if (slotData[base] == Menu.cursor[cursorIndex]) {
                selectedType = slotData[base + typeOffset];
                break;
            }
        }

        showMessage(Menu.cursor[cursorIndex], selectedType, phase);
    }

    /**
     * Snapshot the current selection into the previous-selection slot, then overwrite it.
     *
     * @param phase   new cursor phase (1 = grid, 0 = bar)
     * @param controlIndex  new cursor value
     * @param cursorIndex       index in the menu cursor arrays
     */
    private static void pushSelection(int phase, int controlIndex, int cursorIndex) {
        GameBoard.phase = phase;
        Menu.previousCursor[cursorIndex] = Menu.cursor[cursorIndex];
        Menu.cursor[cursorIndex] = controlIndex;
    }

    /** Counts occupied bar slots that are idle or moving in. */
    static int countMatchable() {
        int usedCount = 0;
        int seen = 0;

        for (int slot = 0; slot < 7 && seen < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }
            seen++;

            int base = slot * entrySize;
            int state = slotData[base + stateOffset];
            int type = slotData[base + typeOffset];
            if (type == -1) {
                continue;
            }

            if (state != 0 && state != 1) {
                continue;
            }
            usedCount++;
        }

        return usedCount;
    }

    /**
     * Places an item into the first free bar slot.
     *
     * @param id   item type
     * @param bonusId index of the item in the grid
     * @return false if the item is already placed
     */
    static boolean placeItem(int id, int bonusId) {
        if ((usedMask & (1L << bonusId)) != 0) {
            return false;
        }

        int usedCount = 0;
        for (int slot = 0; slot < 7; slot++) {
            if (isSlotOccupied(slot)) {
                continue;
            }

            int base = slot * entrySize;
            slotData[base + idOffset] = bonusId;
            slotData[base] = usedCount = countMatchable();
            slotData[base + typeOffset] = id;
            animateSlot(slot, bonusId, slotData[base], 1, 0, 31);
            usedMask |= 1L << bonusId;
            activeCount++;
            break;
        }

        if (usedCount >= slotsPerRow && usedCount % slotsPerRow == 0) {
            scrollPos = 0;
            scrollSpeed = 63488;
            scrollTarget = Images.height(""
                    .charAt(3)) << 12;
        }

        return true;
    }

    /** Puts an item type into the first free bar slot without animation. */
    static void addToFirstEmptySlot(int id) {
        for (int i = 0; i < 7; i++) {
            if (!isSlotOccupied(i)) {
                int base = i * entrySize;
                slotData[base + typeOffset] = id;
                activeCount++;
                return;
            }
        }
    }

    /**
     * Starts removing the item at a bar position and moves the following items up.
     *
     * @param sourceSlot the bar position to remove
     */
    static void removeItem(int sourceSlot) {
        if (sourceSlot < 0) {
            return;
        }

        int seen = 0;

        for (int slot = 0; slot < 7 && seen < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }
            seen++;

            int base = slot * entrySize;
            int position = slotData[base];
            if (position == sourceSlot) {
                if (activeCount - 1 == slotsPerRow && (activeCount - 1) % slotsPerRow == 0) {
                    scrollPos = Images.height(""
                            .charAt(3)) << 12;
                    scrollSpeed = -63488;
                    scrollTarget = 0;
                }

                animateSlot(slot, slotData[slot * entrySize], slotData[slot * entrySize + idOffset], 0, 1, 31);
                slotData[slot * entrySize] = -1;
                int checked = 0;

                for (int other = 0; other < 7 && checked < activeCount; other++) {
                    if (!isSlotOccupied(other)) {
                        continue;
                    }
                    checked++;

                    int otherBase = other * entrySize;
                    int otherPosition = slotData[otherBase];
                    if (otherPosition > position) {
                        animateSlot(other, otherPosition, otherPosition - 1, 0, 0, 31);
                        slotData[otherBase]--;
                    }
                }
                break;
            }
        }
    }

    /**
     * Checks whether a bar slot holds an item.
     *
     * @param slot the slot index
     * @return true if the slot has an item type
     */
    static boolean isSlotOccupied(int slot) {
        if (slotData[entrySize * slot + typeOffset] != -1) {
            return true;
        }
        return false;
    }

    /**
     * Set up the animation of a slot from one cell position to another.
     *
     * @param slotIndex the slot index being animated
     * @param fromIndex  cell index of the start position
     * @param toIndex  cell index of the target position
     * @param fromLayout    layout of the start cell (1 = grid, 0 = bar)
     * @param toLayout    layout of the target cell; 1 also marks the slot as moving out
     * @param frames       not used; the speed is fixed
     */
    private static void animateSlot(int slotIndex, int fromIndex, int toIndex, int fromLayout, int toLayout, int frames) {
        int base = entrySize * slotIndex;

        if (toLayout == 0) {
            slotData[base + stateOffset] = 1;
        } else {
            slotData[base + stateOffset] = 2;
        }

        computeCellPosition(fromIndex, fromLayout);

        int startX = slotData[base + posX] = cellX << 12;
        int startY = slotData[base + posY] = cellY << 12;

        computeCellPosition(toIndex, toLayout);

        int endX = cellX << 12;
        int endY = cellY << 12;

        int deltaX = endX - startX;
        int deltaY = endY - startY;

        slotData[base + targetX] = endX;
        slotData[base + targetY] = endY;

        Vec2.set(deltaX, deltaY);
        Vec2.setLength(Vec2.x, Vec2.y, 4096 * 31);
        slotData[base + velX] = Vec2.x;
        slotData[base + velY] = Vec2.y;

        if (!layoutReady) {
            slotData[base + posX] = endX;
            slotData[base + posY] = endY;
        }
    }

    /**
     * Compute the pixel position for a cell into cellX and cellY.
     *
     * @param cellIndex       cell index to compute position for
     * @param cellType cell type: 1 = grid layout, 0 = bar layout
     */
    static void computeCellPosition(int cellIndex, int cellType) {
        slotsPerRow = 3;
        int paddingX = Images.width(""
                .charAt(3)) + 7;
        int paddingY = Images.height(""
                .charAt(3));

        int screenX = 0;
        int screenY = 0;

        if (cellType == 1) {
            int rowInSlice = cellIndex / slotsPerRow;
            int colInSlice = cellIndex % slotsPerRow;
            screenX = bounds[0] + colInSlice * paddingX + 11;
            screenY = bounds[boundsYIndex] + scrollDelta + rowInSlice * (paddingY + 6);
        } else {
            int sideCount_local = slotsPerRow;
            int colInSlice = cellIndex % sideCount_local;
            int rowInSlice = cellIndex / sideCount_local;
            screenX = listStartX;
            screenY = 5 + (rowInSlice * sideCount_local + colInSlice) * paddingY;
        }

        cellX = screenX;
        cellY = screenY;
    }

    /**
     * Fill the bounds array with the grid view geometry.
     *
     * @param boundsBuffer output array [panelX, top, panelWidth, height]
     */
    private static void fillBounds(int[] boundsBuffer) {
        boundsBuffer[0] = panelX;
        boundsBuffer[boundsWidthIndex] = panelWidth;
        int headerHeight = Images.height(393);
        boundsBuffer[boundsYIndex] = panelY + headerHeight + (15);
        boundsBuffer[boundsYIndex] = panelY + headerHeight;
        boundsBuffer[boundsHeightIndex] = panelHeight - headerHeight;
    }

    /**
     * Display the info label for an item next to its cell.
     *
     * @param cellIndex  cell index to show the label for
     * @param type item type, nothing is shown if negative
     * @param layout  cell type: 1 = grid, 0 = bar
     */
    private static void showMessage(int cellIndex, int type, int layout) {
        if (type < 0) {
            return;
        }
        short nameId = (short) ""
                .charAt(type);

        computeCellPosition(cellIndex, layout);
        int labelTop = cellY;

        if (layout == 1) {
            labelTop += scrollOffsetPx;
        }

        int gap = Images.height(""
                .charAt(3)) + 7;
        int cellSpan = Images.height(""
                .charAt(3)) + 6;
        int spaceAbove = labelTop;
        int spaceBelow = ScreenMetrics.size(2, 4) - (labelTop + gap);

        InfoText.text.setLength(0);
        Strings.format(InfoText.text, "", nameId, false, 1);
        int font = Styles.fontFor(Menu.screen);

        int maxHeight = Math.max(spaceAbove, spaceBelow);
        int wrapWidth = Math.min(ScreenMetrics.size(2, 3), 354);
        InfoText.shownLines = -1;
        InfoText.totalLines = 0;

        // widen the box until the whole text fits
        while (InfoText.shownLines < InfoText.totalLines) {
            InfoText.wrap(InfoText.text, 0, InfoText.text.length(), wrapWidth, maxHeight, font, false, 1, true, 0, 0);
            wrapWidth += 118;
        }

        labelX = cellX + cellSpan / 2 - InfoText.width / 2;
        labelX = Math.max(labelX, 0);
        labelX = Math.min(labelX, ScreenMetrics.size(2, 3) - (InfoText.width));
        labelY = 0;
        int captionFont = Styles.fontFor(Menu.screen);
        short captionId = (short) ""
                .charAt(nameId);
        int screenWidth = ScreenMetrics.size(2, 3);
        InfoText.show(captionId, screenWidth, ScreenMetrics.size(2, 4) - 5 - Fonts.height(captionFont), 0, screenWidth, 3, captionFont, ScreenMetrics.size(2, 3) / 10, 0, -1, 0);
    }

    /** Hands the chosen items to the loadout, in bar order, or all available items if the bar is empty. */
    static void refreshItems() {
        Hud.refresh();

        if (Settings.locked) {
            return;
        }

        if (activeCount > 0) {
            int next = 0;
            for (int slot = 0; slot < 7 && next < activeCount; slot++) {
                if (isSlotOccupied(slot)) {
                    int base = slot * entrySize;
                    if (slotData[base] == next) {
                        Loadout.add(slotData[base + typeOffset], slotData[base]);
                        next++;
                    }
                }
                // sweep the slots again until every position has been found
                if (slot + 1 >= 7 && next < activeCount) {
                    slot = -1;
                }
            }
        } else {
            boolean hasDefault = false;
            int position = 0;
            for (int index = 0; index < slotItems.length; index++) {
                if (slotItems[index] == 2) {
                    hasDefault = true;
                    Loadout.add(slotItems[index], position++);
                }
            }

            for (int index = 0; index < slotItems.length && slotItems[index] != -1; index++) {
                if (slotItems[index] != 2 || !hasDefault) {
                    Loadout.add(slotItems[index], position++);
                }
            }
        }

        Loadout.layout(0, 0, ScreenMetrics.size(2, 4), 0, ScreenMetrics.size(2, 3), false);
    }

    /** Appends an item type to the available items and marks it as owned. */
    static void addItem(int type) {
        if (type < 0 || type >= slotItems.length) {
            return;
        }

        for (int index = 0; index < slotItems.length; index++) {
            if (slotItems[index] == -1) {
                slotItems[index] = type;
                Inventory.ownedMask |= 1L << type;
                itemCount++;
                break;
            }
        }
    }

    /** Update all animations once per frame (slots, bar offset, label, scrolling and slides). */
    static void updateAnimations() {
        int damping = Settings.damping;

        for (int slot = 0; slot < 7 && 0 < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }

            int base = entrySize * slot;
            int state = slotData[base + stateOffset];
            if (state == 1 || state == 2) {
                int x = slotData[base + posX];
                int y = slotData[base + posY];
                int speedX = slotData[base + velX];
                int speedY = slotData[base + velY];
                int endX = slotData[base + targetX];
                int endY = slotData[base + targetY];
                int newX;
                if (speedX > 0) {
                    newX = Math.min(x + speedX, endX);
                    if (speedX > damping) {
                        speedX = Math.max(Fixed.mul(speedX, damping), 16384);
                    }
                } else {
                    newX = Math.max(x + speedX, endX);
                    if (speedX < damping) {
                        speedX = Math.min(Fixed.mul(speedX, damping), -16384);
                    }
                }

                int newY;
                if (speedY > 0) {
                    newY = Math.min(y + speedY, endY);
                    if (speedY > damping) {
                        speedY = Math.max(Fixed.mul(speedY, damping), 16384);
                    }
                } else {
                    newY = Math.max(y + speedY, endY);
                    if (speedY < damping) {
                        speedY = Math.min(Fixed.mul(speedY, damping), -16384);
                    }
                }

                slotData[base + posX] = newX;
                slotData[base + posY] = newY;
                slotData[base + velX] = speedX;
                slotData[base + velY] = speedY;
                slotData[base + targetX] = endX;
                slotData[base + targetY] = endY;

                if (newX == endX && newY == endY) {
                    if (state == 2) {
                        activeCount--;
                        usedMask &= ~(1L << (slotData[base + idOffset]));
                        slotData[base + typeOffset] = -1;
                    }
                    slotData[base + stateOffset] = 0;
                }
            }
        }

        if (scrollSpeed != 0) {
            int barDamping = Settings.damping;
            int position = scrollPos;
            int speed = scrollSpeed;
            int target = scrollTarget;
            int newPosition;

            if (speed > 0) {
                newPosition = Math.min(position + speed, target);
                if (speed > barDamping) {
                    scrollSpeed = Math.max(Fixed.mul(speed, barDamping), 16384);
                }
            } else {
                newPosition = Math.max(position + speed, target);
                if (speed < barDamping) {
                    scrollSpeed = Math.min(Fixed.mul(speed, barDamping), -16384);
                }
            }

            scrollPos = newPosition;
            if (newPosition == target) {
                scrollSpeed = 0;
            }
        }

        if (slideRemaining == 0) {
            int step = Utils.clamp(labelY, 1, 50);
            labelY = Math.min(labelY + step, 100);
            InfoText.update();
        }

        if (scrollVelocity != 0) {
            Spring.step(scrollVelocity, 4096, Settings.scrollStiffness, scrollAnim << 12, scrollOffsetPx << 12);
            scrollAnim = Fixed.toInt(Spring.position);
            scrollVelocity = Spring.velocity;
        }

        if (slideRemaining != 0) {
            Spring.step(slideRemaining, 4096, slideStiffness, panelX << 12, slideTarget << 12);
            panelX = Fixed.toInt(Spring.position);
            slideRemaining = Spring.velocity;
        }

        if (animRemaining != 0) {
            Spring.step(animRemaining, 4096, listStiffness, listStartX << 12, 0);
            listStartX = Fixed.toInt(Spring.position);
            animRemaining = Spring.velocity;
        }

        if (Menu.screen == 11 && slidingOut && slideRemaining == 0) {
            Transition.begin();
        }

        Hud.update();
        Hud.setOffset(0, 0);
    }

    /**
     * Start sliding the panel and the bar in, or the panel out.
     *
     * @param slideIn true to slide in, false to slide out
     */
    private static void setSlideIn(boolean slideIn) {
        if (slideIn) {
            slidingOut = false;
            panelX = -panelWidth;
            slideRemaining = 245760;
            slideTarget = Images.width(""
                    .charAt(3)) + 7;
            slideStiffness = Settings.slideInStiffness;
            listStartX = -slideOffset;
            animRemaining = 245760;
            pendingCount = 0;
            listStiffness = Settings.slideInStiffness;
            return;
        }

        slidingOut = true;
        panelX = 0;
        slideRemaining = -114688;
        slideTarget = -panelWidth;
        slideStiffness = Settings.slideOutStiffness;
    }

    /**
     * @return number of available item types
     */
    static int getItemCount() {
        return itemCount;
    }

    /** Slides the panel out once the bar is full. */
    static void checkFull() {
        if (activeCount == Loadout.capacity) {
            setSlideIn(false);
        }
    }

    /**
     * Render the board: panel frame, item grid, empty cells, the bar and its items.
     *
     * @param g   graphics context
     * @param frame value passed on to the style setup
     */
    static void paint(Graphics g, int frame) {
        Images.resetClip(g, 2);

        Styles.setFrame(frame);

        Images.width(""
                .charAt(3));
        int cellHeight = Images.height(""
                .charAt(3));
        fillBounds(bounds);

        int left = panelX;
        int top = panelY - 15;

        if (ScreenMetrics.isLayerVisible(2)) {
            int cornerWidth = Images.width(393);
            int cornerHeight = Images.height(393);
            int footerWidth = Images.width(209);
            int footerHeight = Images.height(209);
            int tileWidth = Images.width(382);
            int tileHeight = Images.height(382);

            int innerWidth = panelWidth - (cornerWidth << 1);
            int innerHeight = panelHeight - (cornerHeight + footerHeight);
            int tileColumns = innerWidth / tileWidth;
            int tileRows = innerHeight / tileHeight + (innerHeight % tileHeight == 0 ? 0 : 1);
            int tileLeft = left + cornerWidth;
            int tileTop = top + cornerHeight;

            for (int row = 0; row <= tileRows; row++) {
                for (int column = 0; column <= tileColumns; column++) {
                    int x = tileLeft + column * tileWidth;
                    int y = tileTop + row * tileHeight;
                    if (x + tileWidth > left + panelWidth) {
                        x = left + panelWidth - tileWidth;
                    }

                    if (y + tileHeight > top + panelHeight) {
                        y = top + panelHeight - tileHeight;
                    }

                    Images.draw(g, 382, x, y, 20);
                }
            }

            Images.drawTransformed(g, 393, 0, left, top, 20);
            Images.drawTransformed(g, 393, 1, left + (panelWidth - cornerWidth), top, 20);
            int headerWidth = panelWidth - (cornerWidth << 1);
            int headerTileWidth = Images.width(220);
            int headerTiles = headerWidth / headerTileWidth + (headerWidth % headerTileWidth == 0 ? 0 : 1);
            int headerLeft = left + cornerWidth;
            Images.clipRect(g, headerLeft, top, headerWidth, cornerHeight);

            for (int tile = 0; tile < headerTiles; tile++) {
                Images.draw(g, 220, headerLeft + tile * headerTileWidth, top, 20);
            }

            Images.resetClip(g, 2);

            int titleFontHeight = Fonts.height(6);
            Labels.draw(g, 79, left + (panelWidth >> 1), top + (Math.abs(16 - titleFontHeight) >> 1), 6, 2, 2);

            int sideWidth = Images.width(160);
            int sideTileHeight = Images.height(160);
            int sideHeight = panelHeight - (cornerHeight + footerHeight);
            int sideTiles = sideHeight / sideTileHeight + (sideHeight % sideTileHeight == 0 ? 0 : 1);
            int sideTop = top + cornerHeight;
            int rightSide = left + (panelWidth - sideWidth);

            for (int tile = 0; tile < sideTiles; tile++) {
                Images.clipRect(g, left, sideTop, sideWidth, sideHeight);
                Images.draw(g, 160, left, sideTop + tile * sideTileHeight, 20);
                Images.resetClip(g, 2);
                Images.clipRect(g, rightSide, sideTop, sideWidth, sideHeight);
                Images.drawTransformed(g, 160, 1, rightSide, sideTop + tile * sideTileHeight, 20);
                Images.resetClip(g, 2);
            }

            int footerTop = top + (panelHeight - footerHeight);
            Images.draw(g, 209, left, footerTop, 20);
            Images.drawTransformed(g, 209, 1, left + (panelWidth - footerWidth), footerTop, 20);
            // the side tile is drawn rotated along the bottom edge
            int bottomTileWidth = Images.height(160);
            int bottomHeight = Images.width(160);
            int bottomWidth = panelWidth - (footerWidth << 1);
            int bottomTiles = bottomWidth / bottomTileWidth + (bottomWidth % bottomTileWidth == 0 ? 0 : 1);
            int bottomLeft = left + footerWidth;
            int bottomTop = top + (panelHeight - bottomHeight);
            Images.clipRect(g, bottomLeft, bottomTop, bottomWidth, bottomHeight);

            for (int tile = 0; tile < bottomTiles; tile++) {
                Images.drawRotated(g, 160, 6, bottomLeft + tile * bottomTileWidth, bottomTop, 20);
            }

            Images.resetClip(g, 2);

            int arrowWidth = Images.width(384);
            int arrowLeft = left + (panelWidth - arrowWidth >> 1);
            if (showUpArrow) {
                Images.draw(g, 384, arrowLeft, upArrowY - 20, 20);
            }

            if (showDownArrow) {
                Images.draw(g, 314, arrowLeft, downArrowY - 20, 20);
            }

            int markerWidth = Images.width(272);
            int markerHeight = Images.height(272);
            Images.draw(g, 272, ScreenMetrics.size(2, 3) - markerWidth, ScreenMetrics.size(2, 4) - markerHeight >> 1, 20);
        }

        Images.setClip(g, bounds[0], bounds[boundsYIndex], bounds[boundsWidthIndex], bounds[boundsHeightIndex]);

        for (int slot = 0; slot < totalItems; slot++) {
            computeCellPosition(slot, 1);

            if (cellY + cellHeight <= bounds[boundsYIndex] + bounds[boundsHeightIndex]) {
                int type = slotItems[slot];
                boolean taken = (usedMask & (1L << slot)) != 0;
                if (isUnlockedId(type) || isBonusId(type)) {
                    taken = true;
                }

                ItemIcons.draw(g, type, -1, cellX, cellY, false, taken, true, true, true);
            }
        }

        Images.resetClip(g, 2);

        for (int slot = totalItems; slot < "".length(); slot++) {
            computeCellPosition(slot, 1);
            int x = cellX;
            int y = cellY;
            if (y + cellHeight <= bounds[boundsYIndex] + bounds[boundsHeightIndex]) {
                Images.draw(g, 297, x, y, 20);
            }
        }

        Images.resetClip(g, 2);

        int offsetY = 0;
        int offsetX = -1;
        int barCellWidth = Images.width(""
                .charAt(3));
        int barCellHeight = Images.height(""
                .charAt(3));
        int drawn = 0;
        computeCellPosition(0, 0);
        int barCellLeft = cellX + offsetX;
        int cellWidth = Images.width(""
                .charAt(3));
        int barWidth = Images.width(437);
        int barEndHeight = Images.height(437);
        int barLeft = barCellLeft - (barWidth - cellWidth >> 1);
        Images.draw(g, 437, barLeft, 0, 20);
        int barBottom = ScreenMetrics.size(2, 4) - barEndHeight;
        Images.drawTransformed(g, 437, 2, barLeft, barBottom, 20);
        int barTop = barEndHeight;
        int barTileHeight = Images.height(488);
        int barMiddle = barBottom - barTop;
        int barTiles = barMiddle / barTileHeight + (barMiddle % barTileHeight == 0 ? 0 : 1);
        Images.setClip(g, barLeft, barTop, barWidth, barMiddle);

        for (int tile = 0; tile < barTiles; tile++) {
            Images.draw(g, 488, barLeft, barTop + tile * barTileHeight, 20);
        }

        Images.resetClip(g, 2);

        // bar positions that are not covered by an idle item
        long emptyMask = Utils.lowMask((long) Loadout.capacity);

        for (int slot = 0; slot < 7 && drawn < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }

            int base = slot * entrySize;
            int position = slotData[base];
            int type = slotData[base + typeOffset];
            drawn++;

            if (slotData[base + stateOffset] == 0) {
                computeCellPosition(position, 0);
                emptyMask &= ~(1L << position);
                Images.draw(g, "".charAt(type), cellX + offsetX, cellY + offsetY, 20);
                InfoText.drawString(g, (short) ""
                        .charAt(type), cellX + 55 + offsetX, cellY + 36 + offsetY, 2, 2, false);
            }
        }

        for (int position = Utils.nextSetBit(emptyMask, 0); position != -1; position = Utils.nextSetBit(emptyMask, position + 1)) {
            computeCellPosition(position, 0);
            g.setColor(5975318);
            Images.fillRect(g, cellX + offsetX + 4, cellY + offsetY + 4, barCellWidth - 8, barCellHeight - 8);
        }

        int moving = 0;
        for (int slot = 0; slot < 7 && moving < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }

            int base = slot * entrySize;
            int type = slotData[base + typeOffset];
            moving++;
            if (slotData[base + stateOffset] == 0) {
                continue;
            }

            cellX = Fixed.toInt(slotData[base + posX]);
            cellY = Fixed.toInt(slotData[base + posY]);
            Images.draw(g, "".charAt(type), cellX + offsetX, cellY + offsetY, 20);
            InfoText.drawString(g, (short) ""
                    .charAt(type), cellX + 55 + offsetX, cellY + 36 + offsetY, 2, 2, false);
        }

        Images.resetClip(g, 2);
    }

    /**
     * Handle key input for the board screen.
     *
     * @param cursorIndex  cursor index
     * @param keys key codes: [up, down, left, right, select, confirm]
     */
    static void handleKey(int cursorIndex, int[] keys) {
        if (Menu.isPressed(1024)) {
            Menu.setScreen(35, false, false);
            Sounds.beep();
        } else if (Menu.isPressed(keys[5])) {
            int placed = countMatchable();
            if (placed >= Loadout.capacity) {
                phase = -1;
            } else {
                Sounds.beep();
            }
        } else {
            if (Menu.isPressed(keys[1])) {
                handleCursorKey(cursorIndex, 32768);
            } else if (Menu.isPressed(keys[0])) {
                handleCursorKey(cursorIndex, 16384);
            } else if (Menu.isPressed(keys[3])) {
                handleCursorKey(cursorIndex, 8192);
            } else if (Menu.isPressed(keys[2])) {
                handleCursorKey(cursorIndex, 4096);
            } else if (Menu.isPressed(keys[4])) {
                handleCursorKey(cursorIndex, 65536);
            }
        }
    }

    /**
     * Finds the first listed item type that is not yet available.
     *
     * @return the item type, or -1 if all are available
     */
    static int findFreeItemId() {
        for (int index = 0; index < "".length(); index++) {
            int candidate = (short) ""
                    .charAt(index);
            if (candidate >= slotItems.length) {
                continue;
            }
            boolean owned = false;
            if (candidate >= 0 && candidate < slotItems.length) {
                for (int item = 0; item < slotItems.length; item++) {
                    if (slotItems[item] == candidate) {
                        owned = true;
                        break;
                    }

                    if (slotItems[item] == -1) {
                        break;
                    }
                }
            }

            if (!owned) {
                return candidate;
            }
        }

        return -1;
    }

    /**
     * Finds the bar position of a grid item.
     *
     * @param itemIndex index of the item in the grid
     * @return bar position, or -1 if the item is not placed
     */
    static int findSlotOfItem(int itemIndex) {
        int seen = 0;

        for (int slot = 0; slot < 7 && seen < activeCount; slot++) {
            if (!isSlotOccupied(slot)) {
                continue;
            }

            int base = slot * entrySize;
            if (itemIndex != slotData[base + idOffset]) {
                seen++;
            } else {
                return slotData[base];
            }
        }

        return -1;
    }
}
