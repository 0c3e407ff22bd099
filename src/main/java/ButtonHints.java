/**
 * Marks the resources that the current level and its items need.
 */
public final class ButtonHints implements Paintable
{
    static int slotIndex;
    static int slotLimit;

    static void showNotice()
    {
        FeatureFlags.showMessage("", "", false, 5000L);
    }

    /**
     * Rebuilds the Glyphs entries at most once per redraw cycle: it runs only while
     * BoardScreen.needsRedraw is false and sets it true at the end, so repeat calls do nothing
     * until other code clears it. A true flag empties Glyphs first so the rebuild does not add to
     * old entries. With items on the board it reads the occupied slots, and otherwise it reads
     * BoardScreen.levelItems.
     */
    static void refreshCells(boolean flag)
    {
        if (flag)
            Glyphs.clear();
        if (!BoardScreen.needsRedraw)
        {
            if (GameState.level >= 40)
            {
                Glyphs.add('0', '5');
            }
            if (BoardScreen.activeCount > 0)
            {
                // Slot k's record starts at k * slotStride. For example, with slotStride 4, slot
                // 2's item id is read at 8 + itemSlot.
                for (int k = 0; k < 7 && 0 < BoardScreen.activeCount; k++)
                    if (BoardScreen.isOccupied(k))
                    {
                        int l = k * BoardScreen.slotStride;
                        short animSet;
                        // The char from ITEM_ANIMSET is cast to short, so table values of 0x8000
                        // and above turn negative and are skipped, as are entries equal to '0'.
                        if ((animSet = (short) GameTables.ITEM_ANIMSET.charAt(BoardScreen.slotData[l + BoardScreen.itemSlot])) != '0' && animSet >= 0)
                            Glyphs.add(animSet, "".charAt(BoardScreen.slotData[l + BoardScreen.itemSlot]));
                    }

            } else
            {
                // levelItems may end early with a -1 marker, and the loop stops there or at the
                // array's end.
                for (int i = 0; i < BoardScreen.levelItems.length && BoardScreen.levelItems[i] != -1; i++)
                {
                    short animSet;
                    if ((animSet = (short) GameTables.ITEM_ANIMSET.charAt(BoardScreen.levelItems[i])) >= 0)
                        Glyphs.add(animSet, "".charAt(BoardScreen.levelItems[i]));
                }

            }
            // Setting this last makes the whole method a one-shot until needsRedraw is reset.
            BoardScreen.needsRedraw = true;
        }
    }

    /**
     * Calls enableBaseHints, then adds groups of loadFlags entries. Some groups are fixed, some
     * depend on which item ids hasEntry finds, some on the level's LEVEL_FLAG entry, some on the
     * level band in the switch, and the last on MenuPanel.selectKey and StageState.ready. Because
     * setFlag never turns a set entry off, the calls only add flags and their order does not
     * change the result.
     */
    public static void enableAllHints()
    {
        enableBaseHints();
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlag('\220', true);
        setFlag('\u0181', true);
        // This group is added only before the stage is ready and only when the board holds more
        // items than ActionBar.slotCount.
        if (!StageState.ready && BoardScreen.getItemCount() > ActionBar.slotCount)
            setFlagsForChars("", true);
        // Item ids 3 and 5 share one group, so either one being present enables it.
        if (hasEntry(3) || hasEntry(5))
        {
            setFlagsForChars("", true);
            setFlag('\u0154', true);
            setFlag('\u0169', true);
        }
        if (hasEntry(6))
        {
            setFlagsForChars("", true);
            setFlag('\u010B', true);
            setFlag('\u017F', true);
        }
        if (hasEntry(0))
            setFlagsForChars("", true);
        if (hasEntry(1))
            setFlagsForChars("", true);
        if (hasEntry(2))
            setFlagsForChars("", true);
        if (hasEntry(4))
            setFlagsForChars("", true);
        if (hasEntry(9))
            setFlagsForChars("", true);
        if (hasEntry(7))
        {
            setFlagsForChars("", true);
            setFlagsForChars("", true);
            setFlagsForChars("", true);
        }
        if (hasEntry(12))
        {
            setFlag('\301', true);
            setFlag('\u01CC', true);
            setFlag('\237', true);
            setFlagsForChars("", true);
        }
        if (hasEntry(13))
            setFlag('\352', true);
        if (hasEntry(8))
        {
            setFlagsForChars("", true);
            setFlag('b', true);
            setFlag('O', true);
            setFlag('\210', true);
        }
        if (hasEntry(10))
            setFlagsForChars("", true);
        if (hasEntry(11))
            setFlagsForChars("", true);
        if (hasEntry(14))
            setFlagsForChars("", true);
        if (hasEntry(15))
            setFlagsForChars("", true);
        if (hasEntry(16))
        {
            setFlagsForChars("", true);
            setFlag('\u0169', true);
        }
        if (hasEntry(17))
            setFlagsForChars("", true);
        if (hasEntry(19))
        {
            setFlag('\221', true);
            setFlag('\u0113', true);
            setFlag('\321', true);
        }
        if (hasEntry(18))
        {
            setFlagsForChars("", true);
            setFlag('\u0169', true);
        }
        if (hasEntry(20))
            setFlagsForChars("", true);
        if (hasEntry(21))
            setFlagsForChars("", true);
        if (hasEntry(22))
            setFlagsForChars("", true);
        if (hasEntry(23))
            setFlagsForChars("", true);
        if (hasEntry(24))
            setFlagsForChars("", true);
        if (hasEntry(25))
            setFlagsForChars("", true);
        if (hasEntry(26))
        {
            setFlagsForChars("", true);
            setFlag('\316', true);
            setFlag('\u0180', true);
            setFlag('\n', true);
        }
        if (hasEntry(27))
        {
            setFlagsForChars("", true);
            setFlag('\u0139', true);
        }
        if (hasEntry(28))
            setFlagsForChars("", true);
        if (hasEntry(29))
            setFlag('\u01F5', true);
        // Id 30 is not an item lookup: hasEntry returns true for it only when GameState.level is
        // 40 or more.
        if (hasEntry(30))
            setFlag('_', true);
        // Runs for every level regardless of items.
        setFlagsForChars("", true);
        // per-level switches: a '\001' at the level's index enables the group
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        // Every LEVEL_FLAG read in this block uses the same index, GameState.level, so the cached
        // booleans and the inline tests all give one value. When it is false, these calls leave
        // loadFlags unchanged.
        boolean flag = GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001';
        setFlagsForChars("", flag);
        setFlagsForChars("", flag);
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        boolean flag1 = GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001';
        setFlagsForChars("", flag1);
        setFlagsForChars("", flag1);
        boolean flag2 = GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001';
        setFlagsForChars("", flag2);
        setFlag('\u0224', flag2);
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        setFlagsForChars("", GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001');
        boolean flag3 = GameTables.LEVEL_FLAG.charAt(GameState.level) == '\001';
        setFlagsForChars("", flag3);
        setFlagsForChars("", flag3);
        setFlagsForChars("", flag3);
        // Set on every call, before the level-band switch.
        setFlag('8', true);
        // Levels are grouped into bands: 0–2, 3–9, then tens 10–19, 20–29 and 30–39, with the
        // default taking 40 and above or any negative level. For example, level 25 lands in the
        // 20–29 case.
        switch (GameState.level)
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
            setFlag('\342', true);
            setFlag('\337', true);
            setFlag('\u0126', true);
            setFlag('(', true);
            setFlag(')', true);
            setFlag('*', true);
            setFlag('+', true);
            setFlag(',', true);
            setFlag('-', true);
            setFlag('\u0125', true);
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
            setFlag('\215', true);
            break;

        case 10: // '\n'
        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
        case 14: // '\016'
        case 15: // '\017'
        case 16: // '\020'
        case 17: // '\021'
        case 18: // '\022'
        case 19: // '\023'
            setFlag('\u022A', true);
            setFlag('\u0146', true);
            setFlag('\u0145', true);
            setFlag('\u0144', true);
            setFlag('\225', true);
            setFlag('\u0185', true);
            setFlag('<', true);
            setFlag('\271', true);
            setFlag('S', true);
            setFlag('@', true);
            setFlag('\336', true);
            setFlag('\204', true);
            break;

        case 20: // '\024'
        case 21: // '\025'
        case 22: // '\026'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        case 27: // '\033'
        case 28: // '\034'
        case 29: // '\035'
            setFlag('\b', true);
            setFlag('\u0146', true);
            setFlag('\u0145', true);
            setFlag('\u0144', true);
            setFlag('\225', true);
            setFlag('\u0185', true);
            setFlag('R', true);
            setFlag('\256', true);
            setFlag('.', true);
            setFlag('@', true);
            setFlag('\336', true);
            setFlag('\204', true);
            setFlag('D', true);
            break;

        case 30: // '\036'
        case 31: // '\037'
        case 32: // ' '
        case 33: // '!'
        case 34: // '"'
        case 35: // '#'
        case 36: // '$'
        case 37: // '%'
        case 38: // '&'
        case 39: // '\''
            setFlag('h', true);
            setFlag('\u0146', true);
            setFlag('\u0145', true);
            setFlag('\u0144', true);
            setFlag('\225', true);
            setFlag('\u0185', true);
            setFlag('\u01D7', true);
            setFlag('\u0230', true);
            setFlag('.', true);
            setFlag('\271', true);
            setFlag('S', true);
            setFlag('<', true);
            setFlag('@', true);
            setFlag('\336', true);
            setFlag('\204', true);
            setFlag('D', true);
            break;

        default:
            setFlag('\'', true);
            break;
        }
        // Exactly one of these two entries is set, chosen by whether the level is 40 or more.
        if (GameState.level >= 40)
            setFlag('\u018C', true);
        else
            setFlag('\354', true);
        // MenuPanel.selectKey decides per level whether this extra group is added.
        if (MenuPanel.selectKey(GameState.level))
        {
            setFlag('\u014C', true);
            setFlag('\u023E', true);
            setFlag('\377', true);
            setFlag('\265', true);
            setFlag('|', true);
            setFlag('\u01BC', true);
            setFlag('\u01BA', true);
            setFlag('\u01B9', true);
            setFlag('\u01B8', true);
            setFlag('x', true);
        }
        // This group is added only once the stage is ready.
        if (StageState.ready)
        {
            setFlag('\u011E', true);
            setFlag('\u0240', true);
            setFlag('1', true);
            setFlag('2', true);
            setFlag('\u010C', true);
            setFlag('\u01EF', true);
        }
    }

    /**
     * Sets the flags needed in every case. While the game is not paused and the stage is ready, it
     * also flags the sprite of each board item via ITEM_SPRITE. After that it flags either the
     * item that BoardScreen.findMissingItem reports or, on level 49 with nothing missing, one
     * fixed entry. Otherwise it adds a fallback group.
     */
    public static void enableBaseHints()
    {
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        setFlagsForChars("", true);
        if (!InputState.isPaused() && StageState.ready)
        {
            int j = 0;
            // The j count stops the scan once activeCount occupied slots have been seen. For
            // example, with activeCount 2 and slots 1 and 4 occupied, the loop ends after slot 4.
            for (int i = 0; i < 7 && j < BoardScreen.activeCount; i++)
                if (BoardScreen.isOccupied(i))
                {
                    setFlag(GameTables.ITEM_SPRITE.charAt(BoardScreen.slotData[i * BoardScreen.slotStride + BoardScreen.itemSlot]), true);
                    j++;
                }

            int k;
            // A result of -1 means no missing item, and only then is the level-49 case tried.
            if ((k = BoardScreen.findMissingItem()) != -1)
                setFlag("".charAt(k), true);
            else
            if (GameState.level == 49)
                setFlag('\u01BD', true);
        } else
        {
            setFlagsForChars("", true);
        }
        // This group and the entry after it are set whichever branch ran above.
        setFlagsForChars("", true);
        setFlag('\u019C', true);
    }

    /**
     * Treats each char of s, in order, as an index into ImageDecoder.loadFlags and passes it to
     * setFlag with the same flag.
     */
    public static void setFlagsForChars(String s, boolean flag)
    {
        for (int i = 0; i < s.length(); i++)
        {
            setFlag(s.charAt(i), flag);
        }

    }

    // a flag once set stays set
    public static void setFlag(int i, boolean flag)
    {
        // Index i must lie within ImageDecoder.loadFlags. A false argument never changes a stored
        // value.
        if (!ImageDecoder.loadFlags[i])
            ImageDecoder.loadFlags[i] = flag;
    }

    /**
     * Reports whether item id j counts as present. Id 30 stands for level 40 and above. When the
     * stage is ready, only occupied board slots are searched. Before that, levelItems is searched
     * with level rules applied: on levels 20–29, ids 21–28 count as absent, and from level 40, ids
     * for which BoardScreen.isFixedItem is true count as absent. For example, level 25 with 22 in
     * levelItems returns false.
     */
    private static boolean hasEntry(int j)
    {
        if (j == 30)
        {
            if (GameState.level >= 40)
                return true;
            return false;
        }
        if (StageState.ready)
        {
            int i = 0;
            // As in enableBaseHints, the scan stops after activeCount occupied slots.
            for (int k = 0; k < 7 && i < BoardScreen.activeCount; k++)
                if (BoardScreen.isOccupied(k))
                {
                    if (j == BoardScreen.slotData[k * BoardScreen.slotStride + BoardScreen.itemSlot])
                        return true;
                    i++;
                }

        } else
        {
            // Unlike refreshCells, this search covers the whole array and does not stop at a -1
            // entry.
            for (int l = 0; l < BoardScreen.levelItems.length; l++)
                if (BoardScreen.levelItems[l] == j)
                {
                    if (GameState.level >= 20 && GameState.level < 30)
                    {
                        if (j >= 21 && j <= 28)
                            return false;
                    } else
                    if (GameState.level >= 40 && BoardScreen.isFixedItem(j))
                        return false;
                    return true;
                }

        }
        return false;
    }
}
