import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the result screen with its badges and the level number.
 */
public final class ResultPanel implements Navigable, Paintable
{
    // image id of each badge
    private static int[][] badgeSlots = {{0}, {0}

    };
    private static int[] badgeRows;
    public static boolean highlighted = false;

    static
    {
        badgeRows = (new int[] {
            0, 0, 0, 1, 1
        });
    }


    public static void drawBadges(Graphics graphics)
    {
        Draw.clear(graphics, 1);
        drawBackdrop(graphics);
        int word0 = InputState.countFor(3);
        int i = 0;
        for (int j = 0; j < 3; j++)
            i += MenuConstants.LINKS.charAt(i) + 1;

        i++;
        for (int k = 0; k < word0; k++)
        {
            char c = GameTables.MENU3_POS.charAt(k << 1);
            char c1 = GameTables.MENU3_POS.charAt((k << 1) + 1);
            Draw.drawFrame(graphics, badgeSlots[k][0], badgeRows[k], c, c1, 20);
            int l = ((Image) Resources.sprites[badgeSlots[k][0]].image).getWidth();
            int i1 = ((Image) Resources.sprites[badgeSlots[k][0]].image).getHeight();
            char c2 = MenuConstants.LINK_LABELS.charAt(i + k);
            int j1 = c + (l >> 1);
            int k1 = c1 + (i1 - KeyState.lineHeight(1) >> 1);
            if (k == 0)
            {
                k1 = c1 + 6;
                int l1 = GameState.level / 10 + 1;
                int k2 = GameState.level % 10 + 1;
                KeyLookup.drawString(graphics, (new StringBuffer()).append(l1).append("").append(k2).toString(), j1, k1, 8, 1, 2);
                k1 = c1 + 22;
            }
            KeyLookup.drawStringId(graphics, c2, j1, k1, 1, 1, 2);
        }

    }

    public static void drawBackdrop(Graphics graphics)
    {
        Draw.drawImage(graphics, 278, 0, 0, 20);
        if (KeyCodes.mode == 0)
            Draw.drawImage(graphics, 17, 0, 2, 20);
        else
        if (KeyCodes.mode == 1)
            Draw.drawImage(graphics, 17, 0, 2, 20);
        if (Config.showExtra)
            Draw.drawImage(graphics, 445, 35, 122, 20);
    }

    public static void drawLabels(Graphics graphics)
    {
        Draw.drawImage(graphics, 426, 70, LayoutUtil.offset(2, 4) - scrollOffset, 20);
        Draw.drawImage(graphics, 99, 70, 228, 20);
    }
    public static int scrollOffset = 0;
    public static int panelX = 0;

    static void resetLayout(int i)
    {
        InputState.screen = i;
        scrollOffset = 0;
        panelX = Draw.imageWidth(426) - (Draw.imageWidth(99) >> 1);
    }
}
