import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules the jobs rest on, run on the game's classes with the emulator's device but no loop.
public class RulesTest {
    @BeforeClass
    public static void setUp() throws Exception {
        TestHost.device(new Game());
        KeyCodes.load();
        SceneRenderer.initFadeImages();
        for (int i = 0; i < EventSink.regionLeft.length; i++) {
            EventSink.regionLeft[i] = EventSink.regionTop[i] = EventSink.regionRight[i] = EventSink.regionBottom[i] = -1;
        }
    }

    @Test
    public void fixedPointAndEasing() {
        assertEquals(6 << 12, MathUtil.multiply(2 << 12, 3 << 12));
        assertEquals(2 << 12, MathUtil.divide(6 << 12, 3 << 12));
        assertEquals(0, MathUtil.divide(1 << 12, 0));                       // MenuPanel divides by an empty frame
        assertEquals(-450560, MathUtil.ease(18, 0, 18, -450560, 0, 6));     // a count-down timer: start value first
        assertEquals(0, MathUtil.ease(18, 0, 0, -450560, 0, 6));
        assertEquals(5 << 12, VectorMath.length(3 << 12, 4 << 12));
        assertEquals(0, VectorMath.length(0, 0));
        // the spring takes its direction from the target, not from the sign of the speed (SpriteTable's slide-in)
        int pos = -16 << 12;
        int v = -20480;
        for (int i = 0; i < 100 && v != 0; i++) {
            ColorUtil.step(v, 4096, 3072, pos, 8 << 12);
            assertTrue(ColorUtil.position > pos);
            pos = ColorUtil.position;
            v = ColorUtil.velocity;
        }
        assertEquals(8 << 12, pos);
        assertEquals(0, v);
        assertEquals(3, AppLifecycle.nextSetBit(10L, 2));
        assertEquals(-1, AppLifecycle.nextSetBit(8L, 4));                   // ends BoardScreen's scan
        assertEquals(0, AppLifecycle.random(0));
        assertEquals(0, AppLifecycle.scale(5, 0, 3));
    }

    @Test
    public void menuGraphAndSelection() {
        int[] targets = {3, 36, 37, 18, 40, 28, 1, 2};
        assertEquals(targets.length, LevelController.optionCount(0));
        for (int k = 0; k < targets.length; k++) {
            assertEquals(targets[k], MenuConstants.LINKS.charAt(LevelController.targetsOffset(0) + k));
        }
        for (int s = 0; s < 44; s++) {                                     // a list screen has an option to take
            char kind = MenuConstants.SCREEN_KIND.charAt(s);
            if (kind == 0 || kind == 8) {
                assertTrue(LevelController.optionCount(s) > 0);
            }
        }
        LevelController.adjustValue(0, 7, 1, true);                        // lists wrap
        assertEquals(0, LevelController.levels[0]);
        LevelController.adjustValue(0, 0, -1, false);                      // clamped values stop
        assertEquals(0, LevelController.levels[0]);
        LevelController.select(0);
        LevelController.select(18);
        assertEquals(18, InputState.screen);                               // the mirrors follow at once
        assertEquals(55, GameState.rightButton[3]);                        // the text screen's back key
        LevelController.returnToPrevious();
        assertEquals(0, LevelController.currentIndex);
        LevelController.setIndex(-1, false, false);
        assertEquals(-1, MenuState.screenId);
    }

    @Test
    public void taps() {
        // the buffer is drawn turned: a screen point (sx, sy) is canvas (239 - sy, sx)
        InputQueue.enabled = 1;
        InputQueue.setRegion(300, 100, 50, 130, 80, true);                 // a level cell: id 278 + 22
        LevelController.select(0);
        int[] p = TestHost.canvas(110, 60);
        InputQueue.press(p[0], p[1]);
        InputQueue.flush();
        assertEquals(-1, CursorState.selectedCell);                        // level regions are off under a menu
        LevelController.setIndex(-1, false, false);
        InputQueue.press(p[0], p[1]);
        InputQueue.flush();
        assertEquals(22, CursorState.selectedCell);
        assertEquals(0, CursorState.mode);
        InputQueue.clearRegion(300);
    }

    @Test
    public void placementRules() {
        Board.load(0, 0);                                                  // level 0: row 2 only
        assertEquals(5, StageState.rowCount);
        assertTrue(CursorState.canPlace(18, 3, 0));
        assertFalse(CursorState.canPlace(0, 3, 0));                        // a hidden row
        assertFalse(CursorState.canPlace(45, 3, 0));                       // past the last row
        int slot = Items.add(3, 18);
        assertEquals(slot, Items.findAt(18));
        assertFalse(CursorState.canPlace(18, 3, 0));                       // taken
        Items.consumeItem(Items.findItem(18, 5));
        assertTrue(CursorState.canPlace(18, 3, 0));
        ActionBar.reset();
        ActionBar.slotCount = ActionBar.capacity = 1;
        ActionBar.setSlot(3, 0);
        ActionBar.setSlot(5, 1);                                           // more owned items than slots
        assertEquals(1, ActionBar.activeCount);
    }

    @Test
    public void pickupsTapWhereTheyAreAndUpdateTogether() {
        ActorPool.reset();
        int landed = ActorPool.spawn(0, 100, 50, 50, 0, -1);               // on its floor: it fades out
        int falling = ActorPool.spawn(0, 100, 0, 200, 0, -1);
        int region = ActorPool.data[landed * ActorPool.stride + ActorPool.regionField];
        assertEquals(100 + Draw.width(GameTables.PICKUP_SPRITE.charAt(0)), EventSink.regionRight[region]);
        while (ActorPool.isActive(landed)) {                               // the other one moves on in every frame,
            int y = ActorPool.data[falling * ActorPool.stride + ActorPool.yField];   // the one the first goes in too
            ActorPool.update();
            assertEquals(y + 4096, ActorPool.data[falling * ActorPool.stride + ActorPool.yField]);
        }
    }

    @Test
    public void rowIntroMoversEndOneByOne() {
        Board.load(1, 0);
        Tutorial.init();
        Tutorial.show(1);
        for (int i = 0; i < 10; i++) {
            FloatingTextPool.update();
        }
        Tutorial.show(3);                                                  // a later mover outlives the first
        for (int i = 0; i < 100 && FloatingTextPool.activeCount > 0; i++) {
            FloatingTextPool.update();
        }
        assertEquals(0, FloatingTextPool.activeCount);
    }

    @Test
    public void levelsFromFortyHaveBaseItemsAndRowOffsets() {
        GameController.difficulty = GameState.level = 40;
        Items.reset();
        Board.load(40, 0);
        GameController.showMode(0);
        assertEquals(5 * GameTables.EXTRA_ITEMS[0], Items.activeCount);   // base items at the rows' starts
        assertTrue(CursorState.canPlace(0, 3, 0));                         // an item goes on top of a base
        assertTrue(SceneRenderer.computeRowOffset(100, 2) > SceneRenderer.computeRowOffset(200, 2));
        GameController.difficulty = GameState.level = 0;
    }

    @Test
    public void infoBoxWidensUntilTheTextFits() {
        StringBuffer text = new StringBuffer("11 22 33 44 55 66 77 88|99");
        int maxW = 20;
        int rounds = 0;
        KeyCodes.layout(text, 0, text.length(), maxW, 10, 1, false, 0, false, 0, 0);
        while (KeyCodes.fittedLines < KeyCodes.neededLines && rounds < 50) {  // BoardScreen's loop
            maxW += 83;
            rounds++;
            KeyCodes.layout(text, 0, text.length(), maxW, 10, 1, false, 0, false, 0, 0);
        }
        assertTrue(rounds < 50);
        assertEquals(2, KeyCodes.neededLines);                             // '|' breaks the line
    }
}
