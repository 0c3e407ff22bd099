import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

// Issue 7: the menus from the start: move (wrapping), confirm, back with the soft key, a text screen that scrolls by
// keys and by its arrow taps, and screen 3's buttons.
public class MenuTest extends RunningGame {
    @Test
    public void moveConfirmBackScrollAndButtons() throws Exception {
        assertEquals(0, LevelController.currentIndex);
        TestHost.key(-1);                                                  // up from the first option wraps
        TestHost.waitFor(() -> LevelController.levels[0] == LevelController.optionCount(0) - 1);
        TestHost.key(-2);
        TestHost.waitFor(() -> LevelController.levels[0] == 0);

        // screen 28 shows a runtime text: one long enough to scroll
        StringBuffer lines = new StringBuffer("a ");                     // a one-letter word before one too long
        for (int i = 0; i < 100; i++) {
            lines.append('b');
        }
        lines.append('|');
        for (int i = 0; i < 40; i++) {
            lines.append(i).append('|');
        }
        MessageBox.text = lines.toString();
        for (int i = 0; i < 5; i++) {
            TestHost.key(-2);
        }
        TestHost.key(-5);
        TestHost.waitFor(() -> LevelController.currentIndex == 28);
        TestHost.waitFor(() -> EventSink.regionLeft[161] != -1);          // the down arrow is drawn
        Field spans = WrappedTextView.class.getDeclaredField("lineSpans");
        spans.setAccessible(true);
        assertEquals(1, ((int[]) spans.get(null))[0]);                     // "a" is the first line
        int top = WrappedTextView.getCursorY();
        TestHost.key(-2);
        TestHost.waitFor(() -> WrappedTextView.getCursorY() < top);        // down scrolls the text
        int scrolled = WrappedTextView.getCursorY();
        TestHost.tap(161);
        TestHost.waitFor(() -> WrappedTextView.getCursorY() < scrolled);   // so does a tap on the down arrow
        TestHost.tap(160);
        TestHost.waitFor(() -> WrappedTextView.getCursorY() == scrolled);  // and the up arrow back
        assertTrue(GameState.rightButton[3] != -1);                        // the back soft key is set
        TestHost.key(51);
        TestHost.waitFor(() -> LevelController.currentIndex == 0);

        TestHost.key(-5);                                                  // option 0: screen 3's buttons
        TestHost.waitFor(() -> LevelController.currentIndex == 3);
        TestHost.key(-2);
        TestHost.key(-5);                                                  // its second button goes back to 0
        TestHost.waitFor(() -> LevelController.currentIndex == 0);
    }
}
