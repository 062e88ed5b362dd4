/*
 * Checks the game screen, the item tables and the NPC table inside one emulated phone session,
 * which is entered once for the whole class. Tests reach the code through key codes: keyPressed
 * turns -1 to -7 into up, down, left, right, fire, left soft and right soft, and a digit d into
 * 128 << d. All tests share the same static tables, so a test that changes a shared flag or spec
 * restores it in a finally block.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    static GameCanvas canvas;
    static GameScreen game;

    /** Enters the game as a player does: 開始遊戲, then the right soft key skips the intro. */
    @BeforeClass
    public static void start() {
        Emulator.startToMenu();
        canvas = Emulator.canvas;
        game = canvas.game;
        // The tables load only when the game screen is first shown, in GameScreen.onShow.
        assertNull(ItemDatabase.itemTypes);
        // The first fire only skips the menu's opening; the second confirms the first item.
        Emulator.press(-5);
        Emulator.press(-5);
        Emulator.press(-7);
        Emulator.await(() -> canvas.current == game);
    }

    @Test
    public void enteringTheGameLoadsTheTablesOnce() {
        ItemType[] types = ItemDatabase.itemTypes;
        assertEquals(4, types.length);
        // Right soft (key bit 64) in the game sets nextState to 1, which switches to the menu.
        // Setting nextState to 0 then re-enters the game, and onShow finds the tables already
        // loaded, so the same array remains.
        Emulator.press(-7);
        Emulator.await(() -> canvas.current instanceof MenuScreen);
        GameCanvas.nextState = 0;
        Emulator.await(() -> canvas.current == game);
        assertSame(types, ItemDatabase.itemTypes);
    }

    @Test
    public void bonusMenuWrapsShowsHintsAndAsksBilling() {
        // Fire (key bit 16) opens the bonus menu, and from then on GameScreen.update passes every
        // key to it.
        Emulator.press(-5);
        assertTrue(game.menuOpen);
        assertTrue(game.backgroundImage != null);
        // Up from the first of seven items wraps to index 6 and shows that item's hint as one
        // wrapped line.
        Emulator.press(-1);
        assertEquals(6, game.bonusMenu.selectedIndex);
        assertArrayEquals(new String[] {"可以隨機得到一顆完美寶石"}, game.popup);
        // Digit 8 sends key bit 32768, which moves the selection on from 6 and wraps it to 0.
        Emulator.press('8');
        assertEquals(0, game.bonusMenu.selectedIndex);
        // Confirming the first item while unpaid leaves no popup; the test then marks it paid and
        // confirms again.
        Emulator.press(-5);
        assertNull(game.popup);
        UnlockCheck.paid = true;
        try {
            Emulator.press(-5);
        } finally {
            // This is reset even on failure, so later tests see the unpaid state.
            UnlockCheck.paid = false;
        }
        assertArrayEquals(new String[] {"已開通雙倍經驗"}, game.popup);
        // The bonus menu handles right soft instead of GameScreen's switch, so it closes the menu
        // while the game screen stays current.
        Emulator.press(-7);
        assertFalse(game.menuOpen);
        assertNull(game.backgroundImage);
        assertSame(game, canvas.current);
    }

    @Test
    public void itemTableParsesTypesItemsShopsAndPrices() {
        ItemType weapons = ItemDatabase.itemTypes[0];
        assertEquals("/itempng/weapon.png", weapons.imagePath);
        assertNull(ItemDatabase.itemTypes[1].imagePath);
        assertEquals(3, ItemDatabase.itemTypes[3].kind);
        assertEquals("村長的信", ItemDatabase.getSpec(3, 0).name);
        assertArrayEquals(new String[] {"武器店", "藥店"}, ItemDatabase.shopNames);
        // shopItemIds holds one id array per shop name, in the same order as shopNames.
        assertArrayEquals(new int[][] {{0, 1}, {100}}, ItemDatabase.shopItemIds);
        assertEquals(30, weapons.specs[0].price);
        assertEquals(200, weapons.specs[1].price);
        assertEquals(50, ItemDatabase.getSpec(1, 0).price);
        assertFalse(ItemDatabase.getSpec(1, 1).visible);
        assertEquals(300, ItemDatabase.getSpec(2, 0).price);
    }

    @Test
    public void describeItemListsStatsAndGroupsInlays() {
        ItemInstance sword = ItemDatabase.newItem(0, 0);
        assertEquals(50, sword.durability);
        // The expected head ends after the hole count, and the stat lines and the inlay summary
        // follow it.
        String head = "#木劍&#初學者練習用的木劍&#武器等級限制 ：/1&#當前耐久:/50&#總耐久:/50&#槽孔數目：/3*";
        assertEquals(head + "#物理攻擊力：/5*#物理防禦力：/1*#鑲嵌 ：/無", ItemDatabase.describeItem(sword));
        // Two slots hold spec (2,0) and one holds spec (2,1), each with its flag field set to 1.
        sword.inlays = new int[][] {{2, 0, 1}, {2, 1, 1}, {2, 0, 1}};
        // Stat 2 adds the inlays to the base: 5 from the sword plus 3 from each of the two (2,0)
        // gems gives 11.
        assertEquals(11, ItemDatabase.getStatBonus(sword, 2));
        assertEquals(head + "#物理攻擊力：/11*#物理防禦力：/1*#魔法攻擊力：/3*#鑲嵌 ：/#紅寶石/ x 2&#藍寶石/ x 1&", ItemDatabase.describeItem(sword));
        sword.inlays = new int[][] {{2, 0, 1}, {0, 0, 0}, {2, 0, 1}};
        assertTrue(ItemDatabase.describeItem(sword).endsWith("#鑲嵌 ：/#紅寶石/ x 1&"));
        assertEquals("#金創藥&#恢復少許血量與魔量&#增加血量：/60/ #增加魔量：/40/ #物理攻擊力：/1/ #物理防禦力：/1/ #魔法攻擊力：/1/ #魔法防禦力：/1/ ", ItemDatabase.describeItem(ItemDatabase.newItem(1, 0)));
        assertEquals("#紅寶石&#鑲嵌後增加物理攻擊力&#物理攻擊力：/3&", ItemDatabase.describeItem(ItemDatabase.newItem(2, 0)));
    }

    @Test
    public void applyStatsClampsHpAndMp() {
        PlayerStats stats = new PlayerStats();
        stats.hp = 90;
        stats.maxHp = 100;
        stats.mp = 10;
        stats.maxMp = 30;
        // Spec (1,0) adds 60 HP and 40 MP. So 90 + 60 = 150 is clamped to maxHp 100, 10 + 40 = 50
        // is clamped to maxMp 30, and physAtk rises from 0 to 1.
        ItemDatabase.applyStats(ItemDatabase.getSpec(1, 0), stats);
        assertEquals(100, stats.hp);
        assertEquals(30, stats.mp);
        assertEquals(1, stats.physAtk);
    }

    /**
     * Draws the item's icon into a blank 16 x 16 image and returns the RGB of pixel (1, 1) with
     * alpha masked off, so a test can tell which image was drawn.
     */
    static int iconColour(ItemInstance item) {
        Image image = Image.createImage(16, 16);
        ItemDatabase.drawItemIcon(item, image.getGraphics(), 0, 0, false);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 1, 1, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void itemIconsComeFromTheTypeSheetOrWeaponIcon() {
        ItemInstance sword = ItemDatabase.newItem(0, 0);
        assertEquals(0xFF8080, iconColour(sword));
        assertEquals(0x8080FF, iconColour(ItemDatabase.newItem(1, 0)));
        // With imageId -1 the sword is expected to draw in the potion's colour; the finally block
        // puts back imageId 0 for other tests.
        ItemDatabase.getSpec(0, 0).imageId = -1;
        try {
            assertEquals(0x8080FF, iconColour(sword));
        } finally {
            ItemDatabase.getSpec(0, 0).imageId = 0;
        }
        // After clearIcons, the weapon type's loaded image must be null.
        ItemDatabase.clearIcons();
        assertNull(ItemDatabase.itemTypes[0].image);
    }

    @Test
    public void npcTableGivesNamesAnimationsAndHeads() {
        assertEquals(3, NpcLoader.npcs.length);
        assertEquals("鐵匠", NpcLoader.npcs[1].name);
        assertEquals(2, NpcLoader.npcs[1].animationId);
        assertEquals("/head/tiejiang.png", NpcLoader.npcs[1].headImage);
    }
}
