/*
 * Steps the emulated game through its sound prompt. One test follows the shared prompt's phase as
 * it advances, presses keys and checks the menu opens with music on and volume 20. The other
 * drives a fresh prompt by hand and checks that music stays off and nextState becomes 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() {
        // Runs once before any test, since both read the emulator's canvas and shared statics.
        Emulator.start();
    }

    static byte phase(SoundPromptScreen prompt) {
        // Reads the private phase field by reflection; the cast assumes it is boxed as a Byte.
        return ((Byte) Emulator.field(prompt, "phase")).byteValue();
    }

    @Test
    public void logosComeInTurnThenConfirmSkipsToPromptAndYesTurnsMusicOn() {
        SoundPromptScreen prompt = SoundPromptScreen.instance;
        // Waiting for phase 1 before phase 2 checks that the steps come in that order.
        Emulator.await(() -> phase(prompt) == 1);
        Emulator.await(() -> phase(prompt) == 2);
        Emulator.press('5');
        assertEquals(3, phase(prompt));
        Emulator.press(-6);
        Emulator.await(() -> Emulator.canvas.current instanceof MenuScreen);
        assertTrue(GameScreen.musicEnabled);
        assertNull(((Image[]) Emulator.field(prompt, "images"))[0]);
        assertEquals(20, Emulator.field(GameScreen.soundPlayer, "volume"));
    }

    @Test
    public void otherKeysWaitAndNoOpensTheMenuSilent() {
        SoundPromptScreen prompt = new SoundPromptScreen(Emulator.canvas);
        // The lock is held while the shared key and state statics are set by hand.
        synchronized (Emulator.canvas) {
            // Saved so the shared static can be restored at the end.
            int state = GameCanvas.nextState;
            prompt.initScreen();
            GameCanvas.currentKey = 64;
            prompt.update();
            // Key 64 with no earlier 16 leaves the phase at 0.
            assertEquals(0, phase(prompt));
            GameCanvas.currentKey = 16;
            prompt.update();
            GameCanvas.currentKey = 64;
            prompt.update();
            assertFalse(GameScreen.musicEnabled);
            assertEquals(1, GameCanvas.nextState);
            GameCanvas.currentKey = 0;
            GameCanvas.nextState = state;
        }
    }
}
