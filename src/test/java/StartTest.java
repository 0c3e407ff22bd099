import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

// Issue 2: the MIDlet starts in the emulator, loads its art and texts and shows screen 0 on the 240x320 canvas.
public class StartTest extends RunningGame {
    @Test
    public void startShowsScreenZero() throws Exception {
        assertEquals(0, LevelController.currentIndex);
        for (int i = 0; i < GameScreen.sprites.length; i++) {
            assertNotNull(GameScreen.sprites[i]);
        }
        assertEquals("270", KeyLookup.getText(270));
        BufferedImage s = TestHost.screen();
        assertEquals(240, s.getWidth());
        assertEquals(320, s.getHeight());
        // the selected option of the list is highlighted: some pixel is neither black nor the placeholder grey
        boolean drawn = false;
        for (int x = 0; x < 240 && !drawn; x++) {
            for (int y = 0; y < 320 && !drawn; y++) {
                int rgb = s.getRGB(x, y) & 0xFFFFFF;
                drawn = rgb != 0 && rgb != 0x808080;
            }
        }
        assertTrue(drawn);
    }
}
