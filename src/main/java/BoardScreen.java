/*
 * Runs a screen where the player moves items from a three-column grid of level items into a side
 * column of up to seven placed items, and animates each move in 12-bit fixed point. handleInput
 * sends keys to handleKey, which calls placeItem or removeItem; these fill the shared slotData
 * records and start animations that update advances each frame and paint draws. setCellPosition is
 * the shared layout step: it writes drawX and drawY, and callers read them right after the call.
 * open must run before input or painting, because it sizes the board, sets the row counts and
 * starts the slide-in; refreshActionBar hands the result to ActionBar.
 */
import javax.microedition.lcdui.Graphics;

// Board screen.

public final class BoardScreen implements Navigable, Paintable {

    // Item codes that are always treated as fixed.
    private static int[] specialCodes = {};

    static int cursorIndex = 0;

    // Field offsets inside the animation data array.
    private static int idSlot = 1;
    static  int itemSlot;                  // holds item ID, -1 = empty
    private static int startXSlot;                  // x pixel << 12
    private static int startYSlot;                  // y pixel << 12
    private static int deltaXSlot;                  // horizontal movement
    private static int deltaYSlot;                  // vertical movement
    private static int targetXSlot;                 // stopping x << 12
    private static int targetYSlot;                 // stopping y << 12
    private static int stateSlot;                   // 0 still, 1 moving in, 2 moving out

    /**
     * The chained assignments number the record fields as idSlot 1, itemSlot 2, startXSlot 3,
     * startYSlot 4, deltaXSlot 5, deltaYSlot 6, targetXSlot 7, targetYSlot 8 and stateSlot 9,
     * which gives a stride of 10. Offset 0 holds the item's position in the side column, and -1
     * once it starts sliding out. idSlot holds the board cell the item was taken from.
     */
    static  int slotStride = (stateSlot = (targetYSlot = (targetXSlot = (deltaYSlot = (deltaXSlot = (startYSlot = (startXSlot = (itemSlot = 1 + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1) + 1; // 10
    /**
     * Seven records of slotStride ints, 70 in all. A record is free when its itemSlot entry is -1,
     * and reset frees every record by filling the whole array with -1.
     */
    static final int[] slotData = new int[7 * slotStride]; // all on-board item data

    /**
     * Counts occupied records, including ones still sliding out. placeItem and addItem raise it;
     * it drops only in update, when an outgoing slide ends.
     */
    static int activeCount;                 // items currently on board
    static int visibleRows = 3;
    /**
     * While false, animateSlot moves each new animation's start onto its target, so the items that
     * open presets appear at rest instead of sliding in.
     */
    private static boolean layoutDone = false;

    // Input mode and focus.
    private static int inputMode;                      // 0 panel grid, 1 board grid, -1 locked
    /**
     * Set by open from the board height. rowCount is the ceiling of levelSize over columnCount.
     */
    static int visibleRowCount;             // rows that fit in the board
    static int rowCount;                    // total amount of rows
    private static int columnCount;                       // items per row

    /**
     * Output of setCellPosition. Every call overwrites these, so a caller must read them before
     * the next layout call, including the one inside showItemInfo or animateSlot.
     */
    static int drawX;
    static int drawY;

    /**
     * Bit n is set by placeItem when an item is taken from board cell n, and cleared by update
     * when that item's outgoing slide ends. A second placeItem on the same cell is rejected while
     * the bit is set, and paint uses the bit to draw the cell as placed.
     */
    static long usedMask;                   // bit per palette index that is already placed
    private static int textX;
    private static int textY;

    static  boolean needsRedraw;

    // Cells per row in the layout grid.
    private static int groupSize;

    // Scrolling for the board container and panel.
    private static int scrollX;
    /**
     * scrollX moves toward scrollLimit by scrollSpeed, all shifted left 12 bits. A nonzero
     * scrollSpeed means the column scroll is running, and update sets it to 0 on arrival.
     */
    private static int scrollLimit;
    private static int scrollSpeed;
    private static boolean scrollable = false;

    /**
     * pageTop is the first board row in view. pageShift is a non-positive pixel offset that
     * setCellPosition adds to every board cell's y, so changing it scrolls the whole grid.
     */
    static int pageTop = 0;
    static int pageShift = 0;
    static boolean showUpArrow = false;
    static boolean showDownArrow = false;
    private static int upArrowY = 0;
    private static int downArrowY = 0;
    private static boolean initialized = false;
    /**
     * boardX is animated by the slide in update, while boardY stays where open centred it.
     */
    private static int boardX;
    private static int boardY;
    private static int boardWidth;
    static  int boardHeight;
    /**
     * Nonzero while the board slides. handleKey ignores keys and update pauses the text progress
     * during the slide.
     */
    private static int slideVelocity;
    private static int slideDamping;
    private static int slideEndTarget;
    /**
     * Set true only by the closing slide. On screen 11, update starts ScreenTransition once that
     * slide has stopped.
     */
    private static boolean panelOpen;
    /**
     * Filled by fillBoardRect as x, y, width and height at indices 0, yIndex, widthIndex and
     * heightIndex. The board-grid branch of setCellPosition reads it, so it must be filled before
     * board cells are laid out.
     */
    static int[] boardRect = new int[4];
    private static int reserved = 0;

    static int yIndex = 1;
    private static int widthIndex = 2;
    static  int heightIndex = 3;

    // Panel and board slide animation state.
    private static int panelAnimX;
    /**
     * panelAnimX is the side column's x, which slides from -panelInset toward 0.
     */
    private static int panelInset;
    private static int panelAnimVelocity;
    private static int panelAnimDamping;
    private static int panelHold;

    // Board scroll position and target.
    private static int scrollPos;
    /**
     * cursorOffsetY is the target scrollPos moves toward. handleKey adds to it whenever the cursor
     * cell would fall outside the board rect, and showItemInfo adds it to the board cursor's y.
     */
    private static int cursorOffsetY;
    private static int scrollVelocity;

    /**
     * Item code per board cell, with -1 after the last entry. itemCount counts the entries, and
     * open copies it into levelSize.
     */
    static int[] levelItems = new int[ActionBar.ITEMS];
    static int itemCount;
    private static int touchAccum;
    private static int touchCount;
    static int levelSize;


    /**
     * Returns true for codes 21 to 28, but only on levels 20 to 29 or from level 40 on. For
     * example, code 24 on level 35 gives false.
     */
    public static boolean isSeasonalItem(int code) {
        // Only for levels 20-29 and from 40 on
        if (GameState.level < 40 && (GameState.level < 20 || GameState.level >= 30)) {
            return false;
        }
        if (code >= 21 && code <= 28) {
            return true;
        }
        return false;
    }

    /**
     * From level 40 on, an item counts as fixed when it is seasonal or listed in specialCodes.
     * handleKey refuses to take such an item on slot 11, and paint always draws it as placed.
     */
    public static boolean isFixedItem(int code) {
        // Early game restriction
        if (GameState.level < 40) {
            return false;
        }

        // Seasonal items count as fixed too
        if (isSeasonalItem(code)) {
            return true;
        }

        // Check special items
        for (int i = 0; i < specialCodes.length; i++) {
            if (specialCodes[i] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only once because of the initialized flag. It empties levelItems and seeds it with code
     * 3, and itemCount ends at 1 either way.
     */
    static void init() {
        if (!initialized) {
            AppLifecycle.fill(levelItems, -1);
            addLevelItem(3);
            itemCount = 1;
            initialized = true;
        }
    }

    static void clearRedraw() {
        needsRedraw = false;
    }
    /**
     * Clears all item records and the used-cell mask, and returns input to the board grid (mode 1)
     * with the column scroll and page arrows at rest.
     */
    static void reset() {
        activeCount = 0;
        AppLifecycle.fill(slotData, -1);
        inputMode = 1;
        usedMask = 0L;
        textX = 0;
        scrollX = 0;
        scrollLimit = 0;
        scrollSpeed = 0;
        scrollable = false;
        pageTop = 0;
        pageShift = 0;
        showUpArrow = false;
        showDownArrow = false;
        upArrowY = 0;
        downArrowY = 0;
        ActionDispatcher.ignoreInput = false;
        needsRedraw = false;
    }

    /**
     * Lays out the board for this selection slot, starts the slide and presets the level's items.
     * The board width is three card widths plus 36, which matches setCellPosition: an 11-pixel
     * margin, two 7-pixel gaps and an 11-pixel margin.
     */
    static void open(int slot) {
        reset();
        InputState.selection[slot] = 0;

        levelSize = itemCount;
        boardWidth = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3)) * 3 + 22 + 14;

        // Top and bottom frame heights.
        int cellPadL = Draw.height(375) + 16;
        int cellPadR = Draw.height(191) + 16;

        // One visible row of card height.
        int visibleRowHeight = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3)) + 7;

        // Screen height available for the board.
        int screenH = LayoutUtil.get(2, 4);

        // Cell row area after padding.
        int cellAreaH = screenH - (cellPadL + cellPadR);

        // How many rows can fit in that cell area.
        visibleRowCount = cellAreaH / visibleRowHeight;

        // Height of the board.
        boardHeight = visibleRowCount * visibleRowHeight + (cellPadL + cellPadR);

        boardX = 60;
        boardY = (screenH - boardHeight) >> 1;

        // Panel slides in from outside the board.
        panelInset = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3)) + 7;
        panelAnimX = 0;

        // Reset scroll and input state.
        touchAccum = 0;
        touchCount = 0;
        columnCount = 3;
        // Ceiling division. For example, 7 items in 3 columns gives 2 + 1 = 3 rows.
        rowCount = (levelSize / columnCount) + (levelSize % columnCount == 0 ? 0 : 1);
        // Paging is enabled only when the rows exceed the visible ones by more than one, and the
        // down arrow starts visible exactly then.
        scrollable = (rowCount > visibleRowCount + 1);
        showDownArrow = scrollable;
        showItemInfo(InputState.selection[slot], levelItems[InputState.selection[slot]], inputMode);
        Draw.width(GameTables.ITEM_SPRITE
                .charAt(3));
        groupSize = 3;

        // Slot 12 starts with the closing slide, and every other slot with the opening slide.
        if (slot == 12) {
            slidePanel(false);
        } else {
            slidePanel(true);
        }

        scrollPos = 0;
        scrollVelocity = 0;

        int arrowHeight = Draw.height(366);
        // Resets drawX and drawY to the first board cell before the arrow positions are computed.
        setCellPosition(0, 1);
        upArrowY = boardY + cellPadL - 16 - arrowHeight - 2;
        downArrowY = boardY + boardHeight - arrowHeight - 6;
        ActionDispatcher.updateBoardRegions();
        // Clears layoutDone so the placements below snap into place instead of animating.
        layoutDone = false;

        // Row of levelSlots for the current level range.
        int candyArraySlot = GameState.level / 10;

        // Items placed so far, compared to levelSlots[candyArraySlot].length.
        int candiesPlaced = 0;

        // Walks the board cells and takes the items that the level band allows, stopping once the
        // count reaches the length of this band's levelSlots row. In the 30s and 40s, outside the
        // bonus ranges, the walk ends one short of that length.
        for (int j = 0; j < levelSize && candiesPlaced < levelSlots[candyArraySlot].length; j++) {
            // Levels below 11.
            if (GameState.level < 11) {
                if (levelItems[j] == 2) {
                    placeItem(2, j);
                    candiesPlaced++;
                }
            }
            // Levels 11-19.
            else if (GameState.level < 20) {
                if (levelItems[j] == 22) {
                    placeItem(22, j);
                    candiesPlaced++;
                }
            }
            // Levels 20-29.
            else if (GameState.level < 30) {
                if (levelItems[j] == 2) {
                    placeItem(2, j);
                    candiesPlaced++;
                } else if (levelItems[j] == 29) {
                    placeItem(29, j);
                    candiesPlaced++;
                }
            }
            // Levels 30-39.
            else if (GameState.level < 40) {
                if (levelItems[j] == 22) {
                    placeItem(22, j);
                    candiesPlaced++;
                } else if (levelItems[j] == 29) {
                    placeItem(29, j);
                    candiesPlaced++;
                }

                // Item 20 only inside the bonus range.
                if (GameState.level >= bonusStart && GameState.level <= bonusEnd) {
                    if (levelItems[j] == 20) {
                        placeItem(20, j);
                        candiesPlaced++;
                    }
                } else if (candiesPlaced == levelSlots[candyArraySlot].length - 1) {
                    break;
                }
            }
            // Levels 40 and up.
            else {
                if (levelItems[j] == 2) {
                    placeItem(2, j);
                    candiesPlaced++;
                }

                // Item 30 from lateBonusStart on.
                if (GameState.level >= lateBonusStart) {
                    if (levelItems[j] == 30) {
                        placeItem(30, j);
                        candiesPlaced++;
                    }
                } else if (candiesPlaced == levelSlots[candyArraySlot].length - 1) {
                    break;
                }
            }
        }
        // From here on, placements and removals animate.
        layoutDone = true;
    }
    private static int bonusStart = 32;
    private static int bonusEnd = 38;
    private static int lateBonusStart = 41;
    private static int[][] levelSlots = {{}, {}, {}, {}, {}};

    /**
     * Moves the cursor or takes or returns an item, depending on the key code and on inputMode.
     * Mode 1 moves over the board grid and mode 0 over the side column. Keys are ignored while
     * input is locked (-1) or while the board slides.
     */
    private static void handleKey(int slot, int key) {
        if (inputMode != 1 && inputMode != 0) {
            return;
        }
        if (slideVelocity != 0) {
            return;
        }
        int mode = 1;

        int panelIndex = InputState.selection[slot];
        int startRow;
        int boardIndex;
        // On slot 11, the select key does nothing on a fixed or seasonal board item.
        if (key == 65536 && inputMode != 0) {
            if (slot == 11 && (isFixedItem(levelItems[panelIndex]) || isSeasonalItem(levelItems[panelIndex]))) {
                return;
            }
        }
        if (inputMode == 1) {
            int colCount = columnCount;
            int rowTotal = rowCount;
            int rowIdx = panelIndex / colCount;
            int colIdx = panelIndex % colCount;

            startRow = rowIdx;
            if (key == 8192) {
                // Column moves wrap within the row. Decrementing past column 0 jumps into the side
                // column when it holds items, and otherwise wraps to the last column.
                if (++colIdx > colCount - 1) {
                    colIdx = 0;
                }
            } else if (key == 4096) {
                if (--colIdx < 0) {
                    if (activeCount > 0) {
                        switchMode(0, 0, slot);
                        mode = 0;
                    } else {
                        colIdx = colCount - 1;
                    }
                }
            } else if (key == 16384) {
                if (--rowIdx < 0) {
                    rowIdx = rowTotal - 1;
                }
            } else if (key == 32768) {
                // Moving down from the last row wraps to the first cell of row 0.
                if (++rowIdx > rowTotal - 1) {
                    rowIdx = 0;
                    colIdx = 0;
                }
            } else if (key == 65536) {
                // Takes the cell's item while the bar has free slots, and advances the cursor. If
                // the cell was already taken, placeItem returns false and the item goes back. When
                // the bar is full, select can only return items.
                if (activeCount < ActionBar.slotCount) {
                    // Try to place current item and move right if successful
                    boolean placed = placeItem(levelItems[panelIndex], panelIndex);
                    if (placed) {
                        colIdx++;
                        // Advancing past the last column moves to the next row's first cell. On
                        // the last row the row cannot change, so the cursor stays on the last
                        // column. For example, with 3 columns and 2 rows, taking cell 5 leaves the
                        // cursor on cell 5.
                        if (colIdx > colCount - 1) {
                            colIdx = 0;
                            rowIdx = Math.min(rowIdx + 1, rowTotal - 1);
                            if (startRow == rowIdx) {
                                colIdx = colCount - 1;
                            }
                        }
                    } else {
                        // Already placed, so remove it instead
                        int slotToRemove = findSlotOf(panelIndex);
                        removeItem(slotToRemove);
                    }
                } else if ((usedMask & (1L << panelIndex)) != 0L) {
                    // Remove item if already used
                    int slotToRemove = findSlotOf(panelIndex);
                    removeItem(slotToRemove);
                }
            }

            if (mode != 0) {
                // Clamped because the last row may be partial. For example, with levelSize 7, row
                // 2 and column 2 give 8, which becomes 6.
                InputState.selection[slot] = Math.min(rowIdx * colCount + colIdx, levelSize - 1);
                setCellPosition(InputState.selection[slot], 1);
                fillBoardRect(boardRect);
                int topBound = boardRect[yIndex];
                int bottomBound = topBound + boardRect[heightIndex];

                int rowHeight = Draw.height(GameTables.ITEM_SPRITE
                        .charAt(3));
                // If the cursor card would fall outside the board rect, the difference is added to
                // cursorOffsetY. scrollVelocity is then set to a quarter of the remaining distance
                // in fixed point, at least 7 pixels (28672) per frame in either direction.
                int targetCenterY = AppLifecycle.clamp(drawY, topBound, bottomBound - rowHeight);
                cursorOffsetY += targetCenterY - drawY;
                if (cursorOffsetY > scrollPos) {
                    scrollVelocity = Math.max((cursorOffsetY - scrollPos << 12) / 4, 28672);
                } else if (cursorOffsetY < scrollPos) {
                    scrollVelocity = Math.min((cursorOffsetY - scrollPos << 12) / 4, -28672);
                } else {
                    scrollVelocity = 0;
                }
            }
            // When the row changes past the visible range, pageShift is set so the new row is the
            // last visible row (moving down) or the first (moving up). For example, with 3 visible
            // rows and 47-pixel cards, moving to row 3 gives pageShift -47 and raises pageTop by
            // one.
            if (scrollable && startRow != rowIdx) {
                int cardHeight = Draw.height(GameTables.ITEM_SPRITE
                        .charAt(3)) + 7;
                boardIndex = rowIdx - pageTop;
                if (boardIndex >= visibleRowCount) {
                    pageShift = -((rowIdx - visibleRowCount + 1) * cardHeight);
                    pageTop++;
                    showUpArrow = true;
                } else if (boardIndex < 0) {
                    pageShift = -(rowIdx * cardHeight);
                    pageTop--;
                    showDownArrow = true;
                }
            }
            // Reaching the first or last row pins pageTop and hides the arrow that points past it.
            if( rowIdx == 0){
                pageTop = rowIdx;
                showUpArrow = false;
            }else if( rowIdx == (rowCount -1)){
                pageTop =  rowIdx - visibleRowCount +1;
                showDownArrow = false;
            }

        } else {
            // Returns to the board grid and restores the cursor cell that switchMode saved when it
            // left.
            if (key == 8192) {
                switchMode(1, InputState.previousSelection[slot], slot);
                mode = 0;
            } else if (key == 4096) {
                // Left does nothing in this mode
            } else if (key == 16384) {
                // Moves over side-column positions 0 to activeCount - 1 and wraps at both ends.
                if (--panelIndex < 0) {
                    panelIndex = activeCount - 1;
                }
            } else if (key == 32768) {
                if (++panelIndex > activeCount - 1) {
                    panelIndex = 0;
                }
            } else if (key == 65536) {
                // Remove the selected item, then check what remains
                removeItem(panelIndex);
                // The removed item is now sliding out and countPlaced skips it, so placedCount is
                // the number that remains. If none remain, focus returns to the grid; if the
                // removed item was last in the column, the cursor moves up one.
                int placedCount = countPlaced();

                if (placedCount <= 0) {
                    switchMode(1, InputState.previousSelection[slot], slot);
                    mode = 0;
                } else if (placedCount <= panelIndex) {
                    InputState.selection[slot]--;
                    mode = 0;
                }
            }

            if (mode != 0) {
                InputState.selection[slot] = panelIndex;
            }
        }

        // In the grid, info is shown for the level item under the cursor.
        if (inputMode == 1) {
            int value = InputState.selection[slot];
            showItemInfo(value, levelItems[value], inputMode);
            return;
        }

        // Panel item id for preview.
        int itemId = 0;
        int i0 = 0; // placed count in panel loop
        // In the side column, finds the record whose column position equals the cursor to get the
        // item id for the info display.
        for (int i = 0; i < 7; i++) {
            if (!isOccupied(i)) continue;
            if (i0 >= activeCount) break;
            int base = i * slotStride;
            if (slotData[base] == InputState.selection[slot]) {
                itemId = slotData[base + itemSlot];
                break;
            }
            i0++;
        }
        showItemInfo(InputState.selection[slot], itemId, inputMode);
    }

    /**
     * Saves the current cursor into previousSelection before replacing it. Switching back with
     * previousSelection as the index therefore restores the cursor of the mode being re-entered.
     */
    private static void switchMode(int mode, int index, int slot) {
        inputMode = mode;
        InputState.previousSelection[slot] = InputState.selection[slot];
        InputState.selection[slot] = index;
    }

    // Counts items placed on the board.
    static int countPlaced() {
        // Records still sliding out (state 2) are not counted, so new positions and the bar
        // refresh see only the items that stay. The walk stops after activeCount occupied records.
        int count = 0;
        int seen = 0;
        for (int i = 0; i < 7 && seen < activeCount; i++) {
            if (isOccupied(i)) {
                seen++;
                int base = i * slotStride;
                int state = slotData[base + stateSlot];
                int item = slotData[base + itemSlot];
                if (item == -1 || (state != 0 && state != 1)) continue;
                count++;
            }
        }
        return count;
    }

    // Tries to place one item.
    static boolean placeItem(int id, int code) {
        // code is the board cell and id is the item. A cell already in usedMask is rejected with
        // false.
        if ((usedMask & (1L << code)) != 0L) {
            return false;
        }
        int i = 0;
        int position = 0;
        int baseAnimIndex = 0;
        while (i < 7) {
            if (isOccupied(i)) {
                i++;
                continue;
            }
            baseAnimIndex = i * slotStride;
            slotData[baseAnimIndex + idSlot] = code;
            // The new item takes the next free column position, which is the current count, so it
            // joins the end of the column.
            slotData[baseAnimIndex] = position = countPlaced();
            slotData[baseAnimIndex + itemSlot] = id;
            // Slides the item from its board cell to its column position and marks it as moving
            // in.
            animateSlot(i, code, slotData[baseAnimIndex], 1, 0, 22);
            usedMask |= 1L << code;
            activeCount++;
            break;
        }
        // When the new position starts a new group of three, for example position 3 or 6, the
        // column scroll starts from 0 toward one card height at 11 pixels (45056) per frame.
        if (position >= groupSize && position % groupSize == 0) {
            scrollX = 0;
            scrollSpeed = 45056;
            scrollLimit = Draw.height(GameTables.ITEM_SPRITE
                    .charAt(3)) << 12;
        }
        return true;
    }

    /**
     * Fills the first free record with an item id only. It sets no column position, board cell or
     * animation, and raises activeCount.
     */
    static void addItem(int id) {
        for (int i = 0; i < 7; i++) {
            if (!isOccupied(i)) {
                int slotBase = i * slotStride;
                slotData[slotBase + itemSlot] = id;
                activeCount++;
                break;
            }
        }
    }

    /**
     * id is a column position, not an item code. Negative values and positions that no record
     * holds are ignored.
     */
    static void removeItem(int id) {
        if (id < 0) return;
        int placementId = 0;
        int placementPos = 0;
        boolean found = false;
        int i0 = 0;
        int pos = 0;
        while (pos < 7 && i0 < activeCount) {
            if (!isOccupied(pos)) {
                pos++;
                continue;
            }
            int slotBase = pos * slotStride;
            if (slotData[slotBase] == id) {
                placementId = pos;
                placementPos = slotData[slotBase];
                found = true;
                break;
            }
            i0++;
            pos++;
        }
        if (!found) return;
        // When removal brings the count back to groupSize (4 items becoming 3), the column scroll
        // runs in reverse from one card height to 0.
        if (BoardScreen.activeCount - 1 == groupSize
                && (BoardScreen.activeCount - 1) % groupSize == 0) {
            scrollX = Draw.height(GameTables.ITEM_SPRITE
                    .charAt(3)) << 12;
            scrollSpeed = -45056;
            scrollLimit = 0;
        }
        int animateId = BoardScreen.slotData[placementId * slotStride];
        int animatePos = BoardScreen.slotData[placementId * slotStride + idSlot];
        // Slides the item from its column position back to its board cell as state 2. update frees
        // the record and clears the mask bit when the slide ends.
        BoardScreen.animateSlot(placementId, animateId, animatePos, 0, 1, 22);
        // Setting the position to -1 keeps this record out of the shift loop below and out of any
        // later position lookup.
        BoardScreen.slotData[placementId * BoardScreen.slotStride] = -1;

        i0 = 0;
        int j = 0;

        // Shift the items behind the removed one up by one position.
        while (j < 7 && i0 < BoardScreen.activeCount) {
            if (isOccupied(j)) {
                int jBase = j * slotStride;
                // Every item below the removed one slides up one column position. For example,
                // removing position 1 from positions 0, 1 and 2 moves position 2 to 1.
                if (slotData[jBase] > placementPos) {
                    animateId = BoardScreen.slotData[jBase];
                    animatePos = (animateId - 1);
                    BoardScreen.animateSlot(j, animateId, animatePos, 0, 0, 22);
                    slotData[jBase]--;
                }
                i0++;
            }
            j++;
        }
    }


    static boolean isOccupied(int index) {
        if (slotData[(slotStride * index) + itemSlot] != -1) return true;
        return false;
    }

    /**
     * Records the start (fromCell, fromMode) and the target (toCell, toMode) as pixel positions
     * shifted left 12 bits. It sets state 1 when moving into the column (toMode 0) and 2
     * otherwise. The step is VectorMath.scale's result for the delta at speed 22 << 12.
     */
    private static void animateSlot(int slot, int fromCell, int toCell, int fromMode, int toMode, int frames) {
        int slotBase = slot * slotStride;
        if (toMode == 0) {
            slotData[slotBase + stateSlot] = 1;
        } else {
            slotData[slotBase + stateSlot] = 2;
        }
        setCellPosition(fromCell, fromMode);
        int startX = (slotData[slotBase + startXSlot] = drawX << 12);
        int startY = (slotData[slotBase + startYSlot] = drawY << 12);
        setCellPosition(toCell, toMode);
        int targetX = (drawX << 12);
        int targetY = (drawY << 12);

        int deltaX = targetX - startX;
        int deltaY = targetY - startY;

        slotData[slotBase + targetXSlot] = targetX;
        slotData[slotBase + targetYSlot] = targetY;

        // Movement vector toward the target
        VectorMath.set(deltaX, deltaY);
        int speed = (22) << 12;
        VectorMath.scale(VectorMath.x, VectorMath.y, speed);

        slotData[slotBase + deltaXSlot] = VectorMath.x;
        slotData[slotBase + deltaYSlot] = VectorMath.y;

        if (!layoutDone) {
            slotData[slotBase + startXSlot] = targetX;
            slotData[slotBase + startYSlot] = targetY;
        }
    }

    // Layout and movement helpers.
    static void setCellPosition(int cell, int mode) {
        // Reset on each call because the column-mode y uses row * groupSize + col to recover the
        // cell index.
        groupSize = 3;

        int cellW = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3));
        int cellH = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3));
        int marginX = 11;
        int marginY = 7;
        int baseX = 0;
        int baseY = 0;

        int outX;
        int outY;

        if (mode == 1) {
            // Board grid cell, shifted by the page scroll
            int row = cell / groupSize;
            int col = cell % groupSize;
            baseX = boardRect[0];
            // The board grid uses a 7-pixel gap in both directions and an 11-pixel left margin.
            outX = baseX + col * (cellW + marginY) + marginX;
            baseY = boardRect[yIndex];
            outY = baseY + pageShift + row * (cellH + marginY);
        } else {
            // Panel column, one cell per row
            int row = cell / groupSize;
            int col = cell % groupSize;
            outX = panelAnimX;
            baseY = 5;
            outY = baseY + (row * groupSize + col) * cellH;
        }

        drawX = outX;
        drawY = outY;
    }

    /**
     * The inner area below the top frame piece, which is where cards are clipped and the cursor is
     * kept.
     */
    private static void fillBoardRect(int[] rect) {
        rect[0] = boardX;
        rect[widthIndex] = boardWidth;
        int inset = Draw.height(375);
        rect[yIndex] = boardY + inset;
        rect[heightIndex] = boardHeight - inset;
    }

    /**
     * Lays out and starts the name and description text for an item. Negative codes, such as an
     * empty cell, show nothing.
     */
    private static void showItemInfo(int slot, int code, int mode) {
        if (code < 0) {
            return;
        }

        short item = (short) GameTables.ITEM_INFO
                .charAt(code);

        setCellPosition(slot, mode);
        int cellX = drawX;
        int y = drawY;

        if (mode == 1) {
            // The board cursor is drawn shifted by the scroll target, so the text follows the
            // scrolled card.
            y += cursorOffsetY;
        }

        int cardWidth = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3)) + 7;
        int cardHeight = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3)) + 7;

        int i = y;
        // i is the space above the card and j the space below it. The text may use the larger of
        // the two.
        int j = LayoutUtil.get(2, 4) - (y + cardWidth);

         KeyCodes.buffer.setLength(0);
        ScrollPanel.appendGlyph(KeyCodes.buffer,
                GameTables.INFO_NAME,
                item,
                false,
                1);

        int textFont = Theme.textFont(InputState.screen);

        int textHeight = Math.max(i, j); // height to fit text
        int maxWidth = Math.min(LayoutUtil.get(2, 3), 250); // constrain to screen width

        // Starting with fitted below needed forces at least one layout. Each pass that does not
        // fit every line widens the box by 83 pixels.
        KeyCodes.fittedLines = -1;
        KeyCodes.neededLines = 0;

        // Widen the text box until the text fits.
        while (KeyCodes.fittedLines < KeyCodes.neededLines) {
            KeyCodes.layout(
                    KeyCodes.buffer,
                    0,
                    KeyCodes.buffer.length(),
                    maxWidth,
                    textHeight,
                    textFont,
                    false,
                    1,
                    true,
                    0,
                    0
            );

            maxWidth += 83; // increment width for next check
        }

        // Centres the text on the card, then keeps it within 0 and the screen width. The right
        // bound is applied last, so it wins when the text is wider than the screen.
        textX = Math.min(Math.max((cellX + cardHeight / 2 - KeyCodes.width / 2), 0),
                LayoutUtil.get(2, 3) - KeyCodes.width);
        // Restarts the progress counter that update raises each frame.
        textY = 0;
        int hintFont = Theme.textFont(InputState.screen);
        short hintId = (short) GameTables.INFO_DESC
                .charAt(item);
        int align = 0;
        maxWidth = LayoutUtil.get(2, 3);
        textHeight = LayoutUtil.get(2, 4) - 5 - KeyState.fontHeight(hintFont);

        KeyCodes.showHint(
                hintId,
                maxWidth,
                textHeight,
                align,
                maxWidth,
                3,
                hintFont,
                LayoutUtil.get(2, 3) / 10,
                0,
                -1,
                0
        );
    }

    // Pushes the placed items, or the default items, to the action bar.
    static void refreshActionBar() {
        // Nothing is pushed while the stage is busy, although old regions are still cleared.
        ActionDispatcher.clearBarRegions();
        if( StageState.busy){
            return;
        }
        if (activeCount > 0) {
            int seen = 0;
            // Pushes placed items in column order. The record order can differ from the column
            // order, so reaching the last record with items still unpushed resets i to -1 and
            // rescans from record 0. For example, if record 0 holds position 1 and record 1 holds
            // position 0, the first pass pushes record 1 and the second pushes record 0.
            for (int i = 0; i < 7 && seen < countPlaced(); ++i) {
                if (isOccupied(i)) {
                    int baseIndex = i * slotStride;
                    if (slotData[baseIndex] == seen) {
                        ActionBar.setSlot(slotData[baseIndex + itemSlot],
                                slotData[baseIndex]);
                        ++seen;
                    }
                }
                if (i + 1 < 7 || !(seen < countPlaced())) continue;
                i = -1;
            }
        } else {
            int i;
            int seen = 0;
            boolean specialFound = false;
            // With nothing placed, every code-2 level item goes first. Then the remaining items up
            // to the first -1 follow, skipping code 2 if it was already pushed.
            for (i = 0; i < levelItems.length; ++i) {
                if (levelItems[i] != 2) continue;
                specialFound = true;
                ActionBar.setSlot(levelItems[i], seen);
                ++seen;
            }
            for (i = 0; i < levelItems.length && levelItems[i] != -1; ++i) {
                if (levelItems[i] == 2 && specialFound) continue;
                ActionBar.setSlot(levelItems[i], seen);
                ++seen;
            }
        }
        ActionBar.layout(0, 0, LayoutUtil.get(2, 4), 0, LayoutUtil.get(2, 3), false);
    }

    /**
     * Advances one frame. It steps slide animations and frees finished outgoing items, then steps
     * the column scroll, text progress, board scroll and the two slides. Finally it refreshes the
     * touch regions.
     */
    static void update() {
        int speed = StageState.friction;

        for (int i = 0; i < 7 && 0 < activeCount; i++) {
            if (!isOccupied(i)) continue;

            int base = i * slotStride;
            int state = slotData[base + stateSlot];

            if (state == 1 || state == 2) {
                int x = slotData[base + startXSlot];
                int y = slotData[base + startYSlot];

                int vx = slotData[base + deltaXSlot];
                int vy = slotData[base + deltaYSlot];

                int targetX = slotData[base + targetXSlot];
                int targetY = slotData[base + targetYSlot];

                // Update x position and speed
                if (vx > 0) {
                    x = Math.min(x + vx, targetX);
                    if (vx > speed) {
                        vx = Math.max(MathUtil.multiply(vx, speed), 8192);
                    }
                } else {
                    x = Math.max(x + vx, targetX);
                    if (vx < speed) {
                        vx = Math.min(MathUtil.multiply(vx, speed), -8192);
                    }
                }

                // Update y position and speed
                if (vy > 0) {
                    y = Math.min(y + vy, targetY);
                    if (vy > speed) {
                        vy = Math.max(MathUtil.multiply(vy, speed), 8192);
                    }
                } else {
                    y = Math.max(y + vy, targetY);
                    if (vy < speed) {
                        vy = Math.min(MathUtil.multiply(vy, speed), -8192);
                    }
                }

                // Save back position and speed
                slotData[base + startXSlot] = x;
                slotData[base + startYSlot] = y;
                slotData[base + deltaXSlot] = vx;
                slotData[base + deltaYSlot] = vy;
                slotData[base + targetXSlot] = targetX;
                slotData[base + targetYSlot] = targetY;

                // Check if item reached target
                if (x == targetX && y == targetY) {
                    if (state == 2) {
                        activeCount--;
                        usedMask &= ~(1L << slotData[base + idSlot]);
                        slotData[base + itemSlot] = -1;
                    }
                    slotData[base + stateSlot] = 0;
                }
            }
        }

        // Panel scrolling
        if (scrollSpeed != 0) {
            int panelSpeed = StageState.friction;

            int x = scrollX;
            int vx = scrollSpeed;
            int target = scrollLimit;

            if (vx > 0) {
                x = Math.min(x + vx, target);
                if (vx > panelSpeed) {
                    vx = Math.max(MathUtil.multiply(vx, panelSpeed), 8192);
                }
            } else {
                x = Math.max(x + vx, target);
                if (vx < panelSpeed) {
                    vx = Math.min(MathUtil.multiply(vx, panelSpeed), -8192);
                }
            }

            scrollX = x;
            scrollSpeed = vx;
            if (x == target) {
                scrollSpeed = 0;
            }
        }

        // Text progress while the board is still
        if (slideVelocity == 0) {
            int stepTarget = 50;
            // The increment is the current value clamped to 1..50, so the progress runs 0, 1, 2, 4
            // and so on up to 64. It then jumps by 50 and is capped at 100.
            int increment = AppLifecycle.clamp(textY, 1, stepTarget);
            textY = Math.min(textY + increment, 100);
            KeyCodes.tick();
        }

        // Board scroll movement
        if (scrollVelocity != 0) {
            // Positions go to ColorUtil.step shifted left 12 bits; the new position is read back
            // as an int and the new velocity replaces the old one, which stops the step once it
            // reaches 0.
            ColorUtil.step(scrollVelocity, 4096, StageState.scrollDamping, scrollPos << 12, cursorOffsetY << 12);
            scrollPos = MathUtil.toInt(ColorUtil.position);
            scrollVelocity = ColorUtil.velocity;
        }

        // Board slide movement
        if (slideVelocity != 0) {
            ColorUtil.step(slideVelocity, 4096, slideDamping, boardX << 12, slideEndTarget << 12);
            boardX = MathUtil.toInt(ColorUtil.position);
            slideVelocity = ColorUtil.velocity;
        }

        // Panel slide movement
        if (panelAnimVelocity != 0) {
            ColorUtil.step(panelAnimVelocity, 4096, panelAnimDamping, panelAnimX << 12, 0);
            panelAnimX = MathUtil.toInt(ColorUtil.position);
            panelAnimVelocity = ColorUtil.velocity;
        }

        // Hand over once the closing slide on screen 11 has finished
        if (InputState.screen == 11) {
            if (panelOpen && slideVelocity == 0) {
                ScreenTransition.start();
            }
        }

        ActionDispatcher.updateCardRegions();
        ActionDispatcher.updateItemRegions(0, 0);
    }

    /**
     * Opening moves the board from fully left (-boardWidth) toward one card width plus 7 and the
     * column from -panelInset toward 0, both at 35 pixels per frame. Closing moves the board from
     * 0 to -boardWidth at 20 pixels per frame.
     */
    private static void slidePanel(boolean open) {
        if (open) {
            panelOpen = false;
            int h = Draw.width(GameTables.ITEM_SPRITE
                    .charAt(3)) + 7;
            boardX = -boardWidth;
            slideVelocity = 35 << 12;
            slideEndTarget = h;
            slideDamping = StageState.openDamping;
            panelAnimX = -panelInset;
            panelAnimVelocity = 35 << 12;
            panelHold = 0;
            panelAnimDamping = StageState.openDamping;

        } else {
            panelOpen = true;
            boardX = 0;
            slideVelocity = -20 << 12;
            slideEndTarget = -boardWidth;
            slideDamping = StageState.closeDamping;
        }
    }

    static int getItemCount() {
        return itemCount;
    }

    /**
     * Appends a code at the first empty entry and sets its bit in GridMenu.itemMask. Codes outside
     * 0 to levelItems.length - 1 are ignored, and so is any code when the array is full;
     * duplicates are not checked.
     */
    static void addLevelItem(int code) {
        if (code < 0 || code >= levelItems.length) {
            return;
        }
        for (int i = 0; i < levelItems.length; i++) {
            if (levelItems[i] == -1) {
                levelItems[i] = code;
                GridMenu.itemMask |= 1L << code;
                itemCount++;
                return;
            }
        }
    }

    /**
     * Starts the closing slide only when the placed count equals the bar's slot count exactly.
     */
    static void closeIfFull() {
        if (activeCount == ActionBar.slotCount) {
            slidePanel(false);
        }
    }


    /**
     * Draws the frame, cards, column, resting items and moving items in that order, so moving
     * items appear on top. It overwrites drawX and drawY throughout.
     */
    static void paint(Graphics g, int dirty) {
        Draw.resetClip(g, 2);
        Theme.begin(dirty);

        int left = 0;
        int top = 0;
        int flags = 0;
        int cardWidth = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3));
        int cardHeight = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3));

        fillBoardRect(boardRect);
        int boardLeft = boardX;
        int boardTop = boardY;
        int boardRight = boardLeft;
        // The tiled frame, arrows and the image at the right edge are drawn only when
        // LayoutUtil.isEnabled(2) is true.
        if (LayoutUtil.isEnabled(2)) {
            int topLeftW = Draw.width(375);
            int topLeftH = Draw.height(375);
            int topRightW = Draw.width(191);
            int topRightH = Draw.height(191);
            int tileW = Draw.width(364);
            int tileH = Draw.height(364);
            int tiledW = boardWidth - (topLeftW << 1);
            int tiledH = boardHeight - (topLeftH + topRightH);
            int tilesX = tiledW / tileW;
            int tilesY = tiledH / tileH + (tiledH % tileH == 0 ? 0 : 1);
            int startX = boardRight + topLeftW;
            int startY = boardTop + topLeftH;
            int row = 0;
            // The loops run one tile past each count. Tiles that would cross the right or bottom
            // edge are pulled back inside, so the last row and column overlap the previous ones
            // instead of overflowing.
            while (row <= tilesY) {
                int col = 0;
                while (col <= tilesX) {
                    int tx = startX + col * tileW;
                    int ty = startY + row * tileH;
                    if (tx + tileW > boardRight + boardWidth) {
                        tx = boardRight + boardWidth - tileW;
                    }
                    if (ty + tileH > boardTop + boardHeight) {
                        ty = boardTop + boardHeight - tileH;
                    }
                    Draw.drawImage(g, 364, tx, ty, 20);
                    ++col;
                }
                ++row;
            }
            Draw.drawImageFlipped(g, 375, 0, boardRight, boardTop, 20);
            Draw.drawImageFlipped(g, 375, 1, boardRight + (boardWidth - topLeftW), boardTop, 20);
            int edgePieceW = Draw.width(202);
            int edgeRectW = boardWidth - (topLeftW << 1);
            int edgeRectH = topLeftH;
            int edgeTilesX = edgeRectW / edgePieceW + (edgeRectW % edgePieceW == 0 ? 0 : 1);
            int edgeRectX = boardRight + topLeftW;
            int edgeRectY = boardTop;
            Draw.clipRect(g, edgeRectX, edgeRectY, edgeRectW, edgeRectH);
            int tileIdx = 0;
            while (tileIdx < edgeTilesX) {
                Draw.drawImage(g, 202, edgeRectX + tileIdx * edgePieceW, edgeRectY, 20);
                ++tileIdx;
            }
            Draw.resetClip(g, 2);
            int mapNameH = KeyState.fontHeight(6);
            KeyLookup.drawText(g, 79, boardRight + (boardWidth >> 1),
                    boardTop + (Math.abs(16 - mapNameH) >> 1), 6, 2, 2);
            int sideW = Draw.width(151);
            int sideH = Draw.height(151);
            int sideRectH = boardHeight - (topLeftH + topRightH);
            int sideTilesY = sideRectH / sideH + (sideRectH % sideH == 0 ? 0 : 1);
            int sideRectY = boardTop + topLeftH;
            int sideRectY2 = boardTop + topLeftH;
            int leftSideTileIdx = 0;
            while (leftSideTileIdx < sideTilesY) {
                Draw.clipRect(g, boardRight, sideRectY, sideW, sideRectH);
                Draw.drawImage(g, 151, boardRight, sideRectY + leftSideTileIdx * sideH, 20);
                Draw.resetClip(g, 2);
                int rightSideX = boardRight + (boardWidth - sideW);
                int rightSideTileIdx = leftSideTileIdx;
                Draw.clipRect(g, rightSideX, sideRectY2, sideW, sideRectH);
                Draw.drawImageFlipped(g, 151, 1, rightSideX, sideRectY2 + rightSideTileIdx * sideH, 20);
                Draw.resetClip(g, 2);
                ++leftSideTileIdx;
            }
            int bottomY = boardTop + (boardHeight - topRightH);
            Draw.drawImage(g, 191, boardRight, bottomY, 20);
            Draw.drawImageFlipped(g, 191, 1, boardRight + (boardWidth - topRightW), bottomY, 20);
            // The bottom edge uses the side piece rotated, so its width and height are swapped.
            int edgeTileW = Draw.height(151);
            int edgeTileH = Draw.width(151);
            int edgeRectW2 = boardWidth - (topRightW << 1);
            int edgeTilesX2 = edgeRectW2 / edgeTileW + (edgeRectW2 % edgeTileW == 0 ? 0 : 1);
            int edgeTileX = boardRight + topRightW;
            int edgeTileY = boardTop + (boardHeight - edgeTileH);
            Draw.clipRect(g, edgeTileX, edgeTileY, edgeRectW2, edgeTileH);
            int tileIdx2 = 0;
            while (tileIdx2 < edgeTilesX2) {
                Draw.drawImageRotated(g, 151, 6, edgeTileX + tileIdx2 * edgeTileW, edgeTileY, 20);
                ++tileIdx2;
            }
            Draw.resetClip(g, 2);
            int navW = Draw.width(366);
            int navX = boardRight + (boardWidth - navW >> 1);
            if (showUpArrow) {
                Draw.drawImage(g, 366, navX, upArrowY - 20, 20);
            }
            if (showDownArrow) {
                Draw.drawImage(g, 296, navX, downArrowY, 20);
            }
            int floatingW = Draw.width(254);
            int floatingH = Draw.height(254);
            int floatingX = LayoutUtil.get(2, 3) - floatingW;
            int floatingY = LayoutUtil.get(2, 4) - floatingH;
            // The image sits at the right edge, centred vertically in the free height.
            Draw.drawImage(g, 254, floatingX, floatingY >> 1, 20);
        }
        Draw.setClip(g, boardRect[0], boardRect[yIndex], boardRect[widthIndex], boardRect[heightIndex]);
        int cellIdx = 0;
        while (cellIdx < levelSize) {
            setCellPosition(cellIdx, 1);
            // Only cards whose bottom fits inside the board rect are drawn. Cards cut off at the
            // top are clipped by the clip rect set above.
            if (drawY + cardHeight <= boardRect[yIndex] + boardRect[heightIndex]) {
                int cardItem = levelItems[cellIdx];
                boolean isPlaced = (usedMask & (1L << cellIdx)) != 0L;
                if (isFixedItem(cardItem) || isSeasonalItem(cardItem)) {
                    isPlaced = true;
                }
                CardRenderer.draw(g, cardItem, -1, drawX, drawY, false, isPlaced, true, true, true);
            }
            ++cellIdx;
        }
        Draw.resetClip(g, 2);
        int iconFrameIdx = levelSize;
        while (iconFrameIdx < ""
                .length()) {
            setCellPosition(iconFrameIdx, 1);
            if (drawY + cardHeight <= boardRect[yIndex] + boardRect[heightIndex]) {
                Draw.drawImage(g, 279, drawX, drawY, 20);
            }
            ++iconFrameIdx;
        }
        Draw.resetClip(g, 2);
        int pickFrameW = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3));
        int pickFrameH = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3));
        int currentLevelY = 0;
        int currentLevelX = left - 1;
        setCellPosition(0, 0);
        int pickFrameX = drawX + currentLevelX;
        int pickFrameDrawW = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3));
        int pickFrameImgW = Draw.width(413);
        int pickFrameImgH = Draw.height(413);
        // Centres the frame image on the card column. Subtraction binds before the shift, so this
        // is (frame width - card width) / 2.
        pickFrameX -= pickFrameImgW - pickFrameDrawW >> 1;
        int pickFrameScreenH = LayoutUtil.get(2, 4);
        int pickFrameTopRowY = currentLevelY;
        int pickFrameBottomY = pickFrameScreenH - pickFrameImgH;
        int pickFrameFillY = currentLevelY + pickFrameImgH;
        int pickFrameFillH = Draw.height(464);
        // Ceiling of the gap between the top and bottom frame pieces over the fill height. The
        // clip below trims the last fill tile.
        int fillCount = (pickFrameBottomY - pickFrameFillY) / pickFrameFillH + ((pickFrameBottomY - pickFrameFillY) % pickFrameFillH == 0 ? 0 : 1);
        Draw.drawImage(g, 413, pickFrameX, pickFrameTopRowY, 20);
        Draw.drawImageFlipped(g, 413, 2, pickFrameX, pickFrameBottomY, 20);
        Draw.setClip(g, pickFrameX, pickFrameFillY, pickFrameImgW, pickFrameBottomY - pickFrameFillY);
        int fillIdx = 0;
        while (fillIdx < fillCount) {
            Draw.drawImage(g, 464, pickFrameX, pickFrameFillY + fillIdx * pickFrameFillH, 20);
            ++fillIdx;
        }
        Draw.resetClip(g, 2);
        // Bits start set for the bar's slots. Each resting item clears its own position, and the
        // bits left are filled as empty.
        long emptyCellMask = AppLifecycle.lowBits(ActionBar.slotCount);
        int placedIterated = 0;
        int trackerIdx = 0;
        while (trackerIdx < 7 && placedIterated < activeCount) {
            if (isOccupied(trackerIdx)) {
                int slotBase = trackerIdx * slotStride;
                int trackerCell = slotData[slotBase];
                int trackerItem = slotData[slotBase + itemSlot];
                ++placedIterated;
                // Only resting items are drawn at their column cell here. Moving ones are drawn in
                // the next loop.
                if (slotData[slotBase + stateSlot] == 0) {
                    setCellPosition(trackerCell, 0);
                    emptyCellMask &= ~(1L << trackerCell);
                    Draw.drawImage(g, GameTables.ITEM_SPRITE
                            .charAt(trackerItem), drawX + currentLevelX, drawY + currentLevelY, 20);
                    KeyCodes.drawLabel(g, (short) GameTables.ITEM_COST
                            .charAt(trackerItem), drawX + 36 + currentLevelX, drawY + 23 + currentLevelY, 2, 2, false);
                }
            }
            ++trackerIdx;
        }
        int emptyCellIdx = AppLifecycle.nextSetBit(emptyCellMask, 0);
        while (emptyCellIdx != -1) {
            setCellPosition(emptyCellIdx, 0);
            g.setColor(5975318);
            Draw.fillRect(g, drawX + currentLevelX + 4, drawY + currentLevelY + 4, pickFrameW - 8, pickFrameH - 8);
            emptyCellIdx = AppLifecycle.nextSetBit(emptyCellMask, emptyCellIdx + 1);
        }
        int animIterated = 0;
        int animIdx = 0;
        while (animIdx < 7 && animIterated < activeCount) {
            if (isOccupied(animIdx)) {
                int slotBase = animIdx * slotStride;
                int animItem = slotData[slotBase + itemSlot];
                ++animIterated;
                if (slotData[slotBase + stateSlot] != 0) {
                    // Moving items are drawn at their current fixed-point position, converted back
                    // to pixels.
                    drawX = MathUtil.toInt(slotData[slotBase + startXSlot]);
                    drawY = MathUtil.toInt(slotData[slotBase + startYSlot]);
                    Draw.drawImage(g, GameTables.ITEM_SPRITE
                            .charAt(animItem), drawX + currentLevelX, drawY + currentLevelY, 20);
                    KeyCodes.drawLabel(g, (short) GameTables.ITEM_COST
                            .charAt(animItem), drawX + 36 + currentLevelX, drawY + 23 + currentLevelY, 2, 2, false);
                }
            }
            ++animIdx;
        }
        Draw.resetClip(g, 2);
    }

    // Maps key presses to board actions.
    static void handleInput(int dirty, int[] keys) {
        if (InputState.isPressed(1024)) {
            InputState.changeScreen(35, false, false);
            PanelBounds.close();
            return;
        }
        // When the bar is full, this key locks input (mode -1) and keeps the screen. Otherwise it
        // closes the panel.
        if (InputState.isPressed(keys[5])) {
            int currentPlaced = countPlaced();
            if ( currentPlaced >= ActionBar.slotCount)
            {
                inputMode = -1;
            }
            else
            {
                PanelBounds.close();
                return;
            }
        } else if (InputState.isPressed(keys[1])) {
            handleKey(dirty, 32768);
            return;
        } else if (InputState.isPressed(keys[0])) {
            handleKey(dirty, 16384);
            return;
        } else if (InputState.isPressed(keys[3])) {
            handleKey(dirty, 8192);
            return;
        } else if (InputState.isPressed(keys[2])) {
            handleKey(dirty, 4096);
            return;
        } else if (InputState.isPressed(keys[4])) {
            handleKey(dirty, 65536);
            return;
        }
    }

// First listed item that is not yet in levelItems
    static int findMissingItem() {
        int j = 0;
        int i;
        while (j < ""
                .length()) {
            int candidate;
            candidate = (short) ""
                    .charAt(j);
            if (candidate < levelItems.length) {
                // Check if candidate exists inside levelItem (non empty)
                boolean match = false;
                if (candidate >= 0 && candidate < levelItems.length) {
                    for (i = 0; i < levelItems.length; i += 1) {
                        if (levelItems[i] == candidate) {
                            match = true;
                            break;
                        }
                        if (levelItems[i] == -1) {
                            break;
                        }
                    }
                }
                if (match == false) {
                    return candidate;
                }
            }
            j += 1;
        }
        return -1;
    }

    // Panel position of the item taken from the given palette index, or -1
    static int findSlotOf(int code) {
        int placed = 0;
        for (int i = 0; i < 7 && placed < activeCount; i++) {
            if (isOccupied(i)) {
                int idx = i * slotStride;
                if (code == slotData[idx + idSlot]) {
                    return slotData[idx];
                }
                placed++;
            }
        }
        return -1;
    }
}
