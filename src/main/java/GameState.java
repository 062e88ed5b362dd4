import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game: the canvas's loop updates and paints the current one.
 */
public interface GameState {
    void update();

    void paint(Graphics g);

    /**
     * When the loop switches screens, it calls onHide on the old one and onShow on the new one,
     * inside the canvas lock.
     */
    void onShow();

    void onHide();
}
