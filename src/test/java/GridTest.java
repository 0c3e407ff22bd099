import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Issue 13: an item grid lays its cells out, the arrows move the selection, fire or a tap opens the item's detail
// page, and back returns to the grid with the selection kept.
public class GridTest extends RunningGame {
    @Test
    public void gridToDetailAndBack() throws Exception {
        Config.compact = Config.showAll = true;                            // "list all items" (nothing else sets it)
        TestHost.key(-2);
        TestHost.key(-5);                                                  // screen 0, option 1: grid 36
        TestHost.waitFor(() -> LevelController.currentIndex == 36);
        assertEquals(31, GridMenu.itemCount);
        int columns = GridMenu.columns;
        TestHost.key(-4);
        TestHost.key(-2);                                                  // right, down
        TestHost.waitFor(() -> GridMenu.selectedIndex == columns + 1);
        TestHost.key(-5);                                                  // fire: the detail page
        TestHost.waitFor(() -> LevelController.currentIndex == 38);
        int info = GameTables.ITEM_INFO.charAt(columns + 1);
        assertEquals(GameTables.INFO_DESC.charAt(info), WrappedTextView.anchorIndex);
        TestHost.key(51);                                                  // back: the grid, selection kept
        TestHost.waitFor(() -> LevelController.currentIndex == 36);
        assertEquals(columns + 1, GridMenu.selectedIndex);

        TestHost.waitFor(() -> EventSink.regionLeft[188 + 3] != -1);      // a tap on the third cell
        TestHost.tap(188 + 3);
        TestHost.waitFor(() -> LevelController.currentIndex == 38);
        assertEquals(2, GridMenu.selectedIndex);
    }
}
