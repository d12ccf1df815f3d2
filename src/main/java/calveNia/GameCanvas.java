/*
 * Runs one round of a side-scrolling game on a MIDP Canvas, where paint both draws the scene and
 * advances the game logic on each tick while running is true. A Timer schedules a RepaintTask
 * every 50 ms. The key and pointer handlers mostly set shared flags (running, menuShown, the
 * showPage flags, and the four action requests) that paint reads on its next call. A round moves
 * through instruction pages 0 to 2, then the ready page 3, then play. It ends when energy reaches
 * zero, which shows the game-over image and then the score screen. init must finish before reset,
 * because reset positions sprites that createSprites builds from the loaded images.
 */
package calveNia;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Backdrop;
import unnamed.Beetle;
import unnamed.Bird;
import unnamed.Enemy;
import unnamed.Pest;
import unnamed.Player;
import unnamed.Shots;
import unnamed.SoundPlayer;

public final class GameCanvas extends Canvas {

	private Timer timer;

	/**
	 * Menu index of the game itself. With counter = 1 the selectable items are 0 (top link), 1
	 * (game) and 2 (bottom link).
	 */
	private int counter = 1;

	public int height = ScreenConfig.height;

	public int width = ScreenConfig.width;

	/**
	 * Height reserved for the top and bottom link images. The constructor sets it to 35 on screens
	 * up to 320 high and to 40 above that.
	 */
	private static int linkOffset = 0;

	/**
	 * Current menu selection; the value equal to counter means the game, and selecting it resumes
	 * play.
	 */
	private int selectedItem = 1;

	private int minItemOffset;

	private int maxItemOffset;

	// [0]: top link shown, [1]: bottom link shown
	private static boolean[] linksEnabled = { true, true };

	/**
	 * Cleared by sizeChanged when the canvas no longer matches ScreenConfig; while false, paint
	 * shows only a notice and the key handlers ignore input.
	 */
	private boolean orientationOk = true;

	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	public static int STATE_PLAY = 1;

	private static int STATE_PAUSE = 2;

	public static int STATE_HELP = 3;

	/**
	 * Static and shared: paint draws the game only in STATE_PLAY and hands drawing to
	 * InstructionScreen in STATE_HELP.
	 */
	public static int state = STATE_PLAY;

	private CalveNia midlet;

	private Backdrop backdrop;

	private int courierCount = 1;

	/**
	 * Only couriers[0]'s frame is read: frame 0 absorbs the next robber hit without energy loss,
	 * and frame 1 means no protection.
	 */
	private Pest[] couriers = new Pest[courierCount];

	private int robberCount = 6;

	/**
	 * Loop index shared by several methods, so every loop resets it to 0 before use.
	 */
	private int robberIndex;

	/**
	 * Robbers 0 to 2 only matter while swatting; robbers 3 to 5 cost energy on contact and count
	 * as a kill if they leave the screen untouched.
	 */
	private Enemy[] robbers = new Enemy[robberCount];

	private Player player;

	private Beetle beetle;

	private Bird bird;

	private Shots shot;

	private SoundPlayer sound;

	private InstructionScreen instructions;

	/**
	 * Counts running frames and wraps past 10000; after a game over it also times how long the
	 * game-over image stays up.
	 */
	private int frameCount;

	private int stepCount;

	private double highScore = 0;

	private Image gameOverImage;

	public static boolean running;

	private boolean menuShown;

	private boolean showPage3;

	private boolean started;

	public boolean crashed;

	public boolean sprayActive;

	public boolean swatActive;

	private boolean wasHit;

	private boolean pestActive;

	private Image readyImage;

	private Image pauseImage;

	private Image pauseButtonImage;

	private Sprite pauseButton;

	private Sprite rightUpButton;

	private Sprite leftUpButton;

	private Sprite rightDownButton;

	private Sprite leftDownButton;

	/**
	 * Robber kills set it to kills * 20, while beetle and bird shots add 20 to it directly.
	 */
	private double score;

	private int kills;

	/**
	 * Starts at 50 so that the first running frame can spawn a robber, because 50 % 50 == 0.
	 */
	private int spawnCounter;

	/**
	 * Index of the single robber on screen while pestActive is true.
	 */
	private int activeRobber;

	private Image scoreBackground;

	private Image jumpImage;

	private Image catchImage;

	private boolean finished;

	private boolean showPage0;

	private boolean showPage1;

	private boolean showPage2;

	private Image instructionImage1;

	private static Image instructionImage0;

	private Image instructionImage2;

	/**
	 * Ranges over 0..20; the bar is energy * 5 pixels wide, so a full bar fills the 100-pixel
	 * outline.
	 */
	private int energy;

	private int energyBarInset = height / 48;

	private int energyGain;

	private int energyLoss;

	/**
	 * Set when a protected-less robber hit lands, and consumed by paint once, which subtracts
	 * energyLoss a single time per hit.
	 */
	private boolean pendingDamage;

	/**
	 * Not cleared by reset; the beetle respawns on each running frame where this counter is a
	 * multiple of 100.
	 */
	private int beetleTimer;

	/**
	 * Not cleared by reset; the bird respawns on each running frame where this counter is a
	 * multiple of 350.
	 */
	private int birdTimer;

	/**
	 * Set by key 2 or the lower-right touch button; shows dropShot and keeps an arriving beetle
	 * from hitting the player.
	 */
	public boolean dropRequested;

	/**
	 * Set by key 8 or the lower-left touch button; shows flyShot and keeps an arriving bird from
	 * hitting the player.
	 */
	public boolean flyRequested;

	public boolean beetleActive;

	public boolean birdActive;

	public boolean gameOver;

	private boolean pickupHit;

	private boolean pickupHit2;

	public static Image helpImage;

	private Image frontFireImage;

	private Image backFireImage;

	GameCanvas(CalveNia midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		if (height <= 320)
			linkOffset = 35;
		else
			linkOffset = 40;

		// Created before init because init sizes it.
		instructions = new InstructionScreen(this.midlet);
		init();
	}

	/**
	 * Builds the actors, loads all images in one try block, then builds the sprites from those
	 * images before reset places them; reordering these steps would hand createSprites or reset
	 * unloaded images.
	 */
	private void init() {
		backdrop = new Backdrop(this);
		robberIndex = 0;
		while (robberIndex < robberCount) {
			robbers[robberIndex] = new Enemy(this);
			robberIndex++;
		}
		player = new Player(this);
		for (int i = 0; i < courierCount; i++)
			couriers[i] = new Pest(this);

		beetle = new Beetle(this);
		bird = new Bird(this);
		shot = new Shots(this);
		sound = new SoundPlayer();
		// Selectable items run from minItemOffset to maxItemOffset: 0 is the top link,
		// counter the game, counter + 1 the bottom link; a disabled link drops out of the range.
		if (linksEnabled[0])
			minItemOffset = 0;
		else
			minItemOffset = 1;
		if (linksEnabled[1])
			maxItemOffset = counter + 1;
		else
			maxItemOffset = counter;
		try {
			SplashCanvas.scaleImage(Image.createImage("/res/add.png"), (int) (width * 0.75D),
					(int) (height * 0.16666666666666663D));
			gameOverImage = SplashCanvas.scaleImage(Image.createImage("/res/items/score/gameover.png"),
					(int) (width * 0.5875D), (int) (height * 0.24375D));
			pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/items/score/pause.png"),
					(int) (width * 0.5875D), (int) (height * 0.24375D));
			instructionImage0 = SplashCanvas.scaleImage(Image.createImage("/res/items/inst/instruction0.png"),
					width, height);
			instructionImage1 = SplashCanvas.scaleImage(Image.createImage("/res/items/inst/instruction1.png"),
					width, height);
			instructionImage2 = SplashCanvas.scaleImage(Image.createImage("/res/items/inst/instruction2.png"),
					width, height);
			helpImage = SplashCanvas.scaleImage(Image.createImage("/res/items/inst/help.png"), width,
					height);
			readyImage = SplashCanvas.scaleImage(Image.createImage("/res/items/score/ready.png"),
					width, height);
			// Each pause frame is 9.375% of the width, so a 240-pixel screen gives a 44-pixel
			// strip cut into two 22-pixel frames.
			int buttonWidth = (int) (width * 0.09375D);
			// the pause strip holds two frames side by side
			pauseButtonImage = SplashCanvas.scaleImage(Image.createImage("/res/pause.png"), buttonWidth << 1,
					(int) (height * 0.125D));
			scoreBackground = SplashCanvas.scaleImage(
					Image.createImage("/res/item/decorator/gameover.png"), width, height);
			jumpImage = Image.createImage("/res/item/decorator/jump.png");
			catchImage = Image.createImage("/res/item/decorator/catch.png");
			frontFireImage = Image.createImage("/res/item/decorator/frontFire.png");
			backFireImage = Image.createImage("/res/item/decorator/backFire.png");
		} catch (IOException ioException) {
			System.out.println("Exception loadImage--MyGameCanvas " + ioException);
		}
		instructions.setSize(width, height);
		backdrop.init();
		robberIndex = 0;
		while (robberIndex < robberCount) {
			robbers[robberIndex].loadHurdleImage(robberIndex);
			robberIndex++;
		}
		player.loadSprites();
		shot.loadWebImage();
		for (int i = 0; i < courierCount; i++)
			couriers[i].init();

		beetle.init();
		bird.loadImage();
		backdrop.init();
		createSprites();
		// Starts the first round with the instruction pages showing.
		reset();
		if (timer == null) {
			timer = new Timer();
			// The timer is created once; calling init again reuses the running RepaintTask, which
			// starts after 100 ms and fires every 50 ms.
			timer.schedule(new RepaintTask(this), 100L, 50L);
		}
	}

	/**
	 * Restores every per-round flag and counter and re-places all sprites so that a new round
	 * starts on instruction page 0. The timers beetleTimer and birdTimer are left as they are.
	 */
	public final void reset() {
		showPage0 = true;
		beetleActive = false;
		pickupHit = false;
		pickupHit2 = false;
		showPage1 = false;
		showPage3 = false;
		menuShown = false;
		gameOver = false;
		started = false;
		sprayActive = false;
		swatActive = false;
		running = false;
		dropRequested = false;
		flyRequested = false;
		pestActive = false;
		wasHit = false;
		pendingDamage = false;
		crashed = false;
		finished = false;
		// Re-reads the player's sprite, since the chosen sprite may differ between rounds.
		Player.sprite = Player.chosenSprite();
		backdrop.reset();
		player.positionSprite();
		player.resetToIdle();
		robberIndex = 0;
		while (robberIndex < robberCount) {
			robbers[robberIndex].getSprite().setVisible(false);
			robberIndex++;
		}
		for (int i = 0; i < courierCount; i++) {
			// Places couriers right to left along the top edge: courier i sits at x = width - (i +
			// 1) * spriteWidth.
			couriers[i].sprite.setPosition(width - (i + 1) * couriers[i].sprite.getWidth(), 0);
			couriers[i].sprite.setFrame(1);
		}

		pauseButton.setPosition(0, height - pauseButton.getHeight());
		pauseButton.setFrame(1);
		// Upper buttons sit at height/3 + height/20 and lower buttons at height/2 + height/20; on
		// a 320-high screen that gives y = 122 and y = 176.
		leftUpButton.setPosition(0, height / 3 + height / 20);
		rightUpButton.setPosition(width - rightUpButton.getWidth(), height / 3 + height / 20);
		leftDownButton.setPosition(0, height / 2 + height / 20);
		rightDownButton.setPosition(width - rightDownButton.getWidth(), height / 2 + height / 20);
		beetle.reset();
		Beetle.sprite.setVisible(false);
		bird.reset();
		Bird.sprite.setVisible(false);
		// Each shot waits hidden at a fixed offset from the player, and paint moves it back there
		// after every hit or exit.
		shot.flyShot.setPosition(Player.sprite.getX(), (Player.sprite.getY() + 3 * Player.sprite.getHeight() / 4) - 15);
		shot.dropShot.setPosition((Player.sprite.getX() + Player.sprite.getWidth() / 2) + 20,
						(Player.sprite.getY() + 3 * Player.sprite.getHeight() / 4) - 10);
		shot.flyShot.setVisible(false);
		shot.dropShot.setVisible(false);
		selectedItem = 1;
		stepCount = 0;
		getWidth();
		SpiderGameCanvas.topAdImage.getHeight();
		getHeight();
		SpiderGameCanvas.topAdImage.getHeight();
		frameCount = 0;
		kills = 0;
		score = 0.0D;
		// With energy 20 and a loss of 5 per hit, the fourth unprotected robber hit brings energy
		// to 0 and ends the round.
		spawnCounter = 50;
		energyGain = 1;
		energyLoss = 5;
		energy = 20;
	}

	/**
	 * Any size other than the one recorded by ScreenConfig blocks play until the device returns to
	 * it.
	 */
	protected final void sizeChanged(int newWidth, int newHeight) {
		if (newWidth == ScreenConfig.width && newHeight == ScreenConfig.height)
			orientationOk = true;
		else
			orientationOk = false;
	}

	/**
	 * Called on each timer tick and after key presses. Besides drawing, it advances spawning,
	 * movement, collisions, energy and score whenever running is true.
	 */
	protected final void paint(Graphics g) {
		if (!orientationOk) {
			// Stopping the game here means play does not advance while the wrong orientation is
			// showing.
			running = false;
			int screenWidth = getWidth();
			int screenHeight = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", screenWidth / 2, 55, Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", screenWidth / 2, 75, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", screenWidth / 2, 95, Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
			return;
		}
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, width, height);
		g.setClip(0, 0, width, height);
		g.setColor(255, 255, 255);
		if (state == STATE_PLAY) {
			backdrop.draw(g);
			// energy bar
			g.setColor(255, 0, 0);
			// For example, energy 15 draws a 75-pixel red bar inside the 100-pixel black outline.
			g.fillRect(width / 32 - energyBarInset, height / 24, energy * 5, 5);
			g.setColor(0, 0, 0);
			g.drawRect(width / 32 - energyBarInset, height / 24, 100, 5);
			for (int i = 0; i < courierCount; i++)
				couriers[i].sprite.paint(g);

			robberIndex = 0;
			while (robberIndex < robberCount) {
				robbers[robberIndex].paint(g);
				robberIndex++;
			}
			Player.sprite.paint(g);
			Beetle.sprite.paint(g);
			Bird.sprite.paint(g);
			shot.flyShot.paint(g);
			shot.dropShot.paint(g);
			// The shot strips animate on every paint, even while hidden.
			shot.flyShot.nextFrame();
			shot.dropShot.nextFrame();
			pauseButton.paint(g);
			if (ScreenConfig.splashSkipped && !finished) {
				leftUpButton.paint(g);
				rightUpButton.paint(g);
				leftDownButton.paint(g);
				rightDownButton.paint(g);
			}
			g.setColor(255, 0, 0);
			g.drawString("SCORE", width / 2, 0, Graphics.HCENTER | Graphics.TOP);
			g.setColor(255, 0, 0);
			g.drawString((int) score + " ", width / 2, 20, Graphics.HCENTER | Graphics.TOP);
			if (menuShown) {
				pauseButton.setFrame(0);
				sound.stop(1);
				// The pause overlay also stops the sound on each paint while the menu is shown.
				g.drawImage(pauseImage, width / 2 - pauseImage.getWidth() / 2,
						height / 2 - pauseImage.getHeight() / 2, 0);
			} else {
				pauseButton.setFrame(1);
			}
			// The pages are mutually exclusive in practice, and only the first page whose flag is
			// true is drawn.
			if (showPage0) {
				g.drawImage(instructionImage0, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else if (showPage1) {
				g.drawImage(instructionImage1, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else if (showPage2) {
				g.drawImage(instructionImage2, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else if (showPage3) {
				g.drawImage(readyImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (running && !gameOver && !menuShown && !showPage3)
				backdrop.scroll();
			if (gameOver) {
				sound.stop(1);
				// the game-over image stays up until the frame counter hits a multiple of 80
				if (frameCount % 80 == 0) {
					// If an InstructionScreen is current, the canvas switches to STATE_HELP;
					// otherwise the round is marked finished and the score screen is shown.
					if (InstructionScreen.current != null) {
						running = false;
						state = STATE_HELP;
					} else {
						frameCount = 0;
						gameOver = false;
						running = false;
						finished = true;
					}
					if (finished)
						drawScores(g);
				} else {
					g.drawImage(gameOverImage, getWidth() / 2 - gameOverImage.getWidth() / 2,
							getHeight() / 2 - gameOverImage.getHeight() / 2, 0);
					frameCount++;
				}
			}
			if (finished)
				drawScores(g);
			drawStatus(g);
			g.drawImage(SplashCanvas.backImage, width
					- SplashCanvas.backImage.getWidth(), height
					- SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			if (running) {
				checkCollisions();
				// Frames 0 to 2 are the run cycle, which advances every third tick; any frame from
				// 3 up is an action pose and is set back to player.frameIndex.
				if (Player.sprite.getFrame() >= 3) {
					Player.sprite.setFrame(player.frameIndex);
				} else {
					if (player.tickCounter % 3 == 0)
						Player.sprite.nextFrame();
					player.tickCounter++;
				}
				// Only one robber is out at a time. A new one is picked at random on the first
				// multiple of 50 of spawnCounter after the previous one leaves.
				if (!pestActive && spawnCounter % 50 == 0) {
					activeRobber = (new Random()).nextInt(robberCount);
					pestActive = true;
					robbers[activeRobber].positionSprite(activeRobber);
				}
				if (pestActive) {
					robbers[activeRobber].getSprite().setVisible(true);
					// Robbers move left by width/40 per frame, for example 6 pixels on a 240-wide
					// screen.
					robbers[activeRobber].moveSprite(-width / 40, 0);
					if (robbers[activeRobber].getSprite().getX() + robbers[activeRobber]
							.getSprite().getWidth() < 0) {
						pestActive = false;
						robbers[activeRobber].getSprite().setVisible(false);
						// When robbers 3 to 5 leave the screen, a hit that used up the courier
						// protection restores it to frame 1, and an untouched pass counts as a
						// kill.
						if (wasHit
								&& (activeRobber == 3 || activeRobber == 4 || activeRobber == 5)
								&& couriers[0].sprite.getFrame() == 0)
							couriers[0].sprite.setFrame(1);
						if (!wasHit && (activeRobber == 3 || activeRobber == 4 || activeRobber == 5)) {
							kills++;
							score = kills * 20;
						}
						wasHit = false;
					}
				}
				spawnCounter++;
				if (frameCount > 10000) {
					frameCount = 0;
				} else {
					frameCount++;
				}
				if (beetleTimer % 100 == 0) {
					Beetle.sprite.setVisible(true);
					beetle.respawn();
				}
				beetleTimer++;
				// The beetle crawls left one pixel per frame until it reaches 40 pixels inside the
				// player's right edge. Its frames 0 to 2 advance every third tick, and reaching
				// frame 3 respawns it.
				if (Beetle.sprite.getX() > Player.chosenSprite().getX()
						+ Player.chosenSprite().getWidth() - 40) {
					if (Beetle.sprite.getFrame() >= 3) {
						beetle.respawn();
					} else {
						if (beetle.frameTick % 3 == 0)
							Beetle.sprite.nextFrame();
						beetle.frameTick++;
					}
					Beetle.sprite.move(-1, 0);
				} else if (Beetle.sprite.isVisible() && !dropRequested
						&& Beetle.sprite.getX() <= Player.chosenSprite().getX()
								+ Player.chosenSprite().getWidth() - 40) {
					beetle.stop();
					player.hit();
					beetleActive = true;
				}
				if (birdTimer % 350 == 0) {
					Bird.sprite.setVisible(true);
					bird.respawn();
				}
				birdTimer++;
				// The bird flies right one pixel per frame until it reaches 20 pixels past the
				// player's left edge, stepping its frames backward every third tick. It respawns
				// once it falls to frame 2 or lower.
				if (Bird.sprite.isVisible()
						&& (Bird.sprite.getX() + Bird.sprite.getWidth()) < Player.chosenSprite().getX() + 20) {
					if (Bird.sprite.getFrame() <= 2) {
						bird.respawn();
					} else {
						if (bird.frameTick % 3 == 0)
							Bird.sprite.prevFrame();
						bird.frameTick++;
					}
					Bird.sprite.move(1, 0);
				} else if (Bird.sprite.isVisible() && !flyRequested
						&& (Bird.sprite.getX() + Bird.sprite.getWidth()) >= Player
								.chosenSprite().getX() + 20) {
					bird.setFrameOne();
					player.hit();
					birdActive = true;
				}
			}
			// Collisions are tested on the sprites' frame rectangles: MicroEmulator 2.0.4's
			// pixel-level test reads past the image for any frame after the first of a strip.
			if (Bird.sprite.collidesWith(shot.flyShot, false)) {
				shot.flyShot.setVisible(false);
				shot.flyShot.setPosition(Player.sprite.getX(), (Player.sprite.getY() + 3 * Player.sprite.getHeight() / 4)
								- 15);
				Bird.sprite.setVisible(false);
				bird.reset();
				kills++;
				score += 20D;
				pickupHit = false;
				pickupHit2 = false;
			}
			if (Beetle.sprite.collidesWith(shot.dropShot, false)) {
				shot.dropShot.setVisible(false);
				shot.dropShot.setPosition(
						(Player.sprite.getX() + Player.sprite.getWidth() / 2) + 20,
						(Player.sprite.getY() + 3 * Player.sprite.getHeight() / 4) - 10);
				Beetle.sprite.setVisible(false);
				beetle.reset();
				kills++;
				score += 20D;
				pickupHit = false;
				pickupHit2 = false;
			}
			// The fly shot travels left 12 pixels per frame and the drop shot travels right 15
			// pixels per frame; each returns to the player once it leaves the screen.
			if (shot.flyShot.isVisible())
				shot.flyShot.move(-12, 0);
			if (shot.flyShot.getX()
					+ shot.flyShot.getWidth() < 0) {
				shot.flyShot.setVisible(false);
				shot.flyShot.setPosition(Player.sprite.getX(),
						(Player.sprite.getY() + 3 * Player.sprite.getHeight() / 4)
								- 15);
			}
			if (shot.dropShot.isVisible())
				shot.dropShot.move(15, 0);
			if (shot.dropShot.getX() > width) {
				shot.dropShot.setVisible(false);
				shot.dropShot.setPosition(
						Player.sprite.getX() + Player.sprite.getWidth() / 2 + 20,
						(Player.sprite.getY() + 3 * Player.sprite.getHeight() / 4) - 10);
			}
			if (beetleActive)
				beetle.crawl();
			if (birdActive)
				bird.animate();
			// While crashed, each paint plays the punch animation and restores one energy point,
			// up to the maximum of 20.
			if (crashed) {
				player.playPunch();
				if (energy < 20)
					energy += energyGain;
			}
			// Applies each pending hit only once, and never takes energy below the check for zero.
			if (wasHit && pendingDamage && energy > 0) {
				energy -= energyLoss;
				pendingDamage = false;
			}
			if (swatActive)
				player.playKick();
			else if (sprayActive)
				player.updateRun();
			if (dropRequested)
				player.playFall();
			else if (flyRequested)
				player.playJump();
			if (energy <= 0) {
				running = false;
				gameOver = true;
				sound.stop(1);
			}
			// An empty stored value counts as zero. A value that cannot be parsed leaves highScore
			// unchanged.
			String stored;
			if ((stored = DataStore.load("HighScore")).length() == 0)
				highScore = 0.0D;
			else
				try {
					highScore = Double.parseDouble(stored);
				} catch (NumberFormatException numberFormatException) {
					System.out.println("Exception in set score" + numberFormatException);
				}
			// Runs on every paint in STATE_PLAY, so storage is written whenever the current score
			// is at least the stored best.
			if (highScore <= score
					|| highScore == 0.0D) {
				highScore = score;
				DataStore.save("HighScore", "" + highScore);
			}
		} else if (state == STATE_HELP)
			instructions.draw(g);
	}

	/**
	 * Tests each robber against the player. MIDP's collidesWith is false for hidden sprites, so in
	 * practice only the visible active robber can match, which is why activeRobber is the one
	 * hidden. Once wasHit or crashed is set, the method returns without testing.
	 */
	private void checkCollisions() {
		if (wasHit || crashed)
			return;
		robberIndex = 0;
		while (robberIndex < robberCount) {
			if (robbers[robberIndex].getSprite().collidesWith(Player.chosenSprite(),
					false))
				if (robberIndex != 3 && robberIndex != 4 && robberIndex != 5) {
					// Robbers 0 to 2 react only to a swat: robber 0 sets crashed, robber 1 turns
					// on the courier's protection frame, and robber 2 counts as a kill.
					if (swatActive)
						if (robberIndex == 0) {
							pestActive = false;
							robbers[activeRobber].getSprite().setVisible(false);
							crashed = true;
						} else if (robberIndex == 1) {
							pestActive = false;
							robbers[activeRobber].getSprite().setVisible(false);
							for (int i = 0; i < courierCount; i++)
								couriers[i].sprite.setFrame(0);

						} else if (robberIndex == 2) {
							pestActive = false;
							robbers[activeRobber].getSprite().setVisible(false);
							kills++;
							score = kills * 20;
						}
				} else if (Player.chosenSprite().getFrame() < 4 || Player.chosenSprite().getFrame() > 8) {
					wasHit = true;
					if (couriers[0].sprite.getFrame() != 0)
						pendingDamage = true;
				}
			robberIndex++;
		}
	}

	private void createSprites() {
		shot.createSprites();
		// The beetle and bird images are strips of six equal frames, and the pause image holds two
		// frames.
		Beetle.sprite = new Sprite(beetle.image, beetle.image.getWidth() / 6, beetle.image.getHeight());
		Bird.sprite = new Sprite(bird.image, bird.image.getWidth() / 6, bird.image.getHeight());
		for (int i = 0; i < courierCount; i++)
			couriers[i].createSprite();

		robberIndex = 0;
		while (robberIndex < robberCount) {
			robbers[robberIndex].createSprite();
			robberIndex++;
		}
		pauseButton = new Sprite(pauseButtonImage,
				pauseButtonImage.getWidth() / 2,
				pauseButtonImage.getHeight());
		rightUpButton = new Sprite(jumpImage);
		leftUpButton = new Sprite(catchImage);
		rightDownButton = new Sprite(frontFireImage);
		leftDownButton = new Sprite(backFireImage);
	}

	protected final void hideNotify() {
	}

	protected final void showNotify() {
	}

	protected final void keyPressed(int keyCode) {
		if (!orientationOk)
			return;
		if (state == STATE_PLAY) {
			switch (keyCode) {
			// Leaves for the main menu and stops the music.
			case -7:
				midlet.showMainMenu();
				sound.stop(1);
				break;

			// Toggles the pause button; frame 0 means paused, and unpausing also returns the
			// selection to the game item.
			case -6:
				pauseButton.nextFrame();
				if (pauseButton.getFrame() == 0) {
					menuShown = true;
					running = false;
				} else {
					menuShown = false;
					running = true;
					selectedItem = 1;
				}
				break;

			// Steps through instruction pages 0 to 2 and the ready page 3; leaving page 3 starts
			// play and, if enabled, the sound. When the game is still not running after the step,
			// the selected menu item is acted on.
			case -5:
				if (showPage0) {
					showPage0 = false;
					showPage1 = true;
				} else if (showPage1) {
					showPage1 = false;
					showPage2 = true;
				} else if (showPage2) {
					showPage2 = false;
					showPage3 = true;
				} else if (showPage3) {
					showPage3 = false;
					running = true;
					if (SpiderGameCanvas.isSoundOn())
						sound.start(1);
				}
				if (!running)
					handleMenuAction();
				break;

			// Moves the selection down and runs the game only while the game item is selected. For
			// example, from 1 the selection goes to 2 (paused), and the next press exceeds
			// maxItemOffset and wraps to minItemOffset.
			case -2:
				if (!menuShown)
					menuShown = true;
				selectedItem++;
				if (selectedItem != counter)
					running = false;
				if (selectedItem == counter)
					running = true;
				// Moving past either end wraps the selection within
				// minItemOffset..maxItemOffset.
				if (selectedItem > maxItemOffset)
					selectedItem = minItemOffset;
				if (selectedItem == 1 && !menuShown && !showPage3)
					menuShown = true;
				break;

			case -1:
				if (!menuShown)
					menuShown = true;
				selectedItem--;
				if (selectedItem != counter)
					running = false;
				if (selectedItem == counter)
					running = true;
				if (selectedItem < minItemOffset)
					selectedItem = maxItemOffset;
				if (selectedItem == 1 && !menuShown)
					menuShown = true;
				break;

			// Each action key works only during live play and only while the player shows a
			// run-cycle frame (0 to 3); this stops a new action from interrupting one in progress.
			case KEY_NUM2:
				if (!dropRequested && !gameOver && !menuShown && !showPage3
						&& Player.chosenSprite().getFrame() <= 3) {
					dropRequested = true;
					shot.dropShot.setVisible(true);
				}
				break;

			case KEY_NUM4:
				if (!swatActive && !gameOver && !menuShown && !showPage3
						&& Player.chosenSprite().getFrame() <= 3)
					swatActive = true;
				break;

			case KEY_NUM6:
				if (!sprayActive && !gameOver && !menuShown && !showPage3
						&& Player.chosenSprite().getFrame() <= 3) {
					player.startSpray();
					sprayActive = true;
				}
				break;

			case KEY_NUM8:
				if (!flyRequested && !gameOver && !menuShown && !showPage3
						&& Player.chosenSprite().getFrame() <= 3) {
					flyRequested = true;
					shot.flyShot.setVisible(true);
				}
				break;

			default:
				break;
			}
		} else {
			// Outside play, keys go to the instruction screen.
			instructions.keyPressed(keyCode);
		}
		repaint();
	}

	/**
	 * Ignored while not running. Only key code -7 has an effect, which stops play and opens the
	 * main menu; the other cases change nothing.
	 */
	protected final void keyReleased(int keyCode) {
		if (!orientationOk)
			return;
		if (!running)
			return;
		switch (keyCode) {
		case -7:
			running = false;
			midlet.showMainMenu();
			break;

		case KEY_NUM4:
			if (!menuShown && !showPage3 && !gameOver)
				return;
			break;

		case KEY_NUM6:
			if (!menuShown && !showPage3 && !gameOver)
				return;
			break;

		default:
			break;
		}
	}

	/**
	 * Acts on selectedItem: 0 opens the top link and counter + 1 opens the bottom link, with the
	 * game paused in both cases. Any other value resumes play with the game item selected. A
	 * failed platform request is ignored.
	 */
	private void handleMenuAction() {
		if (selectedItem == 0) {
			menuShown = true;
			running = false;
			try {
				midlet.platformRequest(SpiderGameCanvas.topAdLink);
			} catch (Exception e) {
				return;
			}
		} else if (selectedItem == counter + 1) {
			menuShown = true;
			running = false;
			try {
				midlet.platformRequest(SpiderGameCanvas.bottomAdLink);
			} catch (Exception e) {
				return;
			}
		} else {
			if (menuShown)
				menuShown = false;
			selectedItem = 1;
			running = true;
		}
	}

	/**
	 * Draws the score screen, placing the best and current scores at two-thirds of the width. Each
	 * vertical offset depends on the height band; for example, at 320 high the best score sits at
	 * y = 106 and the current score at y = 180.
	 */
	private void drawScores(Graphics g) {
		g.drawImage(scoreBackground, 0, 0, 0);
		g.setFont(font);
		g.setColor(255, 255, 255);
		if (height == 320)
			g.drawString("" + highScore, 2 * width / 3, height / 3, Graphics.HCENTER | Graphics.TOP);
		else if (height == 400)
			g.drawString("" + highScore, 2 * width / 3, height / 3 + height / 64, Graphics.HCENTER | Graphics.TOP);
		else if (height > 400)
			g.drawString("" + highScore, 2 * width / 3,
							height / 3 + height / 32 + 5, Graphics.HCENTER | Graphics.TOP);
		else if (height < 320)
			g.drawString("" + highScore, 2 * width / 3, height / 3 - 2, Graphics.HCENTER | Graphics.TOP);
		if (height == 320)
			g.drawString("" + score, 2 * width / 3, height / 2
							+ height / 16, Graphics.HCENTER | Graphics.TOP);
		else if (height == 400)
			g.drawString("" + score, 2 * width / 3, height / 2 + height / 16, Graphics.HCENTER | Graphics.TOP);
		else if (height > 400)
			g.drawString("" + score, 2 * width / 3, height / 2
							+ height / 16 - 5, Graphics.HCENTER | Graphics.TOP);
		else if (height < 320)
			g.drawString("" + score, 2 * width / 3, height / 2
							+ height / 32 + 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * A yellow bar marks whichever link is selected. The top link is drawn only on the
	 * instruction, ready and score screens. Any exception ends the drawing for this frame.
	 */
	private void drawStatus(Graphics g) {
		try {
			if (selectedItem == counter + 1) {
				g.setColor(246, 234, 46);
				g.fillRect(0, height - 2 - linkOffset, width, 2);
			}
			if (SpiderGameCanvas.bottomAdImage != null)
			g.drawImage(SpiderGameCanvas.bottomAdImage, width / 2, height - linkOffset, Graphics.HCENTER | Graphics.TOP);
			if (showPage0 || showPage1 || showPage2 || finished || showPage3)
			{
				if (selectedItem == 0)
				{
					g.setColor(246, 234, 46);
					g.fillRect(0, linkOffset, width, 2);
				}
				g.drawImage(SpiderGameCanvas.topAdImage, width / 2, linkOffset, Graphics.HCENTER | Graphics.BOTTOM);
			}
		} catch (Exception e) {
			return;
		}
	}

	protected final void pointerPressed(int x, int y) {
		// A tap in the band between half and seven-eighths of the height advances the instruction
		// pages just as key code -5 does.
		if (x > 0 && x < width && y > getHeight() / 2
				&& y < (7 * getHeight()) / 8)
			if (showPage0) {
				showPage0 = false;
				showPage1 = true;
			} else if (showPage1) {
				showPage1 = false;
				showPage2 = true;
			} else if (showPage2) {
				showPage2 = false;
				showPage3 = true;
			} else if (showPage3) {
				showPage3 = false;
				running = true;
				menuShown = false;
				if (SpiderGameCanvas.isSoundOn())
					sound.start(1);
			}
		// Taps are then matched in a fixed order: the back image at the bottom right, the pause
		// button at the bottom left, the bottom link strip, the top link strip (only when not
		// running), and finally the touch buttons.
		if (x > width - SplashCanvas.backImage.getWidth() && y > height - 50) {
			midlet.showMainMenu();
			sound.stop(1);
			pauseButton.setFrame(0);
		} else if (!finished && x < pauseButton.getWidth() + 5 && y < height && y > height - 50) {
			pauseButton.nextFrame();
			if (pauseButton.getFrame() == 0) {
				menuShown = true;
				running = false;
				return;
			}
			menuShown = false;
			running = true;
			selectedItem = 1;
		} else if (y >= height - linkOffset && x < width - SplashCanvas.backImage.getWidth()
						&& x > pauseButton.getWidth()) {
			selectedItem = counter + 1;
			handleMenuAction();
		} else if (!running && y < linkOffset) {
			selectedItem = 0;
			handleMenuAction();
		} else if (running || menuShown)
			handleTouchButtons(x, y);
	}

	/**
	 * Each zone extends width/32 pixels beyond its button, and the first matching zone wins. The
	 * upper-right button sprays, the upper-left swats, the lower-left flies and the lower-right
	 * drops, each under the same conditions as the keys.
	 */
	private void handleTouchButtons(int x, int y) {
		if (x > rightUpButton.getX() - width / 32 && y > rightUpButton.getY() - width / 32 && y < rightUpButton.getY()
				+ rightUpButton.getHeight() + width / 32) {
			if (!gameOver && !menuShown && !showPage3
					&& Player.chosenSprite().getFrame() <= 3) {
				player.startSpray();
				sprayActive = true;
			}
		} else if (x < leftUpButton.getWidth() + width / 32 && y > leftUpButton.getY() - width / 32
				&& y < leftUpButton.getY() + leftUpButton.getHeight()
								+ width / 32) {
			if (!gameOver && !menuShown && !showPage3
					&& Player.chosenSprite().getFrame() <= 3)
				swatActive = true;
		} else if (x < leftDownButton.getWidth() + width / 32 && y > leftDownButton.getY()
				- width / 32 && y < leftDownButton.getY()
				+ leftDownButton.getHeight() + width / 32) {
			if (!flyRequested && !gameOver && !menuShown && !showPage3
					&& Player.chosenSprite().getFrame() <= 3) {
				flyRequested = true;
				shot.flyShot.setVisible(true);
			}
		} else if (x > rightDownButton.getX() - width / 32 && y > rightDownButton.getY()
				- width / 32 && y < rightDownButton.getY()
				+ rightDownButton.getHeight() + width / 32)
			if (!dropRequested && !gameOver && !menuShown && !showPage3
					&& Player.chosenSprite().getFrame() <= 3) {
				dropRequested = true;
				shot.dropShot.setVisible(true);
			}
	}

	/**
	 * Touches in play or pause end at press time; in other states the release goes to the
	 * instruction screen.
	 */
	protected final void pointerReleased(int x, int y) {
		if (!orientationOk)
			return;
		if (state == STATE_PLAY || state == STATE_PAUSE)
			return;
		instructions.pointerReleased(x, y);
	}

	/**
	 * Dragging across a touch button fires it just like a tap.
	 */
	protected final void pointerDragged(int x, int y) {
		handleTouchButtons(x, y);
	}
}
