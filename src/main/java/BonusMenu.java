/*
 * Runs a menu of bonus items drawn over a background image stored on the shared GameScreen. init
 * resets the selection and loads that image if it is absent, and paint draws nothing until the
 * image exists. Each update reads GameCanvas.currentKey: it moves a wrapping selection and shows
 * the matching description as a hint, tries a purchase through UnlockCheck, or releases the image
 * and returns from the menu.
 */
import javax.microedition.lcdui.Graphics;

public class BonusMenu {
    String[] labels = {"\u96d9\u500d\u7d93\u9a57", "\u96d9\u500d\u91d1\u9322", "\u96d9\u500d\u6389\u843d", "\u8cfc\u8cb7\u91d1\u5e63", "\u7b49\u7d1a\u63d0\u5347", "\u6975\u54c1\u88dd\u5099", "\u5b8c\u7f8e\u5bf6\u77f3"};
    /**
     * Index-aligned with labels, so both arrays must keep the same length because selectedIndex
     * reads from each.
     */
    String[] descriptions = {"#\u602a\u7269\u6389\u843d\u7d93\u9a57\u7ffb\u500d", "#\u602a\u7269\u6389\u843d\u91d1\u9322\u7ffb\u500d", "#\u602a\u7269\u6389\u843d\u7269\u54c1\u5e7e\u7387\u7ffb\u500d", "#\u53ef\u5f97\u52303000\u91d1\u5e63", "#\u7b49\u7d1a\u63d0\u53473\u7d1a", "#\u5728\u3010\u7d42\u6975\u88dd\u5099\u3011\u528d\u795e\u5957\u88dd\u548c\u3010\u7d42\u6975\u6b66\u5668\u3011\u9f8d\u6df5\u528d\u4e2d\u96a8\u6a5f\u4e00\u4ef6\u88dd\u5099", "#\u53ef\u4ee5\u96a8\u6a5f\u5f97\u5230\u4e00\u9846\u5b8c\u7f8e\u5bf6\u77f3"};
    GameScreen game = null;
    int selectedIndex = 0;
    /**
     * While nonzero, navigation keys only refresh the hint, and key 64 counts this down instead of
     * leaving the menu.
     */
    int moveDelay = 0;
    int spare = 0;

    public BonusMenu(GameScreen game) {
        this.game = game;
    }

    public void init() {
        this.selectedIndex = 0;
        if (this.game.backgroundImage == null) {
            // The image is loaded once and reused until releaseBackground clears it.
            this.game.backgroundImage = ImageUtil.loadImage(this.game.backgroundImage, "/UIbg.png");
        }
    }

    public void paint(Graphics g) {
        if (this.game.backgroundImage != null) {
            g.drawImage(this.game.backgroundImage, 0, 0, 0);
            ImageUtil.drawList(GameScreen.mainCanvas, this.labels, g, this.selectedIndex, 0, 0, GameScreen.mainCanvas.screenWidth, GameScreen.mainCanvas.screenHeight);
            GameScreen.drawSoftKeys(g, 0);
        }
    }

    public void releaseBackground() {
        // Clearing the shared field makes the next init load the image again.
        this.game.backgroundImage = null;
    }

    public void update() {
        switch (GameCanvas.currentKey) {
            case 1:
            case 4:
            case 512:
            case 2048:
                if (this.moveDelay == 0) {
                    this.selectedIndex--;
                    // Wraps around, so moving up from index 0 goes to labels.length - 1, which is
                    // 6 for seven labels.
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.labels.length - 1;
                    }
                }
                this.game.showHint(this.descriptions[this.selectedIndex], true);
                break;
            case 2:
            case 8:
            case 8192:
            case 32768:
                if (this.moveDelay == 0) {
                    this.selectedIndex++;
                    if (this.selectedIndex > this.labels.length - 1) {
                        this.selectedIndex = 0;
                    }
                }
                this.game.showHint(this.descriptions[this.selectedIndex], true);
                break;
            case 16:
            case 32:
            case 4096:
                // Clears any open popup before the purchase attempt, and the confirmation message
                // is shown only if tryPurchase returns true.
                this.game.popup = null;
                if (UnlockCheck.tryPurchase(this.selectedIndex)) {
                    StringBuffer message = new StringBuffer("\u5df2\u958b\u901a");
                    message.append(this.labels[this.selectedIndex]);
                    this.game.showMessage(message.toString());
                }
                break;
            case 64:
                if (this.moveDelay == 0) {
                    releaseBackground();
                    this.game.popup = null;
                    this.game.returnFromMenu();
                    break;
                }
                this.moveDelay--;
                break;
        }
        // A redraw is requested on every update, even when no key matched.
        GameScreen.mainCanvas.requestRedraw();
    }
}
