/**
 * Maps rectangular input regions to game actions and keeps those regions lined up with what is
 * drawn. handleAction receives an action code with the hit region id and pointer position, then
 * scrolls board, grid and text views, selects grid cells (regions 278 up), picks and drags an
 * action-bar item through marker region 342, toggles board items and aims pool actors. The static
 * fields pendingItem, activeSlot, clickCount and cycleIndex carry selection state between calls,
 * and init resets them and clears the region blocks. The update and add methods rebuild region
 * rectangles through InputQueue.setRegion and need rerunning whenever layout moves, so hit tests
 * match the screen.
 */
public final class ActionDispatcher implements EventSink, Paintable {
    /**
     * Item code taken from a bar slot and waiting to be dropped on a cell; -1 means none.
     * selectSlot sets it and cancelDrag places it.
     */
    private static int pendingItem;
    /**
     * Position in a cycle that cycleFocus advances modulo ColorUtil.lookup(9), or restarts at 0.
     */
    static int cycleIndex;
    /**
     * Index of the action-bar slot chosen through handleSlotClick, or -1 when no slot is chosen.
     */
    private static int activeSlot;
    /**
     * Counts action-91 clicks in a row on the same slot; the second one clears the selection.
     */
    private static int clickCount;
    /**
     * Set by action 62 once the board is full; while true, actions 72 and 73 are consumed without
     * effect. Nothing in this class sets it back to false.
     */
    static boolean ignoreInput = false;

    /**
     * Puts selection state back to "nothing chosen" and drops pickup regions 344–358, cell regions
     * 278–330 and regions 342 and 343.
     */
    static void init() {
        pendingItem = -1;
        cycleIndex = 0;
        clickCount = 0;
        activeSlot = -1;

        for (int i = 344; i < 359; i++) {
            InputQueue.clearRegion(i);
        }

        for (int i = 278; i < 331; i++) {
            InputQueue.clearRegion(i);
        }

        InputQueue.clearRegion(343);
        InputQueue.clearRegion(342);
    }

    /**
     * Registers region i + 278 for every grid cell not hidden, so cell 5 becomes region 283, the
     * mapping that actions 84, 90 and 94 undo by subtracting 278.
     */
    static void updateCellRegions(int offsetY) {
        for (int i = 0; i < CursorState.COLUMNS * StageState.rowCount; i++) {
            // Bit i of hiddenMask marks cell i hidden; a hidden cell keeps whatever region it had
            // before.
            if ((StageState.hiddenMask & 1L << i) != 0L) {
                continue;
            }
            CursorState.computeCellBounds(i, 0);
            int bandIndex = i / CursorState.COLUMNS;
            int baseX = CursorState.cellBounds[0];
            // The row offset depends on both the cell's x and its row, so cells in one row can sit
            // at different heights.
            int baseY = CursorState.cellBounds[CursorState.cellYIndex] + SceneRenderer.computeRowOffset(baseX, bandIndex);
            // From progress 40 upward every cell region is moved 10 px down.
            if (GameState.progress >= 40) {
                baseY += 10;
            }
            InputQueue.setRegion(i + 278, baseX, baseY, baseX + CursorState.cellBounds[CursorState.cellWidthIndex], baseY + CursorState.cellBounds[CursorState.cellHeightIndex], true);
        }
    }

    private static boolean isSlotFilled(int slotId) {
        // A region counts as free when any edge is -1, the value cancelDrag writes into each edge
        // of region 342.
        if (EventSink.regionLeft[slotId] == -1 || EventSink.regionRight[slotId] == -1 || EventSink.regionTop[slotId] == -1 || EventSink.regionBottom[slotId] == -1) {
            return false;
        }
        return true;
    }

    /**
     * Resets the input queue, then steps cycleIndex or restarts it at 0.
     */
    static void cycleFocus() {
        InputQueue.reset();
        // Only mode 3 checks the selected cell for an item; in any other mode this is false.
        boolean cellHasItem = CursorState.mode == 3 && Items.itemAt(CursorState.selectedCell) != -1;
        // Restarts at 0 when the index is negative, no cell is selected, or the mode is neither 0
        // nor mode 3 with an item under the cell.
        if (ActionDispatcher.cycleIndex < 0 || CursorState.selectedCell < 0 || !cellHasItem && CursorState.mode != 0) {
            ActionDispatcher.cycleIndex = 0;
        } else {
            int count = ColorUtil.lookup(9);
            // Wraps around the count, e.g. with a count of 4 the index runs 0, 1, 2, 3, 0.
            ActionDispatcher.cycleIndex = (ActionDispatcher.cycleIndex + 1) % count;
        }

        // Outside mode 3, and when gameMode is not 1, the soft key icon is reset from character 4
        // of SOFTKEY_ICON.
        if (CursorState.mode != 3 && GameState.gameMode != 1) {
            setSoftKeyIcon((short) MenuConstants.SOFTKEY_ICON.charAt(4));
        }
    }

    /**
     * Returns true when the action was consumed. Unknown codes return false. Action 89, and action
     * 88 outside gameMode 1, fall through to the tail, which toggles mode 3 once progress is at
     * least 4.
     */
    static boolean handleAction(int action, int id, int x, int y) {
        switch (action) {
            default:
                return false;

            case 16:
                PauseFlags.set(GameState.pauseReason);
                return true;

            case 75:
                {
                    Draw.height(375);
                    Draw.height(191);
                    // One scroll step is the height of ITEM_SPRITE frame 3 plus 7 px.
                    int rowHeight = Draw.height(GameTables.ITEM_SPRITE
                            .charAt(3)) + 7;
                    int pageRows = BoardScreen.visibleRowCount;
                    int targetRow = BoardScreen.pageTop;
                    int previousRow = targetRow;
                    // Region 90 scrolls up and region 91 scrolls down, clamped to 0 and to
                    // rowCount - pageRows - 1; with 10 rows and 4 visible rows the last top row is
                    // 5.
                    if (id == 90) {
                        if (--targetRow < 0) {
                            targetRow = 0;
                        }
                    } else if (id == 91) {
                        targetRow++;
                        if (targetRow >= BoardScreen.rowCount - pageRows - 1) {
                            targetRow = BoardScreen.rowCount - pageRows - 1;
                        }
                    }
                    // pageTop moves by at most one row per call, and pageShift moves by one
                    // rowHeight in the opposite direction; moving either way shows the arrow
                    // pointing back.
                    if (previousRow != targetRow) {
                        if (targetRow - BoardScreen.pageTop > 0) {
                            BoardScreen.pageShift -= rowHeight;
                            BoardScreen.pageTop++;
                            BoardScreen.showUpArrow = true;
                        } else if (targetRow - BoardScreen.pageTop < 0) {
                            BoardScreen.pageShift += rowHeight;
                            BoardScreen.pageTop--;
                            BoardScreen.showDownArrow = true;
                        }
                    }
                    // At the first or last top row the arrow toward that end is hidden.
                    if (targetRow == 0) {
                        BoardScreen.showUpArrow = false;
                    } else if (targetRow == BoardScreen.rowCount - pageRows - 1) {
                        BoardScreen.showDownArrow = false;
                    }
                    return true;
                }

            case 84:
                if (CursorState.mode == 3) {
                    // Region id minus 278 gives the cell index. Outside mode 3 the mode is also
                    // forced to 0.
                    CursorState.selectedCell = id - 278;
                } else {
                    CursorState.selectedCell = id - 278;
                    CursorState.mode = 0;
                }
                return true;

            case 85:
                // Actions 85, 93 and 91 all go through handleSlotClick, which uses the action code
                // to tell a repeat click from a plain pick.
                handleSlotClick(id, action, x, y);
                InputQueue.flush();
                return true;

            case 93:
                handleSlotClick(id, action, x, y);
                InputQueue.flush();
                return true;

            case 92:
                cancelDrag();
                return true;

            case 55:
                // When the current screen's parent entry is -1 there is no screen to go back to,
                // so the pause flags are cleared instead.
                if (InputState.parentScreens[InputState.currentScreen] == -1) {
                    PauseFlags.clear();
                } else {
                    InputState.goBack();
                }
                // The game resumes and effect 6 fires only if going back left no menu open.
                if (!GameState.menuOpen) {
                    Game.resume();
                    Effects.trigger(6);
                }
                return true;

            case -1:
                return true;

            case 80:
                int slotIndex = InputState.currentScroll();
                // Turns the stored scroll position into a row; e.g. with 3 columns position 7
                // gives row 2.
                int row = slotIndex / GridMenu.columns;
                // Regions 185 and 222 scroll up and every other id scrolls down, clamped so the
                // last page stays full.
                if (id == 185 || id == 222) {
                    row--;
                    if (row < 0) {
                        row = 0;
                    }
                } else {
                    row++;
                    if (row > GridMenu.rows - GridMenu.visibleRows) {
                        row = GridMenu.rows - GridMenu.visibleRows;
                    }
                }
                // Selection snaps to the first cell of the new row. It is stored for the current
                // screen, and scrollY moves one cellPitchY per row from originY.
                GridMenu.selectedIndex = row * GridMenu.columns;
                GridMenu.selectedIndex = InputState.scrollPositions[InputState.currentScreen] = GridMenu.selectedIndex;
                GridMenu.firstRow = row;
                GridMenu.thumbIndex = row;
                GridMenu.scrollY = GridMenu.originY - row * GridMenu.cellPitchY;
                return true;

            case 77:
            case 79:
            case 83:
                // When the text view is already at its end the action is consumed without moving.
                if (WrappedTextView.isAtEnd()) {
                    return true;
                }
                int delta = 0;
                // Screens 40, 28 and 18 step by KeyState.step(1) - 1; all other screens step by
                // KeyState.step(6) + 1.
                if (InputState.currentScreen == 40 || InputState.currentScreen == 28 || InputState.currentScreen == 18) {
                    delta = KeyState.step(1) - 1;
                } else {
                    delta = KeyState.step(6) + 1;
                }
                WrappedTextView.setCursorY(WrappedTextView.getCursorY() - delta);
                return true;

            case 76:
            case 78:
            case 82:
                // Mirror of the case above: moves the cursor the other way and stops once the view
                // reports it is above.
                if (WrappedTextView.isAboveView()) {
                    return true;
                }
                delta = 0;
                if (InputState.currentScreen == 40 || InputState.currentScreen == 28 || InputState.currentScreen == 18) {
                    delta = KeyState.step(1) - 1;
                } else {
                    delta = KeyState.step(6) + 1;
                }
                WrappedTextView.setCursorY(WrappedTextView.getCursorY() + delta);
                return true;

            case 60:
            case 87:
                // Closes the overlay before going back a screen.
                Overlay.dismiss(true);
                InputState.goBack();
                return true;

            case 88:
                // Only gameMode 1 opens screen 24 here; otherwise the action reaches the mode-3
                // toggle at the end.
                if (GameState.gameMode == 1) {
                    InputState.openScreen(24);
                    return true;
                }
                break;

            case 62:
                // While fewer items are placed than the bar holds, the action is swallowed. Once
                // the board is full it returns false so the caller handles it, and actions 72 and
                // 73 are locked.
                int placed = BoardScreen.countPlaced();
                if (placed < ActionBar.capacity) {
                    return true;
                }
                ignoreInput = true;
                return false;

            case 63:
                if (ScreenFlow.step == 4) {
                    InputState.openScreen(57);
                    PanelBounds.refresh();
                } else {
                    InputState.openScreen(63);
                }
                return true;

            case 73:
                if (ignoreInput) {
                    return true;
                }
                // Palette regions are numbered from 46, the same base updateItemRegions uses, so
                // region 50 is palette entry 4.
                int paletteIndex = id - 46;
                // Fixed and seasonal items cannot be toggled from the palette.
                if (BoardScreen.isFixedItem(BoardScreen.levelItems[paletteIndex]) || BoardScreen.isSeasonalItem(BoardScreen.levelItems[paletteIndex])) {
                    return true;
                }
                if (BoardScreen.activeCount < ActionBar.capacity) {
                    // With room left the entry is placed; if placing fails, the copy already on
                    // the board is removed, so a second tap toggles it off.
                    boolean ok = BoardScreen.placeItem(BoardScreen.levelItems[paletteIndex], paletteIndex);
                    if (!ok) {
                        int boardSlot = BoardScreen.findSlotOf(paletteIndex);
                        BoardScreen.removeItem(boardSlot);
                    }
                } else if ((BoardScreen.usedMask & 1L << paletteIndex) != 0L) {
                    int boardSlot = BoardScreen.findSlotOf(paletteIndex);
                    BoardScreen.removeItem(boardSlot);
                }
                return true;

            case 72:
                if (ignoreInput) {
                    return true;
                }
                // Card regions are registered as item id + 36 by updateCardRegions, so subtracting
                // 36 recovers the value passed to removeItem.
                int boardSlot = id - 36;
                BoardScreen.removeItem(boardSlot);
                return true;

            case 86:
                // Finds the actor whose stored region field equals the hit region.
                int actorSlot = ActorPool.findByField(ActorPool.regionField, id);
                int base = actorSlot * ActorPool.stride;
                int state = ActorPool.entries[base + ActorPool.stateField];
                // Only actors in state 0 or 2 are aimed. Their region is then cleared so the same
                // actor cannot be hit again until its region is set anew.
                if (state == 0 || state == 2) {
                    ActorPool.aimSlot(actorSlot);
                    InputQueue.clearRegion(id);
                }
                InputQueue.flush();
                return true;

            case 81:
                {
                    // Screen 36 numbers its entries from region 189 and other screens from region
                    // 226; e.g. region 230 on another screen selects index 4.
                    if (InputState.currentScreen == 36) {
                        InputState.scrollPositions[InputState.currentScreen] = GridMenu.selectedIndex = id - 188 - 1;
                    } else {
                        InputState.scrollPositions[InputState.currentScreen] = GridMenu.selectedIndex = id - 225 - 1;
                    }
                    // The next screen is read from LINKS at the position for the current screen.
                    char screenChar = MenuConstants.LINKS
                            .charAt(InputState.screenIndex(InputState.currentScreen));
                    InputState.openScreen(screenChar);
                    return true;
                }

            case 89:
                break;

            case 90:
                {
                    // In mode 3, a tap on a cell uses the type-5 item found there and advances the
                    // tutorial from step 11 to tooltip 12. It then returns to mode 1 with no cell
                    // selected.
                    if (CursorState.mode == 3) {
                        int cell = id - 278;
                        CursorState.selectedCell = cell;
                        int item;
                        if ((item = Items.findItem(cell, 5)) != -1) {
                            Items.consumeItem(item);
                            if (TutorialState.step == 11) {
                                Tooltip.complete(11, true);
                                if (!TutorialState.isDone(12)) {
                                    Tooltip.show(12);
                                }
                            }
                        }
                        CursorState.mode = 1;
                        CursorState.selectedCell = -1;
                    } else {
                        // In other modes the tap selects the cell, sets mode 0 and finishes any
                        // drag, so a pending item may be dropped on this cell.
                        CursorState.selectedCell = id - 278;
                        CursorState.mode = 0;
                        cancelDrag();
                    }
                    return true;
                }

            case 91:
                handleSlotClick(id, action, x, y);
                InputQueue.flush();
                return true;

            case 95:
                if (activeSlot != -1) {
                    // Runs selectSlot again with dragging on, so the marker region appears centred
                    // on the pointer.
                    selectSlot(activeSlot, x, y, true);
                }
                InputQueue.flush();
                return true;

            case 94:
                {
                    // Move the drag marker to the pointer and snap the selection to the nearest visible cell
                    int width = EventSink.regionRight[342] - EventSink.regionLeft[342];
                    int height = EventSink.regionBottom[342] - EventSink.regionTop[342];
                    // Centres region 342 on the pointer and keeps its size; a marker 58 px wide
                    // with the pointer at x 100 spans 71 to 129.
                    EventSink.regionLeft[342] = (short) (x - width / 2);
                    EventSink.regionTop[342] = (short) (y - height / 2);
                    EventSink.regionRight[342] = (short) (EventSink.regionLeft[342] + width);
                    EventSink.regionBottom[342] = (short) (EventSink.regionTop[342] + height);
                    short left = EventSink.regionLeft[342];
                    short top = EventSink.regionTop[342];
                    int markerWidth = Math.abs(EventSink.regionRight[342] - EventSink.regionLeft[342]);
                    int markerHeight = Math.abs(EventSink.regionBottom[342] - EventSink.regionTop[342]);
                    int centerX = left + markerWidth / 2;
                    int centerY = top + markerHeight / 2;
                    // Cell size comes from region 296 (cell 18) and is applied to every cell's
                    // centre.
                    int halfCellW = Math.abs(EventSink.regionRight[296] - EventSink.regionLeft[296]) / 2;
                    int halfCellH = Math.abs(EventSink.regionBottom[296] - EventSink.regionTop[296]) / 2;
                    int nearest = -1;
                    int nearestDist = -1;

                    // Compares squared centre distances, which keeps the same order as true
                    // distances; on a tie the lower cell index wins.
                    for (int i = 0; i < CursorState.COLUMNS * StageState.rowCount; i++) {
                        if ((StageState.hiddenMask & 1L << i) != 0L) {
                            continue;
                        }
                        int cellX = EventSink.regionLeft[i + 278] + halfCellW;
                        int cellY = EventSink.regionTop[i + 278] + halfCellH;
                        int dist = Math.abs(centerX - cellX) * Math.abs(centerX - cellX) + Math.abs(centerY - cellY) * Math.abs(centerY - cellY);
                        if (nearestDist == -1 || dist < nearestDist) {
                            nearestDist = dist;
                            nearest = i;
                        }
                    }

                    // The nearest cell becomes the selection only if the marker actually overlaps
                    // it; otherwise the selection is cleared.
                    boolean inside = ObjectPool.intersects(left, top, markerWidth, markerHeight, EventSink.regionLeft[nearest + 278], EventSink.regionTop[nearest + 278], halfCellW << 1, halfCellH << 1);
                    CursorState.selectedCell = inside ? nearest : -1;
                    CursorState.mode = 0;
                    InputQueue.flush();
                    return true;
                }
        }

        if (GameState.progress >= 4) {
            if (GameState.progress >= 4) {
                // Shared tail: clears cell and pending item, then toggles mode 3. Leaving it
                // resets the soft key; entering it may finish tutorial step 10, shows icon 89 and
                // removes the bar highlight.
                CursorState.selectedCell = -1;
                ActionDispatcher.pendingItem = -1;
                if (CursorState.mode == 3) {
                    CursorState.mode = -1;
                    setSoftKeyIcon((short) MenuConstants.SOFTKEY_ICON.charAt(4));
                } else {
                    CursorState.mode = 3;
                    if (StageState.hintsEnabled && TutorialState.step == 10) {
                        Tooltip.complete(10, true);
                        if (!TutorialState.isDone(11)) {
                            Tooltip.show(11);
                        }
                    }

                    setSoftKeyIcon(89);
                    ActionBar.highlight(0, 0, LayoutUtil.value(2, 4), 0, LayoutUtil.value(2, 3), false);
                }
            }
            InputQueue.flush();
            return true;
        }
        return false;
    }

    /**
     * Makes the slot the bar's selected slot and takes its item as pending, but only if canPlace
     * accepts the slot's position and item; otherwise pendingItem stays as it was.
     */
    private static void selectSlot(int slot, int x, int y, boolean allowDrag) {
        ActionBar.selectedSlot = slot;
        int base = slot * ActionBar.stride;
        int item = ActionBar.slots[base];
        int pos = ActionBar.slots[base + ActionBar.posField];
        boolean ready = CursorState.canPlace(pos, item, 1);
        if (!ready) {
            return;
        }
        pendingItem = item;
        if (allowDrag) {
            LayoutUtil.isAnchored(2);
            int spawnH = CursorState.markerHalfHeight();
            // The marker is twice markerHalfHeight tall and 58 px wide, centred on the pointer (x
            // - 29 to x + 29).
            spawnH <<= 1;
            int slotY = y - spawnH / 2;
            int slotX = x - 29;
            InputQueue.setRegion(342, slotX, slotY, slotX + 58, slotY + spawnH, false);
        }
    }

    /**
     * Picks the bar slot behind region id. Action 91 also counts clicks: a click on another slot
     * or an unknown region restarts the count at 1, and a second click on the active slot clears
     * the selection.
     */
    private static void handleSlotClick(int id, int action, int x, int y) {
        int slot;
        if (action == 91) {
            clickCount++;
            slot = findSlotIndex(id);
            if (activeSlot != slot || slot == -1) {
                clickCount = 1;
            } else if (clickCount == 2) {
                clearSelection();
                return;
            }
        }

        // Keeps the previous slot so a change of slot can be detected below.
        slot = activeSlot;
        if (action == 85 || action == 93 || action == 91) {
            int found = findSlotIndex(id);
            int pos = ActionBar.slots[found * ActionBar.stride + ActionBar.posField];
            boolean ok = CursorState.canPlace(pos, ActionBar.slots[found * ActionBar.stride], 1);
            // A slot whose item cannot be placed at its own position clears the whole selection
            // instead of being picked.
            if (!ok) {
                clearSelection();
                return;
            }

            activeSlot = found;
            ActionBar.select(pos);
            CursorState.mode = 1;
            // Highlighting and cursor moves happen only when the slot changes. Actions 85 and 93
            // also reset the click count, while 91 keeps the count it just set.
            if (activeSlot != slot) {
                ActionBar.highlight(pos, 0, LayoutUtil.value(2, 4), 0, LayoutUtil.value(2, 3), true);
                CursorState.selectedCell = pos;
                if (action != 91) {
                    clickCount = 0;
                }
            }

            // Any fresh pick drops the pending item and writes -1 edges to the marker region, so
            // no drag is left over.
            pendingItem = -1;
            InputQueue.setRegion(342, -1, -1, -1, -1, true);
            if (TutorialState.step == 1) {
                Tooltip.show(2);
            }
        }

        if (action == 91 && activeSlot != -1) {
            // Action 91 also takes the item as pending without showing a drag marker.
            selectSlot(activeSlot, x, y, false);
        }
    }

    private static void clearSelection() {
        activeSlot = -1;
        pendingItem = -1;
        CursorState.selectedCell = -1;
        clickCount = 0;
        ActionBar.highlight(0, 0, LayoutUtil.value(2, 4), 0, LayoutUtil.value(2, 3), false);
    }

    /**
     * Walks only active bar slots and stops after activeCount of them. Returns the index of the
     * slot whose region field matches, or -1.
     */
    private static int findSlotIndex(int regionId) {
        int found = 0;

        for (int i = 0; i < ActionBar.SLOTS && found < ActionBar.activeCount; i++) {
            if (ActionBar.isActive(i)) {
                int base = i * ActionBar.stride;
                if (ActionBar.slots[base + ActionBar.regionField] == regionId) {
                    return i;
                }
                found++;
            }
        }

        return -1;
    }

    private static void cancelDrag() {
        // The pending item is dropped only in mode 0 on a selected cell that canPlace accepts with
        // flag 0; in every case the selection and marker are then cleared.
        if (pendingItem >= 0 && CursorState.mode == 0 && CursorState.selectedCell != -1 && CursorState.canPlace(CursorState.selectedCell, pendingItem, 0)) {
            ActionBar.placeAt(CursorState.selectedCell, pendingItem);
        }

        clearSelection();
        // Writing -1 to every edge makes isSlotFilled treat the marker region as free.
        EventSink.regionLeft[342] = -1;
        EventSink.regionRight[342] = -1;
        EventSink.regionTop[342] = -1;
        EventSink.regionBottom[342] = -1;
        ActionBar.highlight(0, 0, LayoutUtil.value(2, 4), 0, LayoutUtil.value(2, 3), false);
    }

    /**
     * Takes the first free region among 344–358, sizes it to the pickup sprite for code, and
     * returns its id, or -1 when all 15 are in use.
     */
    static int addPickupRegion(int x, int y, int code) {
        for (int i = 344; i < 359; i++) {
            if (isSlotFilled(i)) {
                continue;
            }
            char item = GameTables.PICKUP_SPRITE.charAt(code);
            InputQueue.setRegion(i, x, y, x + Draw.width(item), y + Draw.height(item), true);
            return i;
        }
        return -1;
    }

    static void clearBarRegions() {
        for (int i = 332; i < 341; i++) {
            InputQueue.clearRegion(i);
        }
    }

    /**
     * Same as addPickupRegion but over regions 332–340, sized by ITEM_SPRITE.
     */
    static int addBarRegion(int x, int y, int code) {
        for (int i = 332; i < 341; i++) {
            if (isSlotFilled(i)) {
                continue;
            }
            InputQueue.setRegion(i, x, y, x + Draw.width(GameTables.ITEM_SPRITE
                    .charAt(code)), y + Draw.height(GameTables.ITEM_SPRITE
                    .charAt(code)), true);
            return i;
        }
        return -1;
    }

    /**
     * Does nothing if the slot has no region or no item. When hidden, only the slot's own region
     * is cleared.
     */
    static void updateBarRegion(int slot, boolean hidden) {
        int base = ActionBar.stride * slot;
        int inputId = ActionBar.slots[base + ActionBar.regionField];
        int code = ActionBar.slots[base];
        if (inputId == -1 || code == -1) {
            return;
        }

        // Hit height is the sprite height plus 2 px.
        int height = Draw.height(GameTables.ITEM_SPRITE.charAt(code)) + 2;
        int width = Draw.width(GameTables.ITEM_SPRITE.charAt(code));
        if (hidden) {
            InputQueue.clearRegion(inputId);
            return;
        }

        int x;
        int y;
        // In compact layout only this slot moves, from its scaled position plus 8 px per slot
        // index (slot << 3).
        if (StageState.compactLayout) {
            x = MathUtil.scale(ActionBar.slots[base + ActionBar.xField]);
            y = MathUtil.scale(ActionBar.slots[base + ActionBar.yField]);
            if (StageState.compactLayout) {
                y += slot << 3;
            } else {
                y -= 30 + slot * 7;
            }
            InputQueue.setRegion(inputId, x, y, x + width, y + height, true);
            return;
        }

        // Otherwise every active slot with a filled region is moved. Each gets the same
        // sprite-table offset (on x when anchored, on y when not), 30 px up and 7 px down per slot
        // index, and the size of the passed slot's item.
        int slotCount = 0;
        x = 0;
        y = 0;
        int palBase = SpriteTable.current * SpriteTable.stride;
        if (LayoutUtil.isAnchored(2)) {
            x += MathUtil.scale(SpriteTable.entries[palBase + SpriteTable.offsetField]);
        } else {
            y += MathUtil.scale(SpriteTable.entries[palBase + SpriteTable.offsetField]);
        }

        y -= 30;
        for (int i = 0; i < ActionBar.SLOTS && slotCount < ActionBar.activeCount; i++) {
            if (ActionBar.isActive(i)) {
                int line = ActionBar.stride * i;
                inputId = ActionBar.slots[line + ActionBar.regionField];
                if (isSlotFilled(inputId)) {
                    int sx = x + MathUtil.scale(ActionBar.slots[line + ActionBar.xField]);
                    int sy = y + MathUtil.scale(ActionBar.slots[line + ActionBar.yField]) + i * 7;
                    InputQueue.setRegion(inputId, sx, sy, sx + width, sy + height, true);
                }
                slotCount++;
            }
        }
    }

    /**
     * Moves the actor's pickup region to its scaled position and sizes it to the actor's pickup
     * sprite, or clears it when hidden; it does nothing if the actor has no region or no code.
     */
    static void updatePickupRegion(int slot, boolean hidden) {
        int base = ActorPool.stride * slot;
        int inputId = ActorPool.entries[base + ActorPool.regionField];
        int code = ActorPool.entries[base];
        if (inputId == -1 || code == -1) {
            return;
        }

        if (hidden) {
            InputQueue.clearRegion(inputId);
            return;
        }

        char item = GameTables.PICKUP_SPRITE.charAt(code);
        int x = MathUtil.scale(ActorPool.entries[base + ActorPool.xField]);
        int y = MathUtil.scale(ActorPool.entries[base + ActorPool.yField]);
        InputQueue.setRegion(inputId, x, y, x + Draw.width(item), y + Draw.height(item), true);
    }

    /**
     * No effect before progress 4. The icon goes into entry 2 of the primary or secondary slot
     * array, chosen by character 4 of SOFTKEY4_SIDE being 0.
     */
    private static void setSoftKeyIcon(int value) {
        if (GameState.progress < 4) {
            return;
        }

        if ((short) MenuConstants.SOFTKEY4_SIDE.charAt(4) == 0) {
            PanelBounds.primarySlots[2] = value;
        } else {
            PanelBounds.secondarySlots[2] = value;
        }
    }

    /**
     * Clears the palette regions 46–85 and the scroll regions 90 and 91, then rebuilds the card
     * and palette regions.
     */
    static void updateBoardRegions() {
        for (int i = 46; i < 86; i++) {
            InputQueue.clearRegion(i);
        }

        InputQueue.clearRegion(90);
        InputQueue.clearRegion(91);
        updateCardRegions();
        updateItemRegions(0, 0);
    }

    /**
     * Every card region shares the size of ITEM_SPRITE at index visibleRows.
     */
    static void updateCardRegions() {
        int width = Draw.width(GameTables.ITEM_SPRITE
                .charAt(BoardScreen.visibleRows));
        int height = Draw.height(GameTables.ITEM_SPRITE
                .charAt(BoardScreen.visibleRows));
        int count = 0;
        int id = 0;
        int i = 0;

        // Scans at most 7 board slots and stops after activeCount occupied ones. Each card's
        // region is its stored item id + 36, placed where setCellPosition(id, 0) leaves drawX and
        // drawY.
        for (i = 0; i < 7 && count < BoardScreen.activeCount; i++) {
            if (BoardScreen.isOccupied(i)) {
                int base = i * BoardScreen.slotStride;
                id = BoardScreen.slotData[base];
                count++;
                BoardScreen.setCellPosition(id, 0);
                int x = BoardScreen.drawX;
                int y = BoardScreen.drawY;
                InputQueue.setRegion(id + 36, x, y, x + width, y + height, true);
            }
        }
    }

    /**
     * Rebuilds palette regions 46 + i. An entry gets a region only when its drawn box fits inside
     * the board vertically, with the top allowed up to 16 px above the board; e.g. for board y 100
     * and height 200 a 40 px item needs its y between 84 and 260.
     */
    static void updateItemRegions(int offsetX, int offsetY) {
        for (int i = 46; i < 86; i++) {
            InputQueue.clearRegion(i);
        }

        int width = Draw.width(GameTables.ITEM_SPRITE
                .charAt(3));
        int height = Draw.height(GameTables.ITEM_SPRITE
                .charAt(3));

        for (int i = 0; i < BoardScreen.levelSize; i++) {
            BoardScreen.setCellPosition(i, 1);
            if (BoardScreen.drawY + height <= BoardScreen.boardRect[BoardScreen.yIndex] + BoardScreen.boardRect[BoardScreen.heightIndex] && BoardScreen.drawY >= BoardScreen.boardRect[BoardScreen.yIndex] - 16) {
                int x = BoardScreen.drawX;
                int y = BoardScreen.drawY;
                InputQueue.setRegion(i + 46, x, y, x + width, y + height, true);
            }
        }
    }
}
