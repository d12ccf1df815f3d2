/*
 * Main menu canvas that also hosts the help, about and spider selection screens and the two ad
 * bars. The constructor loads scaled images, cuts the menu sprites from them and picks a variant
 * code from purchase state. It then starts a timer that runs AdRefreshTask every 50 ms after a 5 s
 * delay. The state field chooses where paint, keyPressed and pointerPressed dispatch. In the menu,
 * selectedMenu runs from 0 (top ad bar) through 1 to 5 (menu sprites) to 6 (bottom ad bar). Ad
 * images and links are static fields written by the ad callbacks and by the timer task.
 */
package calveNia;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdsCallback;
import unnamed.AdsClient;

public final class SpiderGameCanvas extends Canvas implements AdsCallback {

	/**
	 * The state values 1 to 4 pick the screen that paints and takes input; state starts at the
	 * menu.
	 */
	int stateMenu = 1;

	private int stateHelp = 2;

	private int stateAbout = 3;

	private int stateSelection = 4;

	private Timer timer;

	int state = stateMenu;

	/**
	 * These sizes come from ScreenConfig, which SplashCanvas fills from its own full-screen size,
	 * so every layout here assumes that size.
	 */
	int screenHeight = ScreenConfig.height;

	int screenWidth = ScreenConfig.width;

	private int margin = 5;

	/**
	 * There are five menu items. Index 2 is the sound toggle, whose image strip holds four frames;
	 * each of the others holds two.
	 */
	private static int menuItemCount = 5;

	private int selectedMenu = 1;

	/**
	 * Both entries are true, so key navigation wraps over selectedMenu 0 to 6 and both ad bars can
	 * be selected. A false entry drops that bar from the range.
	 */
	private boolean menuVisible[] = { true, true };

	public static String topAdLink = "";

	public static String bottomAdLink = "";

	public static Image topAdImage = null;

	public static Image bottomAdImage = null;

	/**
	 * Height of each ad bar: 35 px on screens up to 320 px tall, otherwise 50 px. Menu layout and
	 * touch zones subtract it.
	 */
	public static int adBarHeight = 0;

	private AdsClient adsClient = null;

	private int minMenuIndex;

	private int maxMenuIndex;

	private Image[] menuImages = new Image[menuItemCount];

	private static Sprite[] menuSprites = new Sprite[menuItemCount];

	public CalveNia midlet;

	private final InfoScreen helpScreen;

	private final AboutScreen aboutScreen;

	private final SelectionScreen selectionScreen;
	Image defaultAdImage;

	private MenuCanvas exitScreen;

	/**
	 * False while the canvas size differs from ScreenConfig. Paint then shows only a notice, and
	 * keys and taps are ignored.
	 */
	private boolean orientationOk;

	private static Image backgroundImage;

	private static boolean soundOn;

	public static String variantCode;

	public SpiderGameCanvas(CalveNia midlet, PurchaseCanvas data) {

		setFullScreenMode(true);
		// height of advertise image
		if (screenHeight <= 320) {
			adBarHeight = (35);
		} else {
			adBarHeight = (50);
		}
		orientationOk = true;
		// loads the shared font image
		new BitmapTextRenderer();

		exitScreen = new MenuCanvas();
		this.midlet = midlet;

		helpScreen = new InfoScreen(this);
		aboutScreen = new AboutScreen(this);
		selectionScreen = new SelectionScreen(this, data);

		adsClient = new AdsClient(this.midlet, CalveNia.appId, getWidth(),
				getHeight(), this, "nokia1", "false");

		this.soundOn = true;

		adsClient.fetchAds();

		// loadImages must run before initSprites, which cuts the menu sprites out of menuImages. A
		// failed load leaves the later images null.
		loadImages();
		boolean c = SelectionScreen.isItemPurchased(1);
		boolean r = SelectionScreen.isItemPurchased(2);
		boolean p = SelectionScreen.isItemPurchased(3);

		// The variant code is "C", "R" or "P" only when isItemPurchased agrees with selectedSpider;
		// any mismatch falls back to "B".
		if (c && SelectionScreen.selectedSpider == 1) {
			variantCode = "C";
		} else if (r && SelectionScreen.selectedSpider == 2) {
			variantCode = "R";
		} else if (p && SelectionScreen.selectedSpider == 3) {
			variantCode = "P";
		} else {
			variantCode = "B";
		}

		initSprites();
		// These defaults fill both ad slots until adsReceived or adsReceivedError supplies values.
		topAdImage = defaultAdImage;
		bottomAdImage = defaultAdImage;
		topAdLink = "http://www.gamestudio.example/";
		bottomAdLink = "http://www.gamestudio.example/";
		menuImages[0].getHeight();

		if (timer == null) {
			timer = new Timer();
			// The first tick comes 5 s after construction, then one every 50 ms.
			timer.schedule(new AdRefreshTask(this), 5000, 50);
		}

		// With both bars visible the range is 0 to 6. Key -2 past 6 wraps to 0, and key -1 below 0
		// wraps to 6.
		if (menuVisible[0]) {
			minMenuIndex = 0;
		} else {
			minMenuIndex = 1;
		}
		if (menuVisible[1]) {
			maxMenuIndex = menuItemCount + 1;
		} else {
			maxMenuIndex = menuItemCount;
		}

	}

	/**
	 * AdRefreshTask calls this every 25 ticks. Results arrive later through adsReceived or
	 * adsReceivedError.
	 */
	public final void refreshAds() {
		adsClient.fetchAds();
	}

	/**
	 * Element 0 is read as the image and element 1 as the link, for both slots. A null image puts
	 * the default image and link back into that slot.
	 */
	public final void adsReceived(Vector vector) {
		topAdImage = (Image) vector.elementAt(0);
		topAdLink = (String) vector.elementAt(1);
		bottomAdImage = (Image) vector.elementAt(0);
		bottomAdLink = (String) vector.elementAt(1);
		if (topAdImage == null) {
			topAdImage = defaultAdImage;
			topAdLink = "http://www.gamestudio.example/";
		}
		if (bottomAdImage == null) {
			bottomAdImage = defaultAdImage;
			bottomAdLink = "http://www.gamestudio.example/";
		}
	}

	/**
	 * Any error code restores the default image and link in both slots.
	 */
	public final void adsReceivedError(int errorCode) {
		try {
			topAdImage = defaultAdImage;
			bottomAdImage = defaultAdImage;
			topAdLink = "http://www.gamestudio.example/";
			bottomAdLink = "http://www.gamestudio.example/";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the new size with the one SplashCanvas recorded. A rotation or other resize keeps
	 * orientationOk false until the size matches again.
	 */
	protected final void sizeChanged(int w, int h) {
		if ((w == ScreenConfig.width) && (h == ScreenConfig.height)) {
			orientationOk = true;
		} else {
			orientationOk = false;
		}
	}

	private void loadImages() {
		try {
			// The default ad image is 3/4 of the screen width and one sixth of its height, e.g.
			// 180 x 53 on a 240 x 320 screen.
			defaultAdImage = SplashCanvas.scaleImage(Image
					.createImage("/res/add.png"), (int) (screenWidth * .75),
					(int) (screenHeight * 0.16666666666666663));
			// Each strip is a frame width (0.1458 of the screen width) times its frame count. On
			// 240 x 320 a frame is 35 x 50, so item 2 is 140 x 50 and the others are 70 x 50.
			for (int i = 0; i < menuItemCount; i++) {
				if (i == 2) {
					menuImages[i] = SplashCanvas.scaleImage(Image
							.createImage("/res/menu/" + i + ".png"),
							(int) (screenWidth * 0.14583333333333334) * 4,
							(int) (screenHeight * 0.15625));
				} else {
					menuImages[i] = SplashCanvas.scaleImage(Image
							.createImage("/res/menu/" + i + ".png"),
							(int) (screenWidth * 0.14583333333333334) * 2,
							(int) (screenHeight * 0.15625));
				}
			}

			backgroundImage = SplashCanvas.scaleImage(Image
					.createImage("/res/background.png"), screenWidth,
					screenHeight);
			// Any exception here is only printed, so later images and selectionScreen.loadImages()
			// are skipped after the first failure.
			selectionScreen.loadImages();

		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Divides each strip by its frame count so that one sprite frame is one button face. Item 0 is
	 * centred with its bottom at mid-screen, items 1 and 2 sit on a row 2 * margin below it, and
	 * items 3 and 4 sit in the bottom corners above the bottom ad bar.
	 */
	private void initSprites() {
		selectionScreen.createSprites();
		for (int i = 0; i < menuItemCount; i++) {
			if (i == 2) {
				menuSprites[i] = new Sprite(menuImages[i], menuImages[i]
						.getWidth() / 4, menuImages[i].getHeight());
			} else {
				menuSprites[i] = new Sprite(menuImages[i], menuImages[i]
						.getWidth() / 2, menuImages[i].getHeight());
			}
		}
		// Play
		menuSprites[0].setPosition((screenWidth - menuSprites[0].getWidth())
				/ 2, screenHeight / 2 - menuSprites[0].getHeight());
		// On 240 x 320 with 35 x 50 frames the items land at (102, 110), (50, 170), (155, 170),
		// (5, 230) and (200, 230).
		menuSprites[1].setPosition(screenWidth / 2 - 2
				* menuSprites[1].getWidth(), menuSprites[0].getY()
				+ menuSprites[0].getHeight() + 2 * margin);

		// sound
		menuSprites[2].setPosition(screenWidth / 2 + menuSprites[1].getWidth(),
				menuSprites[0].getY() + menuSprites[0].getHeight() + 2 * margin);
		menuSprites[3].setPosition(margin, screenHeight - adBarHeight - margin
				- menuSprites[1].getHeight());
		menuSprites[4].setPosition(screenWidth - margin
				- menuSprites[1].getWidth(), screenHeight - adBarHeight
				- margin - menuSprites[1].getHeight());

	}

	/**
	 * Draw order matters: background first, then the ad bars in drawHeader, then the active screen
	 * on top. setClip gives that screen a full-screen clip.
	 */
	public final void paint(Graphics g) {
		if (!orientationOk) {
			int width = getWidth();
			int height = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", width / 2, 55,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", width / 2, 75,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", width / 2, 95,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", width / 2, 115,
					Graphics.HCENTER | Graphics.TOP);
			return;
		}
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		drawHeader(g);

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);

		if (state == stateMenu) {
			drawMenu(g);
		} else if (state == stateHelp) {
			helpScreen.paintInfo(g);
		} else if (state == stateAbout) {
			aboutScreen.paintAbout(g);
		} else if (state == stateSelection) {
			selectionScreen.paint(g);
		}
	}

	/**
	 * serviceRepaints blocks until the pending paint finishes, so AdRefreshTask and the input
	 * handlers return only after the screen is redrawn.
	 */
	public final void refresh() {
		repaint();
		serviceRepaints();
	}

	/**
	 * The key goes to the current screen, and a synchronous redraw follows.
	 */
	protected final void keyPressed(int keyCode) {

		if (orientationOk) {

			if (state == stateMenu) {
				handleMenuKeys(keyCode);
			} else if (state == stateHelp) {
				helpScreen.handleCommand(keyCode);
			} else if (state == stateAbout) {
				aboutScreen.handleCommand(keyCode);
			} else if (state == stateSelection) {
				selectionScreen.handleCommand(keyCode);
			}
			refresh();
		}

	}

	/**
	 * Key -5 activates the selection: 0 and 6 open the ad links, 1 opens selection, 2 help, 3
	 * toggles sound, 4 about and 5 the exit screen. Keys -2 and -1 step forward and back with
	 * wrap-around.
	 */
	private void handleMenuKeys(int keyCode) {
		System.out.println("selectedMenu =" + selectedMenu);
		switch (keyCode) {
		case -5:
			if (selectedMenu == 0) {
				openBottomLink();
			} else if (selectedMenu == 1) {
				state = stateSelection;
			} else if (selectedMenu == 2) {
				System.out.println("SOUND    " + soundOn);
				state = stateHelp;
			} else if (selectedMenu == 3) {
				// selectedMenu 3 maps to menuSprites[2], the four-frame sound sprite. drawMenu
				// shows frame 2 or 3 for it while sound is off.
				if (soundOn) {
					soundOn = false;
					menuSprites[selectedMenu - 1].setFrame(2);
					System.out.println("111111111111111111 " + soundOn);
				} else {
					soundOn = true;
					System.out.println("222222222222222 " + soundOn);
				}
			} else if (selectedMenu == 4) {
				state = stateAbout;
			} else if (selectedMenu == 5) {
				exitScreen.activate(midlet, false);
				Display.getDisplay(midlet).setCurrent(exitScreen);
			} else if (selectedMenu == 6) {
				openTopLink();
			}
			break;
		case -2:
			selectedMenu++;
			if (selectedMenu > maxMenuIndex) {
				selectedMenu = minMenuIndex;
			}
			break;
		case -1:
			selectedMenu--;
			if (selectedMenu < minMenuIndex) {
				selectedMenu = maxMenuIndex;
			}
			break;
		default:
			break;
		}
	}

	private void openBottomLink() {
		try {
			// platformRequest asks the device to open the link; any exception is only printed.
			midlet.platformRequest(bottomAdLink);
		} catch (Exception e) {
			System.out.println("Add");
		}
	}

	private void openTopLink() {
		try {
			midlet.platformRequest(topAdLink);
		} catch (Exception e) {
			System.out.println("Add");
		}

	}

	public final void startGame() {
		midlet.startGame();
	}

	/**
	 * Runs on every AdRefreshTask tick before refresh, so the slide animation and lock states
	 * advance whatever state is showing.
	 */
	public final void updateSelection() {
		selectionScreen.slideSpiders();
		SelectionScreen.updateLocks();
	}

	/**
	 * Frame 0 is normal and frame 1 highlighted; the sound sprite adds frame 2 for muted and frame
	 * 3 for muted and highlighted. Each sprite goes back to frame 0 after painting, so only the
	 * current selection stays lit and the muted frame is set again on each paint.
	 */
	private void drawMenu(Graphics g) {
		if (!soundOn) {
			menuSprites[2].setFrame(2);
		}
		for (int i = 0; i < menuItemCount; i++) {
			if (selectedMenu == (i + 1)) {
				if (i != 2) {
					menuSprites[selectedMenu - 1].setFrame(1);
				} else {
					if (soundOn) {
						menuSprites[selectedMenu - 1].setFrame(1);
					} else {
						menuSprites[selectedMenu - 1].setFrame(3);
					}
				}
			}
			menuSprites[i].paint(g);
			menuSprites[i].setFrame(0);
		}

	}

	/**
	 * Static, so other classes can read the sound setting without a canvas reference.
	 */
	public static boolean isSoundOn() {
		if (soundOn) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * A 2 px yellow line marks the selected ad bar at its inner edge. The top ad is anchored by
	 * its bottom at adBarHeight and the bottom ad by its top at screenHeight - adBarHeight, so
	 * each sits inside its bar. Exceptions while drawing are ignored.
	 */
	private void drawHeader(Graphics g) {
		try {

			if (selectedMenu == 0) {

				g.setColor(246, 234, 46);
				g.fillRect(0, adBarHeight, screenWidth, 2);
			}
			if (selectedMenu == (menuItemCount + 1)) {
				g.setColor(246, 234, 46);
				g.fillRect(0, screenHeight - 2 - adBarHeight, screenWidth, 2);
			}

			if (bottomAdImage != null)
			g.drawImage(bottomAdImage, screenWidth / 2, screenHeight
					- adBarHeight, Graphics.HCENTER | Graphics.TOP);
			if (topAdImage != null)
			g.drawImage(topAdImage, screenWidth / 2, adBarHeight,
					Graphics.HCENTER | Graphics.BOTTOM);
		} catch (Exception e) {
		}
	}

	/**
	 * In the menu, a tap in the top or bottom bar selects 0 or 6. Elsewhere each sprite's box is
	 * widened by margin on the left, right and top, while its lower edge is pulled up by margin.
	 * Where boxes overlap, the last matching sprite wins.
	 */
	protected final void pointerPressed(int x, int y) {
		if (orientationOk) {
			if (state == stateMenu) {

				boolean hit = true;
				if (y < adBarHeight) {
					selectedMenu = 0;
				} else if (y >= screenHeight - adBarHeight) {
					selectedMenu = menuItemCount + 1;
				} else {
					hit = false;
					int i;
					for (i = 0; i < menuItemCount; i++) {
						if (x >= menuSprites[i].getX() - margin
								&& x <= menuSprites[i].getX()
										+ menuSprites[i].getWidth() + margin
								&& y >= menuSprites[i].getY() - margin
								&& y <= menuSprites[i].getY()
										+ menuSprites[i].getHeight() - margin) {
							selectedMenu = i + 1;
							hit = true;
						}
					}
				}

				// A tap selects and then activates at once, the same as pressing the select key. A
				// tap outside every sprite does nothing.
				if (hit) {
					keyPressed(-5);
				}

			} else if (state == stateHelp) {
				// The help state only logs taps on the ad bars; pointerReleased handles the rest.
				if (y < adBarHeight) {
					System.out.println("Top ADS");
				} else if (y >= helpScreen.screenHeight - adBarHeight) {
					System.out.println("Bottum ADS");
				}
			} else if (state == stateAbout) {
				// top ad bar, back button in the bottom bar, or the option above it
				if (y < adBarHeight) {
					aboutScreen.selected = 0;
				} else if (y > aboutScreen.bottomY - adBarHeight
						&& x < aboutScreen.screenWidth
								- SplashCanvas.backImage.getWidth()) {
					aboutScreen.selected = 2;
				} else if (y >= aboutScreen.bottomY - adBarHeight
						- (aboutScreen.font.getHeight() + 5)
						&& y < aboutScreen.bottomY - adBarHeight) {
					aboutScreen.selected = 1;
				}
			} else if (state == stateSelection) {
				selectionScreen.handlePointerPressed(x, y);
			}
			refresh();
		}

	}

	protected final void pointerReleased(int x, int y) {
		if (orientationOk) {
			if (state != stateMenu) {
				if (state == stateHelp) {
					// In the help state, release is forwarded to the help screen's pointerPressed.
					helpScreen.handlePointerPressed(x, y);
				} else if (state == stateAbout) {
					aboutScreen.handlePointer(x, y);
				} else if (state == stateSelection) {
					selectionScreen.handlePointerDragged(x, y);
				}

			}
			refresh();
		}

	}

	/**
	 * Drags only trigger a redraw.
	 */
	protected final void pointerDragged(int x, int y) {
		if (orientationOk) {

			refresh();
		}

	}
}
