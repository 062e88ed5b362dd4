import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game's one canvas. Its loop updates the current screen, clears the key and repaints; it
 * turns key presses into the key bits the screens test, and holds the resources and the settings
 * read from the application properties.
 */
public class GameCanvas extends Canvas implements Runnable {
    /** This frame's key: up 1, down 2, left 4, right 8, fire 16, left soft 32, right soft 64, digit d 128 << d. */
    static int currentKey = 0;
    /** The screen wanted: 1 the main menu, 0 the game; the loop switches when it changes. */
    static int nextState = -1;
    static int saveSlot = -1;
    static String[] imageNames = {"logo1.png", "logo2.png", "logo3.png"};
    static Font font;
    static int fontHeight;
    static int charWidth;
    static boolean moreGamesEnabled;
    static boolean promoEnabled;
    static String moreGamesUrl;
    int screenWidth;
    int screenHeight;
    GameMIDlet midlet;
    String[] saveNames = new String[3];
    String aboutText;
    boolean running = true;
    private int state = -1;
    GameState current;
    GameScreen game;

    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        font = Font.getDefaultFont();
        fontHeight = font.getHeight();
        // This is the width of one full-width character, measured on a CJK glyph because the
        // game's text is Chinese.
        charWidth = font.stringWidth("一");
        moreGamesEnabled = "true".equals(midlet.getAppProperty("More-Games"));
        moreGamesUrl = midlet.getAppProperty("More-Games-URL");
        promoEnabled = "true".equals(midlet.getAppProperty("Promo"));
        // Promo entries are counted from 1 up to the first missing "Promo-N-URL", so a gap in the
        // numbering ends the list there.
        int count = 0;
        while (midlet.getAppProperty("Promo-" + (count + 1) + "-URL") != null) {
            count++;
        }
        MenuScreen.urls = new String[count];
        MenuScreen.texts = new String[count];
        MenuScreen.imagePaths = new String[count];
        for (int i = 0; i < count; i++) {
            MenuScreen.urls[i] = midlet.getAppProperty("Promo-" + (i + 1) + "-URL");
            MenuScreen.texts[i] = midlet.getAppProperty("Promo-" + (i + 1) + "-Text");
            MenuScreen.imagePaths[i] = midlet.getAppProperty("Promo-" + (i + 1) + "-Image");
        }
        // The name, version and vendor become three lines; the about page shows them as
        // {"GameMIDlet", "版本 1.0.0", "Developers"} with the .jad used by the emulator.
        aboutText = midlet.getAppProperty("MIDlet-Name") + "\n版本 " + midlet.getAppProperty("MIDlet-Version") + "\n" + midlet.getAppProperty("MIDlet-Vendor");
        GameScreen.mainCanvas = this;
        GameScreen.soundPlayer = new SoundPlayer();
        game = new GameScreen();
        SoundPromptScreen prompt = SoundPromptScreen.getInstance(this);
        prompt.initScreen();
        current = prompt;
    }

    public void run() {
        while (running) {
            // Update, key clear and screen switch all hold the canvas lock, which paint and
            // keyPressed also take. A key cannot land between update and clear, and a paint never
            // sees a half-switched screen.
            synchronized (this) {
                current.update();
                // Cleared after every update, a press is seen for exactly one frame; callers wait
                // for 0 to know a press was handled.
                currentKey = 0;
                if (nextState != state) {
                    current.onHide();
                    // State is below 0 only before the first switch, when the sound prompt is
                    // current, so its images are released once.
                    if (state < 0) {
                        SoundPromptScreen.instance.releaseImages();
                    }
                    state = nextState;
                    if (state == 1) {
                        // The save names are read again on every entry to the menu, so a slot
                        // written during play shows as filled.
                        readSaveNames();
                        MenuScreen menu = MenuScreen.getInstance(this);
                        menu.reset();
                        menu.init();
                        current = menu;
                    } else {
                        current = game;
                    }
                    current.onShow();
                }
            }
            // The repaint is requested outside the lock. The 50 ms sleep gives at most about 20
            // frames a second.
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        current.paint(g);
    }

    protected synchronized void keyPressed(int keyCode) {
        // Digit d gives 128 << d: '5' is 4096, which the game takes as confirm; '2' is 512 and '8'
        // is 32768.
        if (keyCode >= '0' && keyCode <= '9') {
            currentKey = 128 << (keyCode - '0');
        } else if (keyCode < 0 && keyCode >= -7) {
            // Codes -1 to -7 become bits 1 to 64: -1 up, -2 down, -3 left, -4 right, -5 fire, -6
            // left soft, -7 right soft. Any other code leaves the key as it was.
            currentKey = 1 << (-keyCode - 1);
        }
    }

    /**
     * A slot is saved when its record store "saveN" exists; an empty slot's name ends in 空.
     */
    void readSaveNames() {
        for (int i = 0; i < saveNames.length; i++) {
            try {
                // With create false, opening throws when the store is absent; the store is closed
                // at once because only its existence counts.
                RecordStore.openRecordStore("save" + i, false).closeRecordStore();
                saveNames[i] = "進度" + (i + 1);
            } catch (Exception e) {
                saveNames[i] = "進度" + (i + 1) + " 空";
            }
        }
    }

    /**
     * The whole resource as UTF-8 text, or null when it cannot be read.
     */
    String readText(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 so the Chinese text in the resources reads right.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    void exit() {
        // destroyApp stops the loop and the music before the MIDlet reports itself destroyed.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    /**
     * With the promo setting on, the promo page is the exit prompt.
     */
    void quitGame() {
        if (promoEnabled) {
            MenuScreen.getInstance(this).openDetail();
        } else {
            exit();
        }
    }

    void requestRedraw() {
        repaint();
    }
}
