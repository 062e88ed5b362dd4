/*
 * Runs the title menu as a GameState. update first plays an opening: two window images part
 * (STATE_INTRO), then the sword slides in (STATE_SWORD). It then settles at STATE_FINAL, where the
 * menu strip can be browsed. handleKey routes each key to the scrolling story intro, the promo
 * detail page, or a submenu that openSelected prepares for menuIndex. paint checks the same flags
 * in the same priority: showingDetail, then inIntro, then subMenuOpen. init must run before the
 * menu paints, because it loads the images and sets lastIndex.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen implements GameState {
	/**
	 * Created by the first getInstance call; later calls return it and ignore their canvas
	 * argument.
	 */
	static MenuScreen instance = null;
	private GameCanvas canvas = null;
	private String url = "";

	private final byte STATE_INTRO = 0;
	private final byte STATE_MENU = 1;
	private final byte STATE_SWORD = 2;
	private final byte STATE_HELP = 3;
	private final byte STATE_SHOP = 4;
	private final byte STATE_FINAL = 99;
	/**
	 * Stays -1 until init, so no paint case matches and only the background is drawn.
	 */
	private byte state = -1;


	private int menuIndex;
	private int cursor;
	/**
	 * Number of rows stacked vertically in menutext.png; it sets rowHeight and bounds lastIndex.
	 */
	private int itemCount = 7;


	// 私有变量
	private int lastIndex;
	private Image menuText = null;
	private Image bgImage = null;
	private Image titleImage = null;
	private Animation animation = null;
	private Image overlayImage = null;
	private Image windowImage = null;
	private Image swordImage = null;
	private Image watermarkImage = null;
	private boolean isExitButton = true;
	private int rowHeight;
	private int textWidth;
	private boolean subMenuOpen = false;
	private String[] menuItems = null;
	private static int frameCounter = 0;
	private boolean musicOn;
	/**
	 * Kept between 0 and 100 in steps of 10; handleKey steps it and update clamps it.
	 */
	private int volume = 20;
	private boolean inIntro = false;
	private int scrollOffset = 0;
	private Image backdropImage = null;
	private Image lightImage = null;
	private Image uiBackground = null;
	private Animation manAnimation = null;
	private int frameTick = 0;
	/**
	 * Offset of the sword along both axes during STATE_SWORD, counted down from the screen width
	 * to 0.
	 */
	int slideOffset = 0;

	double fadeRatio = 0.8;
	/**
	 * Distance each window image has moved outward during STATE_INTRO.
	 */
	int menuSlide = 2;
	/**
	 * Y of the first wrapped line on the intro and detail pages; scrollText moves it up.
	 */
	int textY;

	Image cardImage = null;
	/**
	 * Parallel arrays read with one shared index in openDetail.
	 */
	static String[] urls;
	static String[] texts;
	static String[] imagePaths;
	String[] wrappedText;
	boolean showingDetail = false;
	boolean pendingExit = false;
	boolean saveMissing = false;

	public MenuScreen() {
	}

	public static MenuScreen getInstance(GameCanvas canvas) {
		if (instance == null) {
			instance = new MenuScreen(canvas);
		}
		return instance;
	}

	public MenuScreen(GameCanvas parent) {
		this.canvas = parent;
		// Loaded here, but reset and startIntro clear it, so paint reloads it when a submenu
		// draws.
		this.uiBackground = ImageUtil.loadImage(this.uiBackground, "/UIbg.png");
	}

	/**
	 * Drops every image and animation so they can be freed, and sets state back to -1, so init
	 * must run again before the menu shows.
	 */
	public void reset() {
		this.cursor = 0;
		this.menuIndex = 0;
		this.state = -1;
		this.menuItems = null;
		this.menuText = null;
		this.subMenuOpen = false;
		this.bgImage = null;
		this.watermarkImage = null;
		this.titleImage = null;
		this.animation = null;
		this.overlayImage = null;
		this.windowImage = null;
		this.swordImage = null;
		this.backdropImage = null;
		this.lightImage = null;
		this.uiBackground = null;
		this.manAnimation = null;
	}

	public void init() {
		showingDetail = false;
		state = STATE_INTRO;
		menuIndex = 0;
		// With itemCount 7, lastIndex becomes 6 when more games is enabled (row 6 opens more
		// games) and 5 otherwise, which hides that row.
		if (GameCanvas.moreGamesEnabled) {
			lastIndex = itemCount;
		} else {
			lastIndex = itemCount - 1;
		}
		lastIndex--;
		if (this.titleImage == null) {
			this.titleImage = ImageUtil.loadImage(this.titleImage, "/menu/title1.png");
		}
		if (swordImage == null)
			swordImage = ImageUtil.loadImage(swordImage, "/menu/menusword.png");
		menuText = ImageUtil.loadImage(menuText, "/menu/menutext.png");
		// Each menu row is an equal slice of the strip; for example, a 210-pixel-tall image gives
		// 30 pixels per row.
		rowHeight = menuText.getHeight() / itemCount;
		textWidth = menuText.getWidth();
		windowImage = ImageUtil.loadImage(windowImage, "/menu/menuwind.png");
		bgImage = ImageUtil.loadImage(bgImage, "/menu/menubg.png");
		if (GameCanvas.promoEnabled) {
			watermarkImage = ImageUtil.loadImage(watermarkImage, "/tg.png");
		}
		// Caches the screen size, which paint and the slide animation use.
		canvas.screenWidth = canvas.getWidth();
		canvas.screenHeight = canvas.getHeight();
		menuSlide = 2;
	}

	public void update() {
		frameCounter++;
		// Keys are handled before the animation step, so a key that jumps to STATE_FINAL takes
		// effect in the same frame.
		if (GameCanvas.currentKey != 0)
			handleKey();

		// The detail and intro pages only scroll text; the menu animation waits.
		if (showingDetail) {
			scrollText();
			return;
		} else if (inIntro) {
			scrollIntro();
			return;
		}

		switch (state) {
		case STATE_INTRO:
			// Starting from 2 and adding 3 per frame (2, 5, ... 92), the windows finish parting
			// after 30 frames.
			menuSlide += 3;
			if (menuSlide >= 91) {
				state = STATE_SWORD;
				// The sword starts one screen width away to the lower right.
				slideOffset = canvas.screenWidth;
			}
			break;
		case STATE_SWORD:
			// On a 240-pixel screen, the sword arrives after 12 frames.
			slideOffset -= 20;
			if (slideOffset <= 0) {
				slideOffset = 0;
				state = STATE_FINAL;
			}
			break;
		default:
			break;
		}
		// handleKey moves cursor and volume without bounds, so this wraps the two sound rows and
		// clamps volume after each key.
		if (subMenuOpen && menuIndex == 2) {

			if (cursor < 0) {
				cursor = 1;
			} else if (cursor > 1) {
				cursor = 0;
			}
			if (volume < 0) {
				volume = 0;
			} else if (volume > 100) {
				volume = 100;
			}

		}
	}

	public void paint(Graphics g) {
		if (showingDetail) {
			paintDetail(g);
			return;
		} else if (inIntro) {
			paintIntro(g);
			return;
		}
		if (!subMenuOpen) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);

			if (bgImage != null) {

				g.drawImage(bgImage, 0, 0, 0);
			}
			switch (state) {

			case STATE_SWORD:
				// From the sword stage on, the windows stay at a fixed parted position.
				g.drawImage(windowImage, -100, 0, 0);
				g.drawImage(windowImage, canvas.screenWidth - 29, 0, 0);
				g.drawImage(swordImage, 6 + slideOffset, 7 + slideOffset, 0);
				g.drawImage(titleImage, 43, 37, 0);
				break;
			case STATE_INTRO:
				// The left window moves left and the right one moves right by menuSlide.
				g.drawImage(windowImage, -9 - menuSlide, 0, 0);
				g.drawImage(windowImage, (canvas.screenWidth / 2 + menuSlide), 0, 0);
				break;

			case STATE_FINAL:
				g.drawImage(windowImage, -100, 0, 0);
				g.drawImage(windowImage, canvas.screenWidth - 29, 0, 0);
				g.drawImage(swordImage, 6, 7, 0);
				g.drawImage(titleImage, 43, 37, 0);
				// Draws only the row of the menu strip that matches menuIndex, at fixed y 255.
				ImageUtil
						.drawFrame(g, menuText, (canvas.screenWidth - textWidth) / 2,
								255,
								textWidth, rowHeight, menuIndex);
				if (GameCanvas.promoEnabled) {
					g.drawImage(watermarkImage, canvas.screenWidth
							- watermarkImage.getWidth(), canvas.screenHeight
							- watermarkImage.getHeight(), 0);
				}
				break;
			default:
				break;
			}
		} else {
			if (uiBackground == null) {
				uiBackground = ImageUtil.loadImage(uiBackground, "/UIbg.png");
			}
			g.drawImage(uiBackground, 0, 0, 0);
			ImageUtil.drawPanel(g, 0, 0, canvas.screenWidth, canvas.screenHeight, false, 2);
			switch (menuIndex) {
			// Save slot list; while saveMissing is set, a centred popup is drawn over it.
			case 1:
				ImageUtil.drawList(canvas, menuItems, g, cursor, 10, 10,
						canvas.screenWidth - 20, canvas.screenHeight - 20);
				GameScreen.drawSoftKeys(g, 0);
				if (saveMissing) {
					ImageUtil
							.drawPanel(g,
									0, (canvas.screenHeight - (GameCanvas.fontHeight + 10)) / 2, canvas.screenWidth, GameCanvas.fontHeight + 10,
									true, 3);
					g.setColor(0);
					g.drawString("存檔無", (canvas.screenWidth - GameCanvas.font.stringWidth("存檔無")) / 2, (canvas.screenHeight - GameCanvas.fontHeight) / 2, 0);
				}
				break;
			case 2:
				g.setColor(100, 100, 100);

				// Highlight box under the on label, or under the off label on the right half when
				// musicOn is false.
				g.fillRect(((canvas.screenWidth / 2) - GameCanvas.charWidth * 5) / 2 + (musicOn ? 0 : canvas.screenWidth / 2),
						(canvas.screenHeight / 2 - GameCanvas.fontHeight) / 2 - 2,
						GameCanvas.charWidth * 5, GameCanvas.fontHeight + 4);

				// Cursor 1 is the volume row, so its label gets the highlight.
				if (cursor == 1) {
					g.fillRect(((canvas.screenWidth / 2) - GameCanvas.charWidth * 4) / 2,
							canvas.screenHeight / 2 - GameCanvas.fontHeight / 2 - 2,
							GameCanvas.charWidth * 4, GameCanvas.fontHeight + 4);
				}
				g.setColor(0, 0, 0);
				g.drawString("音樂開", ((canvas.screenWidth / 2) - GameCanvas.charWidth * 3) / 2,
						(canvas.screenHeight / 2 - GameCanvas.fontHeight) / 2,
						0);
				g.drawString("音樂關", ((canvas.screenWidth / 2) - GameCanvas.charWidth * 3) / 2
						+ canvas.screenWidth / 2, (canvas.screenHeight / 2 - GameCanvas.fontHeight) / 2,
						0);

				g.drawString("音量", ((canvas.screenWidth / 2) - GameCanvas.charWidth * 2) / 2,
						canvas.screenHeight / 2 - GameCanvas.fontHeight / 2,
						0);
				// Draws ten bars and fills volume/10 of them; volume 20 fills 2. Bar i is y*i+10
				// tall with its bottom at screenHeight-10, so the bars grow from left to right.
				int length = volume / 10;
				int x = (canvas.screenWidth - 10 * 2) / 20;
				int y = (canvas.screenHeight - 10 * 2) / 22;
				for (int i = 0; i < 10; i++) {
					if (i < length) {
						g.fillRect(x / 2 + 10 + x * i * 2, canvas.screenHeight - 20
								- y * i, x,
								y * i + 10);
					} else {
						g.drawRect(x / 2 + 10 + x * i * 2,
								canvas.screenHeight - 20 - y * i, x,
								y * i + 10);
					}
				}

				GameScreen.drawSoftKeys(g, 0);
				break;
			case 3:
			case 4:
				g.setColor(0x000000);
				// drawScrollText returns the updated scroll position, which is stored back in
				// cursor.
				cursor = ImageUtil.drawScrollText(canvas, g,
						menuItems, cursor, 10, 10, canvas.screenWidth - 20,
						canvas.screenHeight - 20, false);
				GameScreen.drawSoftKeys(g, 1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Picks a random promo entry and loads its image, link and wrapped text; textY starts at the
	 * screen bottom so the text scrolls in from below.
	 */
	void openDetail() {
		int index = ImageUtil.randomInt(imagePaths.length - 1);
		textY = canvas.getHeight();

		cardImage = ImageUtil.loadImage(cardImage, imagePaths[index]);

		url = urls[index];
		wrappedText = ImageUtil.wrapText(texts[index],
				canvas.getWidth() - 20,
				GameScreen.mainCanvas);
		showingDetail = true;
	}

	/**
	 * Loads the intro art and text; substring(1) skips the first character of the file.
	 * uiBackground is dropped while the intro shows.
	 */
	void startIntro() {
		textY = canvas.getHeight();
		scrollOffset = 0;
		uiBackground = null;
		manAnimation = new Animation("/mans/mainman.ani");
		backdropImage = ImageUtil.loadImage(backdropImage, "/taijie.png");
		lightImage = ImageUtil.loadImage(lightImage, "/light.png");
		String textData = canvas.readText("/intro");
		wrappedText = ImageUtil.wrapText(textData.substring(1, textData.length()), canvas
				.getWidth() - 10, GameScreen.mainCanvas);
		frameTick = 0;
		inIntro = true;
	}

	/**
	 * Lines are spaced lineHeight+3 apart. They are drawn first, then the top 60 pixels are
	 * painted over, so the text scrolls under the banner.
	 */
	void paintIntro(Graphics g) {
		int prevColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.setColor(255, 255, 255);
		int lineHeight = GameCanvas.font.getHeight();
		for (int i = 0; i < wrappedText.length; i++) {
			g.drawString(wrappedText[i], 5, textY + i * (lineHeight + 3), 0);
		}

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.getWidth(), 60);
		if (backdropImage != null) {
			g.drawImage(backdropImage, scrollOffset, 0, 0);
			// Two copies side by side keep the banner filled while scrollOffset moves from 0 to
			// -screenWidth.
			g.drawImage(backdropImage, scrollOffset
					+ backdropImage.getWidth(), 0, 0);
			// 5-pixel black strips frame the banner's edges.
			g.fillRect(0, 0, canvas.screenWidth, 5);
			g.fillRect(0, 0, 5, backdropImage.getHeight());
			g.fillRect(0, backdropImage.getHeight() - 5, canvas.screenWidth,
					5);
			g.fillRect(backdropImage.getWidth() - 5, 0, 5,
					backdropImage.getHeight());
		}
		if (manAnimation != null) {
			// frameTick advances on each paint; dividing by 3 holds each frame of animation 7 for
			// three paints before it loops.
			manAnimation.drawFrame(g, 120, 100, 7,
					(frameTick++ / 3) % manAnimation.getFrameCount(7),
					false);
		}
		if (lightImage != null) {
			g.drawImage(lightImage, canvas.screenWidth
					- lightImage.getWidth(), 0, 0);
		}

		// Black bar at the bottom that holds the soft key label.
		g.fillRect(0, canvas.screenHeight - lineHeight,
				canvas.getWidth(), lineHeight);
		g.setColor(255, 255, 255);
		g.drawString("跳過", canvas.screenWidth - GameCanvas.font.stringWidth("跳过"),
				canvas.screenHeight - lineHeight, 0);
		// Restores the caller's colour so later drawing is not affected.
		g.setColor(prevColor);
	}

	/**
	 * Same layout as the intro, with the card centred in the banner. The left label opens the
	 * link; the right label says exit or back, depending on isExitButton.
	 */
	void paintDetail(Graphics g) {
		int prevColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.setColor(255, 255, 255);
		int lineHeight = GameCanvas.font.getHeight();
		for (int i = 0; i < wrappedText.length; i++) {
			g.drawString(wrappedText[i], 5, textY + i * (lineHeight + 3), 0);
		}

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.screenWidth, 60);
		if (cardImage != null) {
			g.drawImage(cardImage, ((canvas.screenWidth - cardImage.getWidth()) / 2),
							0, 0);
		}

		g.fillRect(0, canvas.screenHeight - lineHeight,
				canvas.getWidth(), lineHeight);
		g.setColor(255, 255, 255);
		g.drawString("去看看", 0, canvas.screenHeight - lineHeight, 0);

		String txt = "返回";
		if (isExitButton) {
			txt = "退出";
		}
		g.drawString(txt, canvas.screenWidth - GameCanvas.font
				.stringWidth(txt), canvas.screenHeight
				- lineHeight, 0);
		g.setColor(prevColor);
	}

	/**
	 * Moves the backdrop 2 pixels per update and wraps it after a full screen width, in step with
	 * the two copies drawn in paintIntro.
	 */
	void scrollIntro() {
		scrollText();
		scrollOffset -= 2;
		if (scrollOffset < -canvas.screenWidth) {
			scrollOffset = 0;
		}
	}

	/**
	 * Moves the text up 1 pixel per update and restarts it at the bottom once the last line passes
	 * the banner; for example, 10 lines at height 12 restart below y -90.
	 */
	void scrollText() {
		textY--;
		int lineHeight = GameCanvas.font.getHeight();
		if (textY < 60 - wrappedText.length * (lineHeight + 3)) {
			textY = canvas.getHeight();
		}
	}

	/**
	 * Key 64 leaves the intro, sets nextState to 0 and frees the menu resources through reset.
	 */
	void handleIntroKey() {
		switch (GameCanvas.currentKey) {
		case 64:
			GameCanvas.nextState = 0;
			inIntro = false;

			reset();
			break;
		}
	}

	/**
	 * The confirm keys call exit and then open url, ignoring either failure. Key 64 exits or
	 * returns to the menu, then sets isExitButton back to true.
	 */
	void handleDetailKey() {
		switch (GameCanvas.currentKey) {
		case 16:
		case 32:
		case 4096:
			try {
				canvas.exit();
			} catch (Exception e) {
			}
			try {
				canvas.midlet.platformRequest(url);
			} catch (ConnectionNotFoundException e2) {

			}
			break;
		case 64:
			if (isExitButton) {
				try {
					canvas.exit();
				} catch (Exception e) {

				}
			} else {
				subMenuOpen = false;
				showingDetail = false;
			}
			isExitButton = true;
			canvas.requestRedraw();
			break;
		}
	}

	/**
	 * Prepares the data for the chosen row; handleKey sets subMenuOpen right after this returns.
	 * Row 0's intro still draws because inIntro is checked before subMenuOpen.
	 */
	public void openSelected() {
		switch (menuIndex) {
		case 0:
			startIntro();
			break;
		case 1:
			menuItems = null;
			menuItems = new String[3];
			// Always three slots, matching the 0 to 2 cursor wrap in handleKey.
			menuItems[0] = canvas.saveNames[0];
			menuItems[1] = canvas.saveNames[1];
			menuItems[2] = canvas.saveNames[2];
			break;
		case 2:
			// Starts the toggle from the current music setting.
			musicOn = GameScreen.musicEnabled;
			break;
		case 3:
			String helpData = canvas.readText("/help");
			// Wraps the help text 40 pixels narrower than the screen, skipping its first character
			// as in startIntro.
			menuItems = ImageUtil.wrapText(helpData.substring(1, helpData.length()),
					canvas.screenWidth - 40, canvas);
			break;
		case 4:
			menuItems = ImageUtil.wrapText(canvas.aboutText, canvas.screenWidth - 40, canvas);
			break;
		case 5:
			canvas.quitGame();
			break;
		case 6:
			try {
				canvas.exit();
			} catch (Exception e) {
			}
			try {
				canvas.midlet.platformRequest(GameCanvas.moreGamesUrl);
			} catch (ConnectionNotFoundException e) {
			}
			break;
		}
	}

	/**
	 * Checks detail, then intro, then the title menu, then the open submenu; the early returns
	 * skip the redraw request at the end.
	 */
	public void handleKey() {
		if (showingDetail) {
			handleDetailKey();
			return;
		} else if (inIntro) {
			handleIntroKey();
			return;
		}

		if (!subMenuOpen) {
			// Until the opening finishes, the confirm keys only skip straight to STATE_FINAL.
			if (state != STATE_FINAL) {
				switch (GameCanvas.currentKey) {
				case 16:
				case 32:
				case 4096:
					state = STATE_FINAL;
					break;
				}
			} else {
				switch (GameCanvas.currentKey) {
				case 1:
				case 4:
				case 512:
				case 2048:
					// Moving up from row 0 wraps to lastIndex; moving down past lastIndex wraps to
					// 0.
					menuIndex--;
					if (menuIndex < 0)
						menuIndex = lastIndex;
					break;
				case 16:
				case 32:
				case 4096:
					openSelected();
					subMenuOpen = true;
					break;

				case 2:
				case 8:
				case 8192:
				case 32768:
					menuIndex++;
					if (menuIndex > lastIndex)
						menuIndex = 0;
					break;

				case 64:
					// Key 64 opens the promo page only when promo is enabled; isExitButton is set
					// false so key 64 there returns to the menu.
					if (GameCanvas.promoEnabled) {
						openDetail();
						isExitButton = false;
					}
					break;
				default:
					break;
				}
			}
		} else {
			// Row 2 is the sound settings; rows 1, 3 and 4 are lists. Keys are ignored for other
			// rows here.
			if (menuIndex != 1 && menuIndex != 3 && menuIndex != 4) {
				if (menuIndex == 2) {
					switch (GameCanvas.currentKey) {
					case 1:
					case 512:
						cursor--;
						break;
					case 2:
					case 32768:
						cursor++;
						break;
					case 4:
					case 2048:
						// On cursor 0, left or right toggles music; on cursor 1, it steps the
						// volume by 10, and update clamps it.
						if (cursor == 0) {
							if (musicOn)
								musicOn = false;
							else
								musicOn = true;
						} else {
							volume -= 10;
						}
						break;
					case 8:
					case 8192:
						if (cursor == 0) {
							if (musicOn)
								musicOn = false;
							else
								musicOn = true;
						} else {
							volume += 10;
						}
						break;
					case 16:
					case 32:
					case 4096:
						// Confirm applies the volume, then plays track 0 when music is on or
						// passes -1 when it is off, and closes the submenu.
						GameScreen.soundPlayer.setVolume(volume);
						if (musicOn) {
							GameScreen.soundPlayer
									.play((byte) 0, -1);
						} else {
							GameScreen.soundPlayer
									.play((byte) -1, -1);
						}
						subMenuOpen = false;
						menuItems = null;
						break;
					// Back closes the submenu without calling soundPlayer, though volume and
					// musicOn keep their edited values.
					case 64:
						subMenuOpen = false;
						menuItems = null;
						break;
					}
				}
			} else {
				switch (GameCanvas.currentKey) {
				case 1:
				case 4:
				case 512:
				case 2048:
					// While the empty-slot popup shows, movement is ignored and no redraw is
					// requested.
					if (saveMissing)
						return;
					cursor--;
					// Only the save list wraps around (0 to 2); for help and about, the cursor is
					// a scroll position handled by drawScrollText.
					if (menuIndex == 1 && cursor < 0) {
						cursor = 2;
					}
					break;
				case 2:
				case 8:
				case 8192:
				case 32768:
					if (saveMissing)
						return;
					cursor++;
					if (menuIndex == 1 && cursor > 2) {
						cursor = 0;
					}
					break;
				case 16:
				case 32:
				case 4096:
					if (menuIndex == 1) {
						// A slot whose name ends in 空 toggles the popup, so confirming again
						// closes it; any other slot sets nextState to 0 and records the slot.
						if (menuItems[cursor].endsWith("空")) {
							saveMissing = !saveMissing;
						} else {
							GameCanvas.nextState = 0;
							GameCanvas.saveSlot = cursor;
						}
					}
					break;
				case 64:
					if (saveMissing)
						return;
					// Closes the list and resets the cursor, so the next submenu starts at the
					// top.
					subMenuOpen = false;
					menuItems = null;
					cursor = 0;
					break;
				}
			}
		}
		canvas.requestRedraw();
	}

	public void onShow() {
	}

	public void onHide() {
	}
}
