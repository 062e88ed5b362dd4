import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the game once per JVM in MicroEmulator's headless phone, with the repository's .jad, and
 * drives it through the canvas's keys.
 */
class Emulator {
    static GameCanvas canvas;
    /** The links the MIDlet asked the phone to open. */
    static Vector<String> requests = new Vector<String>();

    /**
     * Starts the game; a later call starts it anew, with the static fields a phone's new VM
     * would have.
     */
    static void start() {
        // The listener is added once per JVM because start can run again. It records the links of
        // the emulator's "MIDlet requests" messages.
        if (canvas == null) {
            Message.addListener((level, title, text, throwable) -> {
                if (text.startsWith("MIDlet requests")) {
                    requests.add(text.substring(text.indexOf("http")));
                }
            });
        }
        // These statics outlive a run in the shared JVM, so they are reset as a new VM would have
        // them. Clearing mainCanvas lets the wait below see the new canvas.
        MenuScreen.instance = null;
        SoundPromptScreen.instance = null;
        GameCanvas.nextState = -1;
        GameScreen.mainCanvas = null;
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--propertiesjad", "GameMIDlet.jad", "GameMIDlet"});
        await(() -> GameScreen.mainCanvas != null);
        canvas = GameScreen.mainCanvas;
    }

    /** Starts the game, skips the logos and answers 否. */
    static MenuScreen startToMenu() {
        start();
        press(-5);
        press(-7);
        await(() -> canvas.current instanceof MenuScreen);
        return MenuScreen.instance;
    }

    /** Presses a key and waits until the loop has run a frame with it. */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        // The loop clears currentKey after the frame that used it, so 0 means the press has been
        // handled.
        await(() -> GameCanvas.currentKey == 0);
    }

    static void await(BooleanSupplier condition) {
        // Waits at most 10 seconds, polling every 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Paints the current screen once, as the loop's repaint does. */
    static void paint() {
        // Holding the canvas lock stops the loop from updating or switching screens during the
        // paint. The 240 x 320 image matches the emulated screen.
        synchronized (canvas) {
            canvas.current.paint(Image.createImage(240, 320).getGraphics());
        }
    }

    static Object field(Object object, String name) {
        try {
            // getDeclaredField sees only the fields of the object's own class, not inherited ones.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
