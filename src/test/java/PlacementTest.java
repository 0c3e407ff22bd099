import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

// Issue 10: in play a card from the action bar is placed on a cell by keys, by taps and by a drag; a drag released off
// the grid cancels; the remove tool takes a placed item away.
public class PlacementTest extends RunningGame {
    @BeforeClass
    public static void play() throws Exception {
        TestHost.playLevel(5);                                            // the remove tool comes at level 4
    }

    static int card() {
        return ActionBar.slots[ActionBar.regionField];
    }

    // press, move in small steps (the marker follows the pointer), release
    static void drag(int[] from, int[] to) throws InterruptedException {
        TestHost.display().pointerPressed(from[0], from[1]);
        for (int i = 1; i <= 40; i++) {
            Thread.sleep(80);                                           // the marker moves once a frame
            TestHost.display().pointerDragged(from[0] + (to[0] - from[0]) * i / 40, from[1] + (to[1] - from[1]) * i / 40);
        }
        Thread.sleep(60);
        TestHost.display().pointerReleased(to[0], to[1]);
    }

    // pixels of a region that differ from the given background colour
    static int lit(int region, int background) {
        int n = 0;
        for (int sx = EventSink.regionLeft[region]; sx < EventSink.regionRight[region]; sx++) {
            for (int sy = EventSink.regionTop[region]; sy < EventSink.regionBottom[region]; sy++) {
                int[] p = TestHost.canvas(sx, sy);
                n += TestHost.screen().getRGB(p[0], p[1]) != background ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void placeByKeysTapsAndDragThenRemove() throws Exception {
        int[] c = TestHost.centre(278 + 19);
        int background = TestHost.screen().getRGB(c[0], c[1]);            // cell 19 is empty
        TestHost.key(-5);                                                 // fire on the bar takes the card
        TestHost.waitFor(() -> CursorState.mode == 0);
        TestHost.key(-2);
        TestHost.key(-2);
        TestHost.key(-4);                                                 // down, down, right: cell 19
        TestHost.waitFor(() -> CursorState.selectedCell == 19);
        TestHost.waitFor(() -> lit(278 + 19, background) > 300);                     // the placement cursor is drawn there
        TestHost.key(-5);                                                 // fire places the item there
        TestHost.waitFor(() -> Items.findAt(19) != -1);
        assertEquals(3, Items.data[Items.findAt(19) * Items.stride]);

        TestHost.waitFor(() -> CursorState.canPlace(0, 3, 1));           // the card has recharged
        TestHost.tap(card());                                             // tap the card, then a cell
        TestHost.waitFor(() -> CursorState.mode == 1);
        TestHost.tap(278 + 20);
        TestHost.waitFor(() -> Items.findAt(20) != -1);

        TestHost.waitFor(() -> CursorState.canPlace(0, 3, 1));
        int[] from = TestHost.centre(card());
        drag(from, TestHost.centre(278 + 22));
        TestHost.waitFor(() -> Items.findAt(22) != -1);

        TestHost.waitFor(() -> CursorState.canPlace(0, 3, 1));
        int placed = Items.activeCount;
        drag(from, TestHost.canvas(200, 230));                               // released below the grid
        Thread.sleep(300);
        assertEquals(placed, Items.activeCount);
        assertEquals(-1, ActionBar.selectedSlot);

        TestHost.key(49);                                                 // left soft key: the remove tool
        TestHost.waitFor(() -> CursorState.mode == 3);
        TestHost.tap(278 + 20);
        TestHost.waitFor(() -> Items.findAt(20) == -1);
        assertNotEquals(-1, Items.findAt(19));
    }
}
