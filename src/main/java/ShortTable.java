public final class ShortTable implements KeyTables, GameTables
{
    public static void applyCurrent()
    {
        if (LevelController.currentIndex >= 0)
            LevelController.currentType = resolve(LevelController.currentIndex);
        if (LevelController.currentIndex == -1)
            return;
        LevelController.enabled[LevelController.currentIndex] = true;
    }

    // Follows the link chain while the entry is a link marker; a broken chain yields 5.
    public static int resolve(int pos)
    {
        int index = pos;
        char ch = MenuConstants.CATEGORY.charAt(pos);
        while (ch == '\u0004')
        {
            if (LevelController.links[index] == -1)
            {
                ch = '\u0005';
                break;
            }
            ch = MenuConstants.CATEGORY.charAt(LevelController.links[index]);
            index = LevelController.links[index];
            Flags.linkFollowed = true;
        }
        return ch;
    }

    public static int primaryValue(int index)
    {
        return (short)"".charAt("".charAt(index));
    }
    public static int cellStyle(int index)
    {
        return (short)MenuConstants.STYLE_VAL.charAt(MenuConstants.SCREEN_STYLE.charAt(index));
    }

    static int secondaryValue(int index)
    {
        return (short)"".charAt("".charAt(index));
    }

    public static int extraValue(int index)
    {
        return (short)"".charAt("".charAt(index));
    }
}
