import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A figure read from an .ani file: "@sheet" is its image, "@frameWidth" and "@frameHeight" the
 * size of one frame, and "@actionN" the number of frames of action N, which stand in row N of the
 * sheet.
 */
public class Animation {
    private Image sheet;
    private int frameWidth;
    private int frameHeight;
    private int[] frameCounts;

    public Animation(String path) {
        String text = GameScreen.mainCanvas.readText(path);
        sheet = ImageUtil.loadImage(null, field(text, "@sheet"));
        frameWidth = Integer.parseInt(field(text, "@frameWidth"));
        frameHeight = Integer.parseInt(field(text, "@frameHeight"));
        // The row count comes from the sheet height: a sheet 96 high with 32-pixel frames gives
        // actions 0 to 2, and each of them needs its own "@actionN" entry.
        frameCounts = new int[sheet.getHeight() / frameHeight];
        for (int i = 0; i < frameCounts.length; i++) {
            frameCounts[i] = Integer.parseInt(field(text, "@action" + i));
        }
    }

    private static String field(String text, String key) {
        // The value runs from just after "key=" up to the next "|", so "@frameWidth=24|" gives
        // "24"; the "=" keeps "@action1" from matching "@action10".
        int from = text.indexOf(key + "=") + key.length() + 1;
        return text.substring(from, text.indexOf("|", from));
    }

    public int getFrameCount(int action) {
        return frameCounts[action];
    }

    public void drawFrame(Graphics g, int x, int y, int action, int frame, boolean mirrored) {
        // The frame picks the column and the action picks the row; anchor 0 puts the cell's
        // top-left at x, y, mirrored or not.
        g.drawRegion(sheet, frame * frameWidth, action * frameHeight, frameWidth, frameHeight, mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, 0);
    }
}
