import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Issue 12: at a level that has a help panel, fire after the intro opens it; it slides in, pages its texts by fire,
// and on the last page slides out and play begins.
public class TutorialTest extends RunningGame {
    @Test
    public void helpPanelPagesAndCloses() throws Exception {
        TestHost.confirmBoard(4);
        TestHost.waitFor(() -> GameController.mode == 1);                   // the level waits for fire
        TestHost.key(-5);
        TestHost.waitFor(() -> LevelController.currentIndex == 24 && MenuPanel.state[MenuPanel.phaseSlot] == 4);
        assertEquals(0, KeyCodes.pageIndex);
        int pages = KeyCodes.pageCount;
        assertEquals(6, pages);
        for (int page = 1; page < pages; page++) {
            final int next = page;
            TestHost.pressUntil(-5, () -> KeyCodes.pageIndex == next);
        }
        TestHost.key(-5);                                           // last page: the panel slides out
        TestHost.waitFor(() -> MenuPanel.state[MenuPanel.phaseSlot] == 2);
        TestHost.waitFor(() -> LevelController.currentIndex == -1 && GameController.mode == 0);
        assertEquals(4, GameController.difficulty);
    }
}
