/*
 * Shows the startup images in turn and then asks whether music should play, recording the answer
 * and requesting the next state. getInstance keeps a single instance bound to the canvas, and
 * initScreen must run before paint because it loads the images and measures the font. update
 * advances phase by a frame counter or by a skip key and handles the answer keys on the prompt.
 * paint draws whichever phase is current.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sound Toggle Screen
 * Displays opening images then asks user if sound should be enabled
 */
public class SoundPromptScreen implements GameState {
    static SoundPromptScreen instance = null;
    private GameCanvas canvas = null;
    private Image[] images = null;
    /**
     * Also serves as the index into images for the first three phases, so paint needs at least
     * three loaded images.
     */
    private byte phase = -1;
    private final byte phaseFirst = 0;
    private final byte phaseSecond = 1;
    private final byte phaseThird = 2;
    private final byte phasePrompt = 3;
    private int lineHeight;
    private int charWidth;
    private String promptText;
    private int promptWidth;
    /**
     * Counts frames across every instance and call, since it is static.
     */
    static int frameCount = 0;

    public SoundPromptScreen() {
    }

    /**
     * Caches the screen size and loads one image per name in GameCanvas.imageNames, then measures
     * the prompt width, the line height and one character's width for centring and corner
     * placement.
     */
    public void initScreen() {
        canvas.screenHeight = canvas.getHeight();
        canvas.screenWidth = canvas.getWidth();

        if (GameCanvas.imageNames != null && GameCanvas.imageNames.length != 0) {
            images = new Image[GameCanvas.imageNames.length];
            for (int i = 0; i < GameCanvas.imageNames.length; ++i) {
                images[i] = ImageUtil.loadImage(images[i], "/" + GameCanvas.imageNames[i]);
            }
        }

        promptText = "\u662f\u5426\u958b\u555f\u97f3\u6a02\uff1f";
        phase = phaseFirst;
        promptWidth = GameCanvas.font.stringWidth(promptText);
        lineHeight = GameCanvas.font.getHeight();
        charWidth = GameCanvas.font.stringWidth("\u4e00");
    }

    public static SoundPromptScreen getInstance(GameCanvas gameInstance) {
        if (instance == null) {
            instance = new SoundPromptScreen(gameInstance);
        }
        return instance;
    }

    public SoundPromptScreen(GameCanvas gameInstance) {
        canvas = gameInstance;
    }

    /**
     * Assumes images was allocated in initScreen with one slot per name.
     */
    public void releaseImages() {
        for (int i = 0; i < GameCanvas.imageNames.length; ++i) {
            images[i] = null;
        }
    }

    /**
     * Each frame before the prompt advances frameCount. Every 30th frame moves to the next phase:
     * the three images in turn, then the prompt.
     * frameCount is static and is not reset in initScreen.
     */
    public void update() {
        if (phase != phasePrompt) {
            ++frameCount;
            // Phases change at frame counts 30, 60 and 90, so at 90 the prompt appears and
            // counting stops.
            if (frameCount % 30 == 0) {
                ++phase;
            }
        }

        if (GameCanvas.currentKey != 0) {
            if (phase != phasePrompt) {
                // any of these keys skips straight to the prompt
                switch (GameCanvas.currentKey) {
                    case 16:
                    case 32:
                    case 4096:
                        phase = phasePrompt;
                        break;
                }
            } else {
                switch (GameCanvas.currentKey) {
                    // Key 32 starts track 0 at volume 20 and marks music on; key 64 calls play
                    // with -1 and marks it off. Both request state 1, and other keys leave the
                    // prompt open.
                    case 32:
                        GameScreen.soundPlayer.setVolume(20);
                        GameScreen.soundPlayer.play((byte) 0, -1);
                        GameCanvas.nextState = 1;
                        GameScreen.musicEnabled = true;
                        break;
                    case 64:
                        GameScreen.soundPlayer.play((byte) -1, 0);
                        GameCanvas.nextState = 1;
                        GameScreen.musicEnabled = false;
                        break;
                }
            }
            // canvas.requestRedraw runs on every non-zero key, including keys that change nothing.
            canvas.requestRedraw();
        }
    }

    public void paint(Graphics g) {
        switch (phase) {
            case phaseFirst:
            case phaseSecond:
            case phaseThird:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
                // Each image is centred on a white background.
                g.drawImage(images[phase], (canvas.screenWidth - images[phase].getWidth()) / 2, (canvas.screenHeight - images[phase].getHeight()) / 2, 0);
                break;
            case phasePrompt:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
                g.setColor(255, 255, 255);
                g.drawString(promptText, (canvas.screenWidth - promptWidth) / 2, (canvas.screenHeight - lineHeight) / 2, 0);
                // The two answer labels sit at the bottom-left and bottom-right corners; charWidth
                // right-aligns the second one.
                g.drawString("\u662f", 0, canvas.screenHeight - lineHeight, 0);
                g.drawString("\u5426", canvas.screenWidth - charWidth, canvas.screenHeight - lineHeight, 0);
                break;
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

}
