import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: makes the one GameCanvas, shows it and starts its loop.
 */
public class GameMIDlet extends MIDlet {
    GameCanvas canvas = null;

    protected void startApp() {
        // startApp runs again after every pause; the null check keeps one canvas and one loop
        // thread.
        if (canvas == null) {
            canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The loop ends after the frame it is running; track -1 closes the player without starting
        // another.
        canvas.running = false;
        GameScreen.soundPlayer.play((byte) -1, 0);
    }
}
