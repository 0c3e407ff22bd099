import org.junit.AfterClass;
import org.junit.BeforeClass;

// The whole MIDlet as the emulator runs it, one per test class (each class runs in its own JVM).
public abstract class RunningGame {
    @BeforeClass
    public static void startGame() throws Exception {
        TestHost.startGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        TestHost.stop();
    }
}
