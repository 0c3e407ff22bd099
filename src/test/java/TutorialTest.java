import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Issue 12: at a level that has a help panel, it slides in after the intro, pages its texts by fire, and on the
// last page slides out and play begins.
public class TutorialTest {
    @BeforeClass
    public static void setUp() throws Exception {
        TestHost.start("Game");
        TestHost.waitFor(() -> GameScreen.ready && GameScreen.instance.isShown() && LevelController.tickCount > 2);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        TestHost.stop();
    }

    @Test
    public void helpPanelPagesAndCloses() throws Exception {
        TestHost.key(-5);
        TestHost.waitFor(() -> LevelController.currentIndex == 3);
        TestHost.key(-5);
        TestHost.waitFor(() -> LevelController.currentIndex == 11);
        GameState.level = 4;                                        // the board starts level 4 (no menu picks it)
        TestHost.pressUntil(-5, () -> BoardScreen.countPlaced() == 1);
        TestHost.key(49);
        TestHost.waitFor(() -> LevelController.currentIndex == 24 && MenuPanel.state[MenuPanel.idleSlot] == 4);
        assertEquals(0, KeyCodes.pageIndex);
        int pages = KeyCodes.pageCount;
        assertEquals(6, pages);
        for (int page = 1; page < pages; page++) {
            final int next = page;
            TestHost.pressUntil(-5, () -> KeyCodes.pageIndex == next);
        }
        TestHost.key(-5);                                           // last page: the panel slides out
        TestHost.waitFor(() -> MenuPanel.state[MenuPanel.idleSlot] == 2);
        TestHost.waitFor(() -> LevelController.currentIndex == -1 && GameController.mode == 0);
        assertEquals(4, GameController.difficulty);
    }
}
