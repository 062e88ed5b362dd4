import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image loading and the drawing shared by the screens: lists, panels, sheet cells, text.
 */
public class ImageUtil {
    private static Random random = new Random();

    /**
     * Returns current when it is already loaded, else the resource image, or null when it cannot
     * be read.
     */
    public static Image loadImage(Image current, String path) {
        // An image already loaded is returned as it is, so a caller can pass its own field back
        // and load the image only once.
        if (current != null) {
            return current;
        }
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws the items one row each, centred in the box, the selected row on a highlight.
     */
    public static void drawList(GameCanvas canvas, String[] items, Graphics g, int selected, int x, int y, int w, int h) {
        int rowHeight = GameCanvas.fontHeight + 6;
        // Each row is fontHeight + 6 high, with the text 3 pixels down. The block is centred
        // vertically and starts above y when the rows overflow h.
        int top = y + (h - items.length * rowHeight) / 2;
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                g.setColor(100, 100, 100);
                g.fillRect(x, top + i * rowHeight, w, rowHeight);
            }
            g.setColor(0, 0, 0);
            g.drawString(items[i], x + (w - GameCanvas.font.stringWidth(items[i])) / 2, top + i * rowHeight + 3, 0);
        }
    }

    /**
     * A box with a border of the given width; filled boxes get a light background.
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, boolean filled, int border) {
        if (filled) {
            g.setColor(240, 224, 176);
            g.fillRect(x, y, w, h);
        }
        g.setColor(128, 80, 32);
        for (int i = 0; i < border; i++) {
            // Each pass draws one pixel further in. drawRect covers w + 1 by h + 1 pixels, hence
            // the - 1 that keeps the outer ring inside the box.
            g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
        }
    }

    /**
     * Draws cell index of a sheet cut into w x h cells, counted left to right, then down.
     */
    public static void drawFrame(Graphics g, Image image, int x, int y, int w, int h, int index) {
        // The column count comes from the sheet width: a 64-wide sheet of 16-pixel cells has 4
        // columns, so index 5 is column 1, row 1.
        int columns = image.getWidth() / w;
        g.drawRegion(image, index % columns * w, index / columns * h, w, h, Sprite.TRANS_NONE, x, y, 0);
    }

    /**
     * Draws text in one colour; every caller passes false for the flag, which is not read.
     */
    public static void drawText(Graphics g, int x, int y, String text, int color, boolean flag) {
        g.setColor(color);
        g.drawString(text, x, y, 0);
    }

    /**
     * Draws the lines that fit in the box from line top, and returns top kept within 0 and the
     * number of lines that do not fit. Every caller passes false for the flag, which is not read.
     */
    public static int drawScrollText(GameCanvas canvas, Graphics g, String[] lines, int top, int x, int y, int w, int h, boolean flag) {
        // Only whole lines are drawn, and top is clamped so the last page stays full: 12 lines
        // with 5 visible allow a top of 0 to 7. Callers store the returned value back.
        int visible = h / GameCanvas.fontHeight;
        int maxTop = Math.max(0, lines.length - visible);
        top = Math.max(0, Math.min(top, maxTop));
        for (int i = top; i < lines.length && i < top + visible; i++) {
            g.drawString(lines[i], x, y + (i - top) * GameCanvas.fontHeight, 0);
        }
        return top;
    }

    /**
     * Splits text into lines no wider than width in the game font, breaking at line ends too.
     */
    public static String[] wrapText(String text, int width, GameCanvas canvas) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (GameCanvas.font.substringWidth(text, start, i + 1 - start) > width) {
                lines.addElement(text.substring(start, i));
                start = i;
            }
        }
        // The rest becomes the last line; a trailing '\n' adds no empty line, and empty text gives
        // no lines.
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * A random number from 0 to n, both included.
     */
    public static int randomInt(int n) {
        // nextInt excludes its bound, so the + 1 lets n itself come out; n must be 0 or more.
        return random.nextInt(n + 1);
    }
}
