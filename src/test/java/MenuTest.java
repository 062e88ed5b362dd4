/*
 * Drives the main menu through key presses in one emulated session shared by the class. It checks
 * the opening, menu wrap-around, the intro, save slots, music settings, help and about, quitting,
 * more games and promo cards. GameCanvas.run calls reset and init each time it switches into state
 * 1, so before each test a trip to the game and back puts the menu at its start. A test that ends
 * the MIDlet leaves running false, and the next setup then starts a new session. Settings a test
 * changes are restored in finally blocks.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static MenuScreen menu;
    static GameCanvas canvas;

    @BeforeClass
    public static void start() {
        menu = Emulator.startToMenu();
        canvas = Emulator.canvas;
    }

    /** Goes to the game and back, so that the menu opens from its start; starts anew after an exit. */
    @Before
    public void freshMenu() {
        // A quit or more-games test stops the loop; start calls Emulator.startToMenu again, which
        // resets the statics and boots a new phone.
        if (!canvas.running) {
            start();
        }
        // Setting nextState directly skips the menu; right soft (key bit 64) in the game then sets
        // it back to 1.
        GameCanvas.nextState = 0;
        Emulator.await(() -> canvas.current == canvas.game);
        Emulator.press(-7);
        Emulator.await(() -> canvas.current == menu);
    }

    /**
     * Reads a private field by reflection; byte fields come back as Byte, so tests compare them
     * with (byte) values or cast them to Byte.
     */
    static Object get(String name) {
        return Emulator.field(menu, name);
    }

    /** Skips the opening, then moves down to item index and confirms it. */
    static void open(int index) {
        // Fire ends the opening, each down (key bit 2) moves one item, and the last fire confirms.
        Emulator.press(-5);
        for (int i = 0; i < index; i++) {
            Emulator.press(-2);
        }
        Emulator.press(-5);
    }

    /**
     * Quitting calls destroyApp, which sets running to false, so a stopped loop marks the MIDlet
     * as ended.
     */
    static void assertEnded() {
        Emulator.await(() -> !canvas.running);
    }

    @Test
    public void openingSlidesToTheMenuAndConfirmSkipsIt() {
        // The opening moves through state 2 to state 99, the resting menu, and by then the slide
        // offset is back to 0.
        assertEquals((byte) 0, get("state"));
        Emulator.await(() -> (Byte) get("state") == 2);
        Emulator.await(() -> (Byte) get("state") == 99);
        assertEquals(0, menu.slideOffset);
        freshMenu();
        // Digit 5 sends key bit 4096, which jumps straight to state 99.
        Emulator.press('5');
        assertEquals((byte) 99, get("state"));
    }

    @Test
    public void upAndDownWrapOverSevenItemsOrSixWithoutMoreGames() {
        Emulator.press(-5);
        // Up from the first item wraps to the last of seven, index 6; digit 8 (key bit 32768) then
        // moves on from 6 back to 0.
        Emulator.press(-1);
        assertEquals(6, get("menuIndex"));
        Emulator.press('8');
        assertEquals(0, get("menuIndex"));
        GameCanvas.moreGamesEnabled = false;
        try {
            // The menu is rebuilt after the setting changes and shows six items: digit 2 (key bit
            // 512) moves from 0 to 5, and down wraps from 5 back to 0.
            freshMenu();
            Emulator.press(-5);
            Emulator.press('2');
            assertEquals(5, get("menuIndex"));
            Emulator.press(-2);
            assertEquals(0, get("menuIndex"));
        } finally {
            GameCanvas.moreGamesEnabled = true;
        }
    }

    @Test
    public void startGameRaisesTheIntroAndRightSoftEntersTheGame() {
        open(0);
        assertTrue((Boolean) get("inIntro"));
        StringBuffer text = new StringBuffer();
        // Each intro line must fit the screen width less 10 pixels. Joined together, the lines
        // must equal the /intro resource with its first character and its line ends removed.
        for (int i = 0; i < menu.wrappedText.length; i++) {
            assertTrue(GameCanvas.font.stringWidth(menu.wrappedText[i]) <= canvas.getWidth() - 10);
            text.append(menu.wrappedText[i]);
        }
        assertEquals(canvas.readText("/intro").substring(1).replace("\n", ""), text.toString());
        int textY = menu.textY;
        // The intro scrolls upward as textY falls from frame to frame.
        Emulator.await(() -> menu.textY < textY);
        // the text rises on until its last line has passed the 60-pixel top band
        int lineHeight = GameCanvas.font.getHeight(), lines = menu.wrappedText.length;
        // The change is made under the canvas lock, so the loop cannot update textY during the
        // write.
        synchronized (canvas) {
            menu.textY = 60 - lines * lineHeight;
        }
        // Lines are lineHeight + 3 apart, so with textY = 60 - lines * lineHeight the last line's
        // bottom is at 60 + 3 * (lines - 1). With 5 lines, the test waits for the text to rise 12
        // more pixels.
        Emulator.await(() -> menu.textY + (lines - 1) * (lineHeight + 3) + lineHeight <= 60);
        Emulator.paint();
        // Right soft enters the game, where the menu's state is -1; it is 0 again once the loop
        // resets the menu on return.
        Emulator.press(-7);
        Emulator.await(() -> canvas.current == canvas.game);
        assertEquals((byte) -1, get("state"));
        Emulator.press(-7);
        Emulator.await(() -> canvas.current == menu);
        assertEquals((byte) 0, get("state"));
    }

    @Test
    public void loadRefusesAnEmptySlotUntilConfirmedAndStartsASavedOne() throws Exception {
        // The store for slot 2 is made before the menu reopens, because readSaveNames runs only
        // when the loop switches into state 1.
        RecordStore.openRecordStore("save2", true).closeRecordStore();
        freshMenu();
        open(1);
        String[] slots = (String[]) get("menuItems");
        assertTrue(slots[0].endsWith("空") && slots[1].endsWith("空") && !slots[2].endsWith("空"));
        // Confirming empty slot 0 raises the missing-save notice. While the notice shows, down and
        // right soft leave the cursor at 0 and the slot list open.
        Emulator.press(-5);
        assertTrue(menu.saveMissing);
        Emulator.press(-2);
        Emulator.press(-7);
        assertEquals(0, get("cursor"));
        assertTrue((Boolean) get("subMenuOpen"));
        // Fire dismisses the notice. Up from slot 0 then wraps to slot 2, which loads and enters
        // the game with saveSlot 2.
        Emulator.press(-5);
        assertFalse(menu.saveMissing);
        Emulator.press(-1);
        Emulator.press(-5);
        Emulator.await(() -> canvas.current == canvas.game);
        assertEquals(2, GameCanvas.saveSlot);
    }

    @Test
    public void musicSettingsClampAndApplyOnlyOnConfirm() {
        open(2);
        assertEquals(GameScreen.musicEnabled, get("musicOn"));
        // Right (key bit 8) flips the music switch in the dialog only.
        Emulator.press(-4);
        assertEquals(!GameScreen.musicEnabled, get("musicOn"));
        Emulator.press(-1);
        assertEquals(1, get("cursor"));
        // Digit 6 raises the volume, and ten presses leave it at the ceiling of 100.
        for (int i = 0; i < 10; i++) {
            Emulator.press('6');
        }
        assertEquals(100, get("volume"));
        Object volume = Emulator.field(GameScreen.soundPlayer, "volume");
        // Right soft cancels the dialog, so the player's volume must not change.
        Emulator.press(-7);
        assertEquals(volume, Emulator.field(GameScreen.soundPlayer, "volume"));
        Emulator.press(-5);
        // Twelve presses of left bring the volume down to the floor of 0. Fire then closes the
        // dialog and passes 0 to the sound player.
        for (int i = 0; i < 12; i++) {
            Emulator.press(-3);
        }
        assertEquals(0, get("volume"));
        Emulator.press(-5);
        assertFalse((Boolean) get("subMenuOpen"));
        assertEquals(0, Emulator.field(GameScreen.soundPlayer, "volume"));
    }

    @Test
    public void helpAndAboutAreWrappedAndScrollWithinRange() {
        open(3);
        String[] lines = (String[]) get("menuItems");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Each help line fits the width less 40 pixels, and the lines join back into /help
            // minus its first character.
            assertTrue(GameCanvas.font.stringWidth(lines[i]) <= canvas.screenWidth - 40);
            text.append(lines[i]);
        }
        assertEquals(canvas.readText("/help").substring(1).replace("\n", ""), text.toString());
        // Up on the first line does not wrap, so the cursor stays at 0.
        Emulator.press(-1);
        Emulator.paint();
        assertEquals(0, get("cursor"));
        // One down per line overshoots the end. After a paint the cursor must equal the line count
        // minus the lines that fit; for example, a 16-pixel font gives (320 - 20) / 16 = 18
        // visible lines.
        for (int i = 0; i < lines.length; i++) {
            Emulator.press(-2);
        }
        Emulator.paint();
        int visible = (canvas.screenHeight - 20) / GameCanvas.fontHeight;
        assertEquals(lines.length - visible, get("cursor"));
        // Back, then down to item 4 and confirm, opens About, which is built from the .jad's name,
        // version and vendor.
        Emulator.press(-7);
        Emulator.press(-2);
        Emulator.press(-5);
        assertArrayEquals(new String[] {"GameMIDlet", "版本 1.0.0", "Developers"}, (String[]) get("menuItems"));
    }

    @Test
    public void quitEndsTheMidletOrFirstShowsThePromoPage() {
        // With promo off, Quit (item 5) exits at once.
        GameCanvas.promoEnabled = false;
        try {
            open(5);
            assertEnded();
        } finally {
            GameCanvas.promoEnabled = true;
        }
        freshMenu();
        // With promo on, Quit first shows a promo page. Right soft then exits, and fire exits
        // after asking the phone to open the page's link.
        open(5);
        assertTrue(menu.showingDetail);
        assertTrue(canvas.running);
        Emulator.press(-7);
        assertEnded();
        freshMenu();
        open(5);
        String url = (String) get("url");
        Emulator.press(-5);
        assertEnded();
        Emulator.await(() -> Emulator.requests.contains(url));
    }

    @Test
    public void moreGamesEndsTheMidletAndRequestsItsLink() {
        // More Games (item 6) exits and asks the phone to open the More-Games-URL set in the .jad.
        open(6);
        assertEnded();
        Emulator.await(() -> Emulator.requests.contains("http://localhost:8080/more"));
    }

    @Test
    public void rightSoftShowsAPromoCardThatReturnsOrFollowsItsLink() {
        // Once the opening is skipped, right soft opens a promo card, and a second press closes it
        // without exiting.
        Emulator.press(-5);
        Emulator.press(-7);
        assertTrue(menu.showingDetail);
        Emulator.press(-7);
        assertFalse(menu.showingDetail);
        assertTrue(canvas.running);
        // A third press opens a card again. Its link picks which Promo-N entry the wrapped text
        // must match.
        Emulator.press(-7);
        String url = (String) get("url");
        int card = java.util.Arrays.asList(MenuScreen.urls).indexOf(url);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < menu.wrappedText.length; i++) {
            text.append(menu.wrappedText[i]);
        }
        assertEquals(MenuScreen.texts[card], text.toString());
        // Fire on the card follows its link and ends the MIDlet.
        Emulator.press(-5);
        assertEnded();
        Emulator.await(() -> Emulator.requests.contains(url));
    }
}
