// Controls level selection, navigation, and input handling
public final class LevelController implements MenuConstants, InputConstants {

    /**
     * Incremented once per update() call, even while no screen is selected.
     */
    public static int tickCount;

    // Level type
    public static int currentType;

    // Current level index
    public static int currentIndex = -1;

    // Level states and links
    public static final int[] levels = new int[44];
    /**
     * All four arrays are indexed by screen index and sized to match the index < 44 test in
     * setIndex. Any larger index is routed to ExtraMenus and never stored here. levels holds each
     * screen's selected option, counters is zeroed on forward entry, links stores the back target
     * and enabled is set once a screen has been entered.
     */
    public static final int[] counters = new int[44];
    public static final int[] links = new int[44];
    public static final boolean[] enabled = new boolean[44];

    // Flags
    static boolean pendingReset = false;
    public static boolean dirty = false;
    public static boolean locked = false;


    // Internal function to select a level index safely
    private static void selectIndex(int index, int level, boolean flag) {
        // Only forward moves (flag false) record the back link, so walking back through
        // returnToPrevious keeps the chain intact; for example, entering 5 from 2 stores links[5]
        // = 2.
        if (index != -1 && !flag) links[index] = currentIndex;

        // currentIndex is set before the setup below, so index and currentIndex are equal from
        // here on; -1 clears the selection and skips all setup.
        currentIndex = index; InputState.sync(index);

        if (index != -1) {
            // Record level value
            levels[currentIndex] = level;

            // Screen 0 ignores the passed level and takes Game's default selection, computed from
            // the option count of entry 0.
            if (currentIndex == 0) levels[0] = Game.defaultSelection(optionCount(0));

            enabled[currentIndex] = true;

            currentType = MenuInfo.categoryOf(index);

            // Soft key positions
            int x = Screen.metric(2, 3) - 4;
            int y = Screen.metric(2, 4) - 4;
            int rightX = Screen.metric(2, 3) - 4;

            // Soft key entries for this index (-1 when absent)
            short ch1 = (short) SOFTKEY_PRI.charAt(currentIndex);
            short ch2 = (short) SOFTKEY_SEC.charAt(currentIndex);

            // Prepare UI surfaces
            SoftKeys.hide(GameState.leftButton);
            SoftKeys.hide(GameState.rightButton);
            SoftKeys.hide(GameState.topButton);
            SoftKeys.hide(GameState.bottomButton);

            // Draw soft keys if they exist
            if (ch1 != -1) {
                short iconId = (short) SOFTKEY_ICON.charAt(ch1);
                "\uffff\uffff\uffff\uffff\uffff".charAt(ch1);
                SoftKeys.show(GameState.leftButton, 0, -1, x, y, iconId, (short) SOFTKEY_ARG.charAt(currentIndex), 40, -1);
            }
            if (ch2 != -1) {
                short iconId = (short) SOFTKEY_ICON.charAt(ch2);
                "\uffff\uffff\uffff\uffff\uffff".charAt(ch2);
                SoftKeys.show(GameState.rightButton, 0, -1, rightX, 4, iconId, (short) SOFTKEY_ARG.charAt(currentIndex), 24, -1);
            }

            // Reset counter unless the previous state is being restored
            if (!flag) counters[currentIndex] = 0;

            int idx = index;
            int type;

            // Handle different level types
            if ((type = MenuInfo.typeOf(idx)) == 3 || type == 1 || (type == 4 || type == 5)) {
                TextPanel.buffer.setLength(0);
                TextPanel.buffer.append(TextPanel.strings[SCREEN_TEXT.charAt(idx)]);

                MenuHooks.formatText(idx, TextPanel.buffer);

                if ((type = MenuInfo.typeOf(idx)) == 1) Preview.load(idx, 200);

                TextBox.init(200, 130, SCREEN_TEXT.charAt(idx), 8, 2, 5);

                // Every type except 1 adds one font-7 line height to the vertical centring,
                // leaving room below the box.
                int opt = MenuInfo.typeOf(currentIndex) != 1 ? Fonts.lineHeight(7) : 0;

                // >> binds looser than + and -, so the whole difference is halved and the box is
                // centred; for example, a metric of 240 and a width of 200 gives x = 20.
                TextBox.setBoxX(Screen.metric(1, 3) - TextBox.getWidth() >> 1);
                // Same halving over (height metric + opt - box height); for example, 320 + 12 -
                // 100 gives y = 106.
                TextBox.setBoxY(Screen.metric(1, 4) + opt - TextBox.getHeight() >> 1);

                // The height is clamped to 130, the limit given to TextBox.init, and the backdrop
                // then adds a font-7 line plus 10 px.
                int boxHeight = TextBox.getHeight() > 130 ? 130 : TextBox.getHeight();

                Backdrop.resize(TextBox.getWidth(), boxHeight + Fonts.lineHeight(7) + 10);

                // Both arrows share one spot, at the box's left edge and 10 px below its bottom.
                Arrows.setX(0, TextBox.getLeft());
                Arrows.setY(0, TextBox.getTop() + TextBox.getHeight() + 10);
                Arrows.setX(1, TextBox.getLeft());
                Arrows.setY(1, TextBox.getTop() + TextBox.getHeight() + 10);
            }
            else if (type == 2) {
                ListMenu.loadLevel(idx);
            }
            else if (type == 9) {
                int id = idx;

                TextPanel.buffer.setLength(0);
                TextPanel.buffer.append(TextPanel.strings["".charAt(id)]);

                MenuHooks.formatText(id, TextPanel.buffer);

                StringBuffer sb = TextPanel.buffer;
                int len = 0;

                if ((short) "".charAt(id) != -1) {
                    len = TextMetrics.width(TextPanel.strings["".charAt(id)], MenuInfo.fontOf(id));
                }

                len += 2 * (short) "".charAt("".charAt(id));
                short sp = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                        .charAt((short) "".charAt(id));
                int spWidth = 0;
                if (sp != -1) {
                    spWidth = Images.width(sp);
                }
                len += 2 * spWidth;

                // The popup width is the smaller of the measured content width and the screen
                // width metric.
                int subLen = Screen.metric(1, 3) > len ? len : Screen.metric(1, 3);

                // The first layout pass uses -1 for the height and is run only to obtain
                // Popup.width; the second pass uses the narrowed width and the full screen height.
                Popup.layout(idx, subLen, -1);

                int x2 = Popup.width - ((short) "".charAt("".charAt(idx)) << 1);
                int subLen2 = Screen.metric(1, 4);

                Popup.layout(idx, x2, subLen2);

                TextPanel.layout(sb, x2, subLen2, MenuInfo.styleOf(idx), (short) "".charAt("".charAt(idx)));
            }
            else if (type == 6) {
                Splash.start(idx);
            }
            else if (type == 8) {
                PlayScreen.open(idx);
            }
            else if (type == 0) {
                // Type 0 clears the Options cursor fields one by one, while type 10 calls
                // Options.reset() instead.
                Options.column = 0;
                Options.offset = 0;
                Options.page = 0;
                Options.row = 0;
            }
            else if (type == 10) {
                Options.reset();
            }
            else if (type == 11 || type == 12) {
                InfoScreen.open();
            }
            else if (type == 13) {
                CustomScreen.open();
            }
            else if (type == 14) {
                Overlay.open();
            }
        }
    }

    // Update for the current index
    static void update() {
        tickCount++;

        if (currentIndex != -1) {
            int type;
            // While a screen is active, a repaint is requested on every tick and the overlay is
            // updated whatever the screen type.
            Renderer.repaint(true);

            Overlay.update();

            if ((type = MenuInfo.typeOf(currentIndex)) == 13) {
                CustomScreen.update();
            } else if (type == 8) {
                PlayScreen.update();
                Gameplay.tick();
            } else if (type == 7 && (Splash.elapsed = Splash.elapsed + 6) > Splash.duration) {
                char c = "".charAt(targetsOffset(currentIndex));
                setIndexFlagged(c, false);
            }
        }
    }

    // Offset of the encoded entry data for the given index
    public static int targetsOffset(int steps) {
        int sum = 0;

        for (int i = 0; i < steps; i++) {
            sum += LINKS.charAt(sum) + 1;
        }

        return sum + 1;
    }

    // Read the encoded value at the start of the entry for the given index
    public static int optionCount(int index) {
        // MenuHooks.prepare runs before each lookup. The value returned is the entry's length
        // char, which is the number of targets, so levels[index] ranges from 0 to count - 1.
        MenuHooks.prepare(index);

        int pos = 0;
        for (int i = 0; i < index; i++) {
            pos += LINKS.charAt(pos) + 1;
        }

        return LINKS.charAt(pos);
    }

    // External call to select index
    public static void select(int index) {
        // A public selection is always a forward move, so the back link is recorded.
        setIndexFlagged(index, false);
    }

    // Select level with flag control
    private static void setIndexFlagged(int index, boolean flag) {
        // When MenuHooks reports that a transition is needed, setIndex hands off to Transition
        // instead of switching at once.
        setIndex(index, flag, MenuHooks.needsTransition(index));
    }

    // Return to previous link
    public static void returnToPrevious() {
        int idx;

        // A missing back link leaves idx at -1, which clears the selection. Otherwise entries
        // flagged 1 in BACK_SKIP are passed over, but the walk always stops at index 1.
        if ((idx = links[currentIndex]) != -1) {
            while (BACK_SKIP.charAt(idx) == 1 && idx != 1) {
                idx = links[idx];
            }
        }
        // flag true restores the stored level of the target and leaves its back link untouched.
        setIndexFlagged(idx, true);
    }

    // Decide how to set index based on flag
    public static void setIndex(int index, boolean flag, boolean cond) {
        // With cond set, only Transition.start runs here; the selection is not changed by this
        // call.
        if (!cond) {
            if (index < 44) {
                // This runs before the same-index test, so choosing 16 pauses and plays sound 5
                // even when 16 is already current.
                if (index == 16) {
                    Gameplay.paused = true;
                    Sound.play(5);
                }

                // Reselecting the current screen does nothing else.
                if (index != currentIndex) {
                    // When pendingReset is set and 3 is chosen, the game resets only if no session
                    // has started, and the startTime check is skipped for that move.
                    if (pendingReset && index == 3) {
                        if (!Session.started) {
                            Game.reset();
                            Sound.play(0);
                        }
                    } else if (index == 2 && GameState.startTime == 123L) {
                        // Set only while startTime still holds 123L, so later entries into 2 keep
                        // the first recorded time.
                        GameState.startTime = System.currentTimeMillis();
                    }

                    if (flag && index != -1) {
                        selectIndex(index, levels[index], flag);
                        return;
                    }

                    selectIndex(index, 0, flag);
                }
            } else {
                ExtraMenus.prepare(index);
                ExtraMenus.open(index);
            }
        } else {
            Transition.start(currentIndex, index, false);
        }
    }

    // Handle selection input
    public static void handleInput(int index, int[] keys) {
        // kind is read for the passed index, but the confirm target comes from currentIndex; each
        // shown caller passes currentIndex.
        char kind = SCREEN_KIND.charAt(index);
        short target = (short) SOFTKEY_PRI.charAt(currentIndex);

        if (kind == 0) {
            if (hasInput(keys[1])) adjustValue(currentIndex, levels[currentIndex], 1, true);
            else if (hasInput(keys[0])) adjustValue(currentIndex, levels[currentIndex], -1, true);
        }

        // keys[4] always confirms, but keys[5] confirms only when the screen has a primary soft
        // key; MenuHooks.confirm runs before navigating.
        if ((target != -1 && hasInput(keys[5])) || hasInput(keys[4])) {
            MenuHooks.confirm(currentIndex);

            // The stored option picks the target; for example, with levels = 2 the third data char
            // of the entry is used.
            char c = LINKS.charAt(targetsOffset(currentIndex) + levels[currentIndex]);
            setIndexFlagged(c, false);
        }
    }

    // Handle directional input
    public static void handleAxis(int[] keys) {
        // Keys 0 and 2 page back and keys 1 and 3 page forward; the backward test runs first, so
        // it wins when both are pressed.
        if (hasInput(keys[0]) || hasInput(keys[2])) {
            TextPanel.page(-1);
        } else if (hasInput(keys[1]) || hasInput(keys[3])) {
            TextPanel.page(1);
        }
    }


    // Process all input depending on current level type
    static void handleKeys(int[] keys) {

        if (currentIndex == -1) return;

        // Dispatch here follows the SCREEN_KIND table, not MenuInfo.typeOf.
        char kind = SCREEN_KIND.charAt(currentIndex);
        int index = currentIndex;

        char mode;
        if ((mode = kind) == 0) {
            handleInput(index, keys);
        } else {
            if (mode != 2 && mode != 7) {
                if (mode == 1) {
                    if (hasInput(keys[1])) TextPanel.scroll(1);
                    else if (hasInput(keys[0])) TextPanel.scroll(-1);
                    else if (hasInput(keys[3])) adjustValue(currentIndex, levels[currentIndex], 1, false);
                    else if (hasInput(keys[2])) adjustValue(currentIndex, levels[currentIndex], -1, false);
                    else if (hasInput(keys[4])) setIndexFlagged(
                                    "".charAt(targetsOffset(currentIndex) + levels[currentIndex]),
                                    false
                                );
                    else if (hasInput(keys[5])) setIndexFlagged(
                                    "".charAt(targetsOffset(currentIndex) + levels[currentIndex]),
                                    false
                                );
                } else if (mode == 13) {
                    CustomScreen.handleKeys(index, keys);
                } else if (mode == 8) {
                    short target = (short) "".charAt(currentIndex);
                    if (hasInput(keys[3])) adjustValue(currentIndex, levels[currentIndex], 1, true);
                    else if (hasInput(keys[2])) adjustValue(currentIndex, levels[currentIndex], -1, true);
                    else if ((target != -1 && hasInput(keys[5])) || hasInput(keys[4])) {
                        handleInput(currentIndex, keys);
                    }
                } else if (mode == 9) {
                    Options.handleKeys(keys);
                } else if (mode != 10 && mode != 11) {
                    if (mode == 5) {
                        PlayScreen.handleKeys(index, keys);
                    } else if (mode == 12) {
                        Overlay.handleKeys(keys);
                    }
                } else {
                    InfoScreen.handleKeys(keys);
                }
            } else {
                // Either the held or the freshly pressed state scrolls. The forward test runs
                // first, so when both directions are active the text scrolls forward.
                int nextMask = keys[1] | keys[3];
                int prevMask = keys[0] | keys[2];
                if ((GameState.heldKeys & nextMask) == 0 && !hasInput(nextMask)) {
                    if ((GameState.heldKeys & prevMask) == 0 && !hasInput(prevMask)) {
                        // On screens 18 and 28, key 4 does not press the right soft key here.
                        if (hasInput(keys[4]) && currentIndex != 28 && currentIndex != 18) {
                            SoftKeys.press(GameState.rightButton);
                        }
                    } else {
                        TextPanel.scroll(-1);
                    }
                } else {
                    TextPanel.scroll(1);
                }
            }
        }

        // Handle soft key input
        if (hasInput(keys[5])) {
            pressButton(0);
        } else if (hasInput(keys[6])) {
            pressButton(1);
        }

        // Rechecked because the dispatch or a soft key press may have changed or cleared the
        // selection.
        if (currentIndex != -1) {
            if (currentIndex < 44) {
                if (MenuInfo.typeOf(currentIndex) != 11) {
                    int step;
                    if (hasInput(keys[0]) && !TextBox.atTop()) {
                        // Screens 40, 28 and 18 scroll by one font-1 line minus 1 px; all other
                        // screens use one font-6 line plus 1 px.
                        if (currentIndex != 40 && currentIndex != 28 && currentIndex != 18) {
                            step = Fonts.lineHeight(6) + 1;
                        } else {
                            step = Fonts.lineHeight(1) - 1;
                        }

                        TextBox.setTop(TextBox.getTop() + step);
                    } else if (hasInput(keys[1]) && !TextBox.atBottom()) {
                        if (currentIndex != 40 && currentIndex != 28 && currentIndex != 18) {
                            step = Fonts.lineHeight(6) + 1;
                        } else {
                            step = Fonts.lineHeight(1) - 1;
                        }

                        TextBox.setTop(TextBox.getTop() - step);
                    }
                }
            }
        }

    }


    // Soft key press
    private static void pressButton(int i) {
        if (i == 0) {
            SoftKeys.press(GameState.leftButton);
        } else if (i == 1) {
            SoftKeys.press(GameState.rightButton);
        }
    }

    // Check if input mask matches
    public static boolean hasInput(int mask) {
        // True when any bit of mask is in pressedKeys; a zero mask is always false.
        return (GameState.pressedKeys & mask) != 0;
    }

    // Check if control is allowed
    static boolean canAdvance() {
        // Blocked only while a modal is up and no screen is selected.
        return !GameState.modal || currentIndex != -1;
    }

    // Get current level value
    static int getLevel() {
        return levels[currentIndex];
    }

    // Adjust level value with optional wrapping
    public static void adjustValue(int index, int val, int delta, boolean wrap) {
        // The option count is read again on each call, so the range follows the current LINKS
        // entry.
        int max = optionCount(index);
        int newVal;

        if (wrap) {
            // Adding max keeps the sum non-negative for a -1 step; for example, with max 4, 0 - 1
            // wraps to 3 and 3 + 1 wraps to 0.
            newVal = (val + max + delta) % max;
        } else {
            // Without wrapping the value is clamped to 0 through max - 1; for example, with max 4,
            // 3 + 1 stays 3.
            newVal = Math.min(max - 1, Math.max(0, val + delta));
        }

        levels[index] = newVal;
        // The list row and, on type-1 screens, the preview follow the new value.
        ListMenu.scrollRow(index, newVal);

        if (MenuInfo.typeOf(index) == 1) Preview.select(newVal);
    }
}
