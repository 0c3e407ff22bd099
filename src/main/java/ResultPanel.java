/*
 * Draws a result screen. drawBadges clears the graphics, paints the backdrop via drawBackdrop,
 * then draws InputState.countFor(3) badges at positions from GameTables.MENU3_POS, each with a
 * centred label from MenuConstants.LINK_LABELS; the first badge also shows the level as chapter
 * and stage. badgeSlots and badgeRows give each badge's image id and frame, so the badge count
 * must not exceed either array's length. resetLayout sets the screen and resets scrollOffset and
 * panelX, and drawLabels shifts its first image left by scrollOffset.
 */
import javax.microedition.lcdui.Graphics;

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
        // Holds the frame index passed to Draw.drawFrame for badge k.
        badgeRows = (new int[] {
            0, 0, 0, 1, 1
        });
    }


    public static void drawBadges(Graphics graphics)
    {
        Draw.clear(graphics, 1);
        drawBackdrop(graphics);
        int badgeCount = InputState.countFor(3);
        int i = 0;
        // Each group in LINKS starts with a length char, so i jumps by length plus one per group.
        // For example, lengths 2, 1 and 3 leave i at 9.
        for (int j = 0; j < 3; j++)
            i += MenuConstants.LINKS.charAt(i) + 1;

        // Skips one more char so that i + k indexes badge k's label id.
        i++;
        for (int k = 0; k < badgeCount; k++)
        {
            // Positions are stored as x,y pairs, so badge k uses chars 2k and 2k+1.
            char x = GameTables.MENU3_POS.charAt(k << 1);
            char y = GameTables.MENU3_POS.charAt((k << 1) + 1);
            Draw.drawFrame(graphics, badgeSlots[k][0], badgeRows[k], x, y, 20);
            int width = Resources.sprites[badgeSlots[k][0]].image.getWidth();
            int height = Resources.sprites[badgeSlots[k][0]].image.getHeight();
            char labelId = MenuConstants.LINK_LABELS.charAt(i + k);
            int textX = x + (width >> 1);
            // This centres a text line vertically. For example, height 40 and lineHeight 12 give y
            // + 14.
            int textY = y + (height - KeyState.lineHeight(1) >> 1);
            if (k == 0)
            {
                textY = y + 6;
                // Level 23 shows as chapter 3, stage 4. The first badge then draws its label
                // lower, at y + 22.
                int chapter = GameState.level / 10 + 1;
                int stage = GameState.level % 10 + 1;
                KeyLookup.drawString(graphics, (new StringBuffer()).append(chapter).append("").append(stage).toString(), textX, textY, 8, 1, 2);
                textY = y + 22;
            }
            KeyLookup.drawStringId(graphics, labelId, textX, textY, 1, 1, 2);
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

    static void resetLayout(int screen)
    {
        InputState.screen = screen;
        scrollOffset = 0;
        // panelX is image 426's width minus half of image 99's width.
        panelX = Draw.imageWidth(426) - (Draw.imageWidth(99) >> 1);
    }
}
