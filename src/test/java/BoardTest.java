import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Issue 8: the item board opens from the menus, places the owned item in the bar, and its confirm starts the level.
public class BoardTest extends RunningGame {
    @Test
    public void boardFillsTheBarAndStartsTheLevel() throws Exception {
        TestHost.key(-5);                                      // screen 0, option 0 -> screen 3
        TestHost.waitFor(() -> LevelController.currentIndex == 3);
        TestHost.key(-5);                                      // screen 3, option 0 -> the board
        TestHost.waitFor(() -> LevelController.currentIndex == 11);
        TestHost.key(51);                                                 // back: screen 35, whose first option
        TestHost.waitFor(() -> LevelController.currentIndex == 35);      // opens the board again
        for (int item = 0; item < 31; item++) {
            BoardScreen.addLevelItem(item);                               // own every item: more rows than fit
        }
        TestHost.key(-5);
        TestHost.waitFor(() -> LevelController.currentIndex == 11);
        TestHost.pressUntil(-2, () -> BoardScreen.pageTop > 0);          // the page follows the cursor down
        assertTrue(BoardScreen.showUpArrow);
        int top = BoardScreen.pageTop;
        TestHost.waitFor(() -> EventSink.regionLeft[91] != -1);
        TestHost.tap(91);                                                 // the down arrow pages on
        TestHost.waitFor(() -> BoardScreen.pageTop == top + 1);
        TestHost.pressUntil(-1, () -> LevelController.levels[11] == 0);  // back up to the starter item
        assertEquals(0, BoardScreen.countPlaced());
        TestHost.key(49);                                      // confirm with an empty bar: refused
        Thread.sleep(300);
        assertEquals(11, LevelController.currentIndex);
        TestHost.pressUntil(-5, () -> BoardScreen.countPlaced() == 1);   // fire places the starter item once the board is in
        TestHost.waitFor(() -> EventSink.regionLeft[36] != -1);
        TestHost.tap(36);                                                 // a tap on its card in the bar removes it
        TestHost.waitFor(() -> BoardScreen.countPlaced() == 0);
        TestHost.waitFor(() -> EventSink.regionLeft[46] != -1);
        TestHost.tap(46);                                                 // a tap on the item places it again
        TestHost.waitFor(() -> BoardScreen.countPlaced() == 1);
        TestHost.key(49);                                      // confirm: the board slides out, the level starts
        TestHost.waitFor(() -> LevelController.currentIndex == -1 && GameController.mode == 0);
        assertTrue(ActionBar.isFilled(0));
        assertEquals(3, ActionBar.slots[0]);
    }
}
