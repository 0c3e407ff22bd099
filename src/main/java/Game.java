/*
 * Runs the game as a MIDlet: the first startApp builds the canvas, loads the art, texts and item
 * board, empties every pointer region, sets up ActionDispatcher, opens screen 0 and starts the
 * loop thread, and a later startApp only resumes. The loop aims for one pass every 50 ms, which is
 * about 20 per second. Each pass runs frame() unless the screen is paused, then repaints and waits
 * for the paint to finish. frame() sends keys to LevelController while a screen is selected
 * (currentIndex != -1) and to GameController otherwise. It then runs the queued pointer actions
 * and ticks Notice, so all game logic stays on this thread.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: creates the canvas, loads art and texts, opens screen 0 and runs the frame loop.
public class Game extends MIDlet implements Runnable {
    static boolean bufferDirty;
    private static boolean running;
    private static Thread loop;

    protected void startApp() {
        // pauseApp can be followed by another startApp, and a non-null loop means setup has
        // already run, so only the resume step is repeated.
        if (loop != null) {
            resume();
            return;
        }
        GameScreen screen = new GameScreen();
        Display.getDisplay(this).setCurrent(screen);
        loadSprites();
        SceneRenderer.initFadeImages();
        KeyCodes.load();
        BoardScreen.init();
        InputQueue.active = screen.hasPointerEvents();
        InputQueue.enabled = 1;
        for (int i = 0; i < EventSink.regionLeft.length; i++) {
            // With -1 on all four edges no point can satisfy both x >= left and x < right, so
            // every region starts out empty.
            EventSink.regionLeft[i] = EventSink.regionTop[i] = EventSink.regionRight[i] = EventSink.regionBottom[i] = -1;
        }
        ActionDispatcher.init();
        LevelController.select(0);
        // Set only after loading, so InputQueue.isReady stays false while resources are still
        // being read.
        GameScreen.ready = true;
        bufferDirty = true;
        running = true;
        loop = new Thread(this);
        loop.start();
    }

    protected void pauseApp() {
        AppLifecycle.pause();
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    // Every sprite slot holds the one placeholder image.
    private static void loadSprites() {
        byte[] png = readResource(GameScreen.resourcePrefix + ".png");
        for (int i = 0; i < GameScreen.sprites.length; i++) {
            // Every slot receives the same byte array in full.
            GameScreen.loadSprite(i, png, 0, png.length, 0, 0, 0, 0, 0L);
        }
    }

    private static byte[] readResource(String name) {
        try {
            InputStream in = Game.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[512];
            // read returns -1 at end of stream, and the loop also stops on 0.
            for (int n; (n = in.read(chunk)) > 0;) {
                out.write(chunk, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, including a missing resource whose null stream fails on read, is
            // rethrown carrying only the resource name.
            throw new RuntimeException(name);
        }
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // While paused the game state stands still, but the screen is still repainted every
            // pass.
            if (!GameScreen.paused) {
                frame();
            }
            GameScreen.instance.repaint();
            GameScreen.instance.serviceRepaints();
            // Sleeps for whatever is left of the 50 ms budget: a 30 ms frame sleeps 20 ms, and a
            // 60 ms frame still sleeps 1 ms.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void frame() {
        int state = GameScreen.instance.getKeyStates();
        // Keeps only the bits that are down now but were not down on the last frame: held 0b0010
        // and now 0b0110 gives pressed 0b0100.
        GameState.pressedKeys = state & ~GameState.heldKeys;
        GameState.heldKeys = state;
        int[] keys = GameController.selectTable();
        if (LevelController.currentIndex != -1) {
            LevelController.handleKeys(keys);
            LevelController.update();
        } else {
            GameController.handleInput(keys);
            GameController.tick();
            bufferDirty = true;
        }
        // the in-game cursor moves on the first frame of a press, then every 6th frame while held
        Screen.repeatDelay = state != 0 ? Screen.repeatDelay + 1 : 0;
        // Pointer actions run after key handling in the same frame, on the loop thread.
        InputQueue.flush();
        Notice.tick();
    }

    static void resume() {
        AppLifecycle.resume();
    }

    static void reset() {
        GameController.resetAll();
    }

    /**
     * The option count is ignored and the first option is always chosen.
     */
    static int defaultSelection(int optionCount) {
        return 0;
    }
}
