import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

// Issue 9: a level runs, pauses through screen 16 and the canvas' hide/show, resumes, and restarts.
public class LevelTest extends RunningGame {
    @BeforeClass
    public static void play() throws Exception {
        TestHost.playLevel(0);
    }

    @Test
    public void levelPausesResumesAndRestarts() throws Exception {
        int ticks = GameController.tickCount;
        TestHost.waitFor(() -> GameController.tickCount > ticks + 5);         // play ticks every frame
        assertEquals(5, StageState.rowCount);
        assertTrue(EntityTable.activeCount > 0);
        assertTrue(ImageDecoder.loadFlags[0x19C]);                             // the level's sprites were marked

        TestHost.key(51);                                                       // right soft key: pause
        TestHost.waitFor(() -> LevelController.currentIndex == 16);
        assertTrue(GameController.paused);
        TestHost.key(-5);                                                       // option 0: back to the game
        TestHost.waitFor(() -> LevelController.currentIndex == -1);
        assertFalse(GameController.paused);

        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form(""));                                       // the canvas is hidden: paused
        TestHost.waitFor(() -> GameScreen.paused);
        display.setCurrent(GameScreen.instance);
        TestHost.waitFor(() -> !GameScreen.paused);

        TestHost.key(51);
        TestHost.waitFor(() -> LevelController.currentIndex == 16);
        TestHost.key(-2);
        TestHost.key(-5);                                                       // option 1: restart the level
        TestHost.waitFor(() -> LevelController.currentIndex == -1 && GameController.mode == 2);
        TestHost.waitFor(() -> GameController.mode == 0);
        assertEquals(0, GameState.level);
    }
}
