import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The running game (state 0). Its own view stands in for the world (maps, battles), which these
 * sources do not hold: confirm opens the bonus menu, back returns to the main menu.
 */
public class GameScreen implements GameState {
    static GameCanvas mainCanvas;
    static SoundPlayer soundPlayer;
    static boolean musicEnabled;
    static int iconSize = 16;
    Image backgroundImage = null;
    /** The lines of the box shown over the bonus menu, or null. */
    String[] popup = null;
    BonusMenu bonusMenu = new BonusMenu(this);
    boolean menuOpen = false;

    /**
     * Mode 0 labels the left soft key 確定 and the right 返回; mode 1 shows 返回 only.
     */
    static void drawSoftKeys(Graphics g, int mode) {
        // The soft-key bar is one font line high along the bottom edge and is painted over
        // whatever lies beneath it.
        int y = mainCanvas.screenHeight - GameCanvas.fontHeight;
        g.setColor(0, 0, 0);
        g.fillRect(0, y, mainCanvas.screenWidth, GameCanvas.fontHeight);
        g.setColor(255, 255, 255);
        if (mode == 0) {
            g.drawString("確定", 0, y, 0);
        }
        g.drawString("返回", mainCanvas.screenWidth - GameCanvas.font.stringWidth("返回"), y, 0);
    }

    /**
     * With markup, "#", "&" and "*" start new lines and "/" is dropped.
     */
    public void showHint(String text, boolean markup) {
        StringBuffer lines = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!markup || "#&*/".indexOf(c) < 0) {
                lines.append(c);
            } else if (c != '/' && lines.length() > 0 && lines.charAt(lines.length() - 1) != '\n') {
                lines.append('\n');
            }
        }
        // The wrap width is 20 less than the screen to leave the 10-pixel margins that paint uses
        // on each side.
        popup = ImageUtil.wrapText(lines.toString(), mainCanvas.screenWidth - 20, mainCanvas);
    }

    public void showMessage(String text) {
        showHint(text, false);
    }

    public void returnFromMenu() {
        menuOpen = false;
    }

    public void update() {
        if (menuOpen) {
            bonusMenu.update();
            return;
        }
        // The key holds one bit per frame, so exact values are compared. Fire (16), left soft (32)
        // and digit 5 (4096) open the bonus menu; right soft (64) goes back to the main menu.
        switch (GameCanvas.currentKey) {
            case 16:
            case 32:
            case 4096:
                bonusMenu.init();
                menuOpen = true;
                break;
            case 64:
                GameCanvas.nextState = 1;
                break;
        }
    }

    public void paint(Graphics g) {
        if (!menuOpen) {
            g.setColor(0, 64, 32);
            g.fillRect(0, 0, mainCanvas.screenWidth, mainCanvas.screenHeight);
            drawSoftKeys(g, 0);
            return;
        }
        bonusMenu.paint(g);
        if (popup != null) {
            // The box is one font line per popup line plus 10 for 5-pixel margins, and sits just
            // above the soft-key bar. With 2 lines and a 16-pixel font, h is 42 and y is
            // screenHeight - 58.
            int h = popup.length * GameCanvas.fontHeight + 10;
            int y = mainCanvas.screenHeight - GameCanvas.fontHeight - h;
            ImageUtil.drawPanel(g, 0, y, mainCanvas.screenWidth, h, true, 2);
            g.setColor(0, 0, 0);
            ImageUtil.drawScrollText(mainCanvas, g, popup, 0, 10, y + 5, mainCanvas.screenWidth - 20, h - 10, false);
        }
    }

    /**
     * Entering the game loads the item and NPC tables the first time.
     */
    public void onShow() {
        // The tables are null only before the first load, so leaving and entering again keeps the
        // same arrays.
        if (ItemDatabase.itemTypes == null) {
            ItemDatabase.loadItemData();
            NpcLoader.loadNpcs();
        }
    }

    public void onHide() {
    }
}
