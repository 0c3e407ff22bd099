/**
 * Layout and configuration settings.
 */
public final class LayoutConfig
{
    /**
     * All fields are public mutable statics, shared by any class that reads or writes them;
     * tickCounter and selection start at zero.
     */
    public static int tickCounter = 0;
    public static int selection = 0;
    public static int boxWidth = 207;
    public static int boxHeight = 148;
    public static int cursorX = 61;
    public static int cursorY = 39;
    public static int iconSize = 56;
    public static int iconGap = 57;
    public static String dialogText = "";
    public static String hintText = "";
    public static String labelText = "";
    public static String titleText = "";
    public static String footerText = "";
    /**
     * Both tables start as zero-length arrays, so they must be reassigned before any element is
     * read.
     */
    public static int[] pointsTable = {
    };
    public static int[] levelTable = {
    };
}
