import java.awt.image.BufferedImage; import java.io.InputStream; import java.util.ArrayList; import java.util.Arrays;
import java.util.concurrent.Callable; import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess; import org.microemu.DisplayComponent; import org.microemu.EmulatorContext; import org.microemu.MIDletBridge;
import org.microemu.app.Common; import org.microemu.app.ui.noui.NoUiDisplayComponent; import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay; import org.microemu.device.DeviceFactory; import org.microemu.device.FontManager;
import org.microemu.device.InputMethod; import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceDisplayImpl; import org.microemu.device.impl.DeviceImpl; import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice; import org.microemu.device.j2se.J2SEDeviceDisplay; import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod; import org.microemu.device.j2se.J2SEMutableImage;

final class TestHost {                      // one emulator per JVM (reuseForks=false)
  static final NoUiDisplayComponent DISPLAY = new NoUiDisplayComponent();

  static EmulatorContext context() {        // what org.microemu.app.Headless builds, display kept
    return new EmulatorContext() {
      final InputMethod im = new J2SEInputMethod();
      final DeviceDisplay dd = new J2SEDeviceDisplay(this);
      final FontManager fm = new J2SEFontManager();
      public DisplayComponent getDisplayComponent() { return DISPLAY; }
      public InputMethod getDeviceInputMethod() { return im; }
      public DeviceDisplay getDeviceDisplay() { return dd; }
      public FontManager getDeviceFontManager() { return fm; }
      public InputStream getResourceAsStream(String name) {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        return (m != null ? m.getClass() : TestHost.class).getResourceAsStream(name);
      }
      public boolean platformRequest(String url) { return false; }
    };
  }

  /** A: a 240x320 device and a current MIDlet; nothing started, no Display, no loop. */
  static void device(MIDlet current) throws Exception {
    DeviceImpl device = DeviceImpl.create(context(), TestHost.class.getClassLoader(),
        DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
    ((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
    DeviceFactory.setDevice(device);
    MIDletBridge.setCurrentMIDlet(current);  // Image.createImage("/x.png") resolves through it (T5)
  }

  /** B: the whole MIDlet as Headless runs it: constructed, startApp called, Common installed. */
  static MIDlet start(String midletClass) {
    Common emulator = new Common(context());
    emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
        "--resizableDevice", "240", "320", midletClass)),
        new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    emulator.initMIDlet(true);
    return MIDletBridge.getCurrentMIDlet();
  }

  static DisplayAccess display() { return MIDletBridge.getMIDletAccess().getDisplayAccess(); }
  static void key(int code) throws InterruptedException {   // also feeds getKeyStates(); then frames without it
    display().keyPressed(code); display().keyReleased(code); Thread.sleep(150);
  }
  static void pointer(int x, int y) { display().pointerPressed(x, y); display().pointerReleased(x, y); }
  // canvas point of a screen point (the 320x240 screen is drawn turned 90 degrees onto the 240x320 canvas)
  static int[] canvas(int sx, int sy) { return new int[] {239 - sy, sx}; }
  static int[] centre(int region) {
    return canvas((EventSink.regionLeft[region] + EventSink.regionRight[region]) / 2,
        (EventSink.regionTop[region] + EventSink.regionBottom[region]) / 2);
  }
  static void tap(int region) throws InterruptedException {
    int[] p = centre(region); pointer(p[0], p[1]); Thread.sleep(150);
  }
  static BufferedImage screen() {           // last painted frame, 240x320, no skin; null before the first paint
    MutableImage img = DISPLAY.getDisplayImage();
    return img == null ? null : (BufferedImage) ((J2SEMutableImage) img).getImage();
  }
  static void stop() throws Exception { MIDletBridge.getMIDletAccess().destroyApp(true); }   // B only (T4)
  /** B, waiting until the canvas is shown and the loop runs. */
  static void startGame() throws Exception {
    start("Game");
    waitFor(() -> GameScreen.ready && GameScreen.instance.isShown() && LevelController.tickCount > 2);
  }
  /** From screen 0: -> 3 -> board 11, place the starter item, confirm; the level starts at `level` (no menu picks it). */
  static void confirmBoard(int level) throws Exception {
    key(-5); waitFor(() -> LevelController.currentIndex == 3);
    key(-5); waitFor(() -> LevelController.currentIndex == 11);
    GameState.level = level;
    pressUntil(-5, () -> BoardScreen.countPlaced() == 1);
    key(49);
  }
  static void playLevel(int level) throws Exception {   // confirmBoard, then wait for play (mode 0)
    confirmBoard(level);
    waitFor(() -> LevelController.currentIndex == -1 && GameController.mode == 0);
  }
  static void pressUntil(int code, Callable<Boolean> done) throws Exception {   // one press a few frames apart
    long end = System.currentTimeMillis() + 5000;
    while (!done.call()) { if (System.currentTimeMillis() > end) throw new AssertionError("timeout"); key(code); Thread.sleep(150); }
  }
  static void waitFor(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!done.call()) { if (System.currentTimeMillis() > end) throw new AssertionError("timeout"); Thread.sleep(10); }
  }
}
