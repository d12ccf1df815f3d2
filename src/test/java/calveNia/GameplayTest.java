/*
 * Plays whole games on the headless phone and checks them through painted pixels and through
 * GameCanvas fields read by reflection. Helpers start a game, step through the instruction pages,
 * and put a single robber at a chosen x by editing game state on the phone's event thread. Each
 * test then waits with Phone.until for the running game to produce the effect, because play moves
 * forward on its own timer and not on the test's calls.
 */
package calveNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Beetle;
import unnamed.Bird;
import unnamed.Enemy;
import unnamed.Pest;
import unnamed.Player;
import unnamed.Shots;

public class GameplayTest {

	/**
	 * The x at which a robber, the bird or the beetle placed there reaches the spider in these
	 * tests.
	 */
	private static final int PLAYER_X = 60;

	/** Starts a game with the free spider from a menu left by fire or by a tap. */
	private static GameCanvas play(boolean byTouch) throws Exception {
		// A tap at (110, 130) picks the free spider and -7 starts it; the game opens on its first
		// instruction page.
		Phone.menu(byTouch);
		Phone.tap(110, 130);
		Phone.key(-7);
		return Phone.await(GameCanvas.class);
	}

	/** Starts a game and steps through the instruction pages into live play. */
	private static GameCanvas running() throws Exception {
		GameCanvas game = play(false);
		// Four fire presses pass pages 0 to 2 and the ready page, the same four steps the tap test
		// takes one by one, after which the game is running.
		for (int page = 0; page < 4; page++) {
			Phone.key(-5);
		}
		assertTrue(GameCanvas.running);
		return game;
	}

	/** Makes robber n the only one on screen, at x. */
	private static void robber(GameCanvas game, int n, int x) throws Exception {
		// Runs on the phone's event thread, after events queued before it, instead of from the
		// test thread.
		Phone.run(() -> {
			Enemy[] robbers = (Enemy[]) Phone.get(game, "robbers");
			// Every robber is hidden first, so any collision can only come from robber n.
			for (int i = 0; i < robbers.length; i++) {
				robbers[i].getSprite().setVisible(false);
			}
			// positionSprite sets the sprite up as robber n, and then only its x is replaced,
			// keeping that y.
			robbers[n].positionSprite(n);
			robbers[n].getSprite().setPosition(x, robbers[n].getSprite().getY());
			// With activeRobber and pestActive set, the game takes robber n as the one in play.
			Phone.set(game, "activeRobber", Integer.valueOf(n));
			Phone.set(game, "pestActive", Boolean.TRUE);
		});
	}

	/**
	 * These helpers read fields by name through reflection, so renaming energy, score, couriers or
	 * shot in GameCanvas breaks them.
	 */
	private static int energy(GameCanvas game) throws Exception {
		return ((Integer) Phone.get(game, "energy")).intValue();
	}

	private static double score(GameCanvas game) throws Exception {
		return ((Double) Phone.get(game, "score")).doubleValue();
	}

	private static Sprite courier(GameCanvas game) throws Exception {
		return ((Pest[]) Phone.get(game, "couriers"))[0].sprite;
	}

	private static Shots shot(GameCanvas game) throws Exception {
		return (Shots) Phone.get(game, "shot");
	}

	@Test
	public void fireOrATapInTheBandStepsThroughTheInstructionPagesIntoPlay() throws Exception {
		GameCanvas game = play(true);
		// Each page is told apart by the colour at the centre of the 240x320 screen; pages advance
		// by fire or by a tap, in any mix.
		assertEquals("page 0", 0x0a0a64, Phone.pixel(game, 120, 160));
		Phone.key(-5);
		assertEquals("page 1", 0x0a640a, Phone.pixel(game, 120, 160));
		Phone.tap(120, 200);
		assertEquals("page 2", 0x640a0a, Phone.pixel(game, 120, 160));
		Phone.key(-5);
		assertEquals("ready", 0x00ff00, Phone.pixel(game, 120, 160));
		Phone.tap(120, 270);
		assertTrue(GameCanvas.running);
		// Once play runs, a touch button is drawn at (225, 130), and tapping it starts the spray.
		assertEquals("a touch button shows", 0x6464c8, Phone.pixel(game, 225, 130));
		Phone.tap(225, 130);
		assertTrue("and sprays", game.sprayActive);
	}

	@Test
	public void inPlayTheBackdropScrollsRobbersComeFromTheRightAndTheKeysAct() throws Exception {
		GameCanvas game = running();
		Object backdrop = Phone.get(game, "backdrop");
		int x = ((Integer) Phone.get(backdrop, "x")).intValue();
		Enemy[] robbers = (Enemy[]) Phone.get(game, "robbers");
		Sprite robber = robbers[((Integer) Phone.get(game, "activeRobber")).intValue()].getSprite();
		// A new robber starts within 40 pixels of the right edge of the 240-pixel-wide screen.
		assertTrue(robber.getX() <= 240 && robber.getX() > 200);
		Phone.until("the backdrop scrolls", () -> ((Integer) Phone.get(backdrop, "x")).intValue() != x);
		Phone.until("the robber moves left", () -> robber.getX() < 200);
		assertEquals("energy bar", 0xff0000, Phone.pixel(game, 90, 14));

		// Keys 2, 8, 4 and 6 (codes 50, 56, 52, 54) each start one action. Each step waits for its
		// frame and then for its flag to clear, so the next key never lands mid-action.
		Phone.key(50);
		assertTrue("web shot right", shot(game).dropShot.isVisible());
		Phone.until("falls", () -> Player.sprite.getFrame() == 9);
		Phone.until("idle", () -> !game.dropRequested);
		Phone.key(56);
		assertTrue("web shot left", shot(game).flyShot.isVisible());
		Phone.until("jumps", () -> Player.sprite.getFrame() == 10);
		Phone.until("idle", () -> !game.flyRequested);
		Phone.key(52);
		Phone.until("kicks", () -> Player.sprite.getFrame() == 11);
		Phone.until("idle", () -> !game.swatActive);
		Phone.key(54);
		Phone.until("runs", () -> Player.sprite.getFrame() >= 4 && Player.sprite.getFrame() <= 8);
		Phone.until("idle", () -> !game.sprayActive);
	}

	@Test
	public void aWebShotThatHitsTheBirdOrTheBeetleScoresTwenty() throws Exception {
		GameCanvas game = running();
		// Robber 0 is sent to x 10000, far off screen, so only the bird and then the beetle can be
		// hit.
		robber(game, 0, 10000);
		Phone.run(() -> {
			Bird.sprite.setVisible(true);
			Bird.sprite.setPosition(0, Bird.sprite.getY());
		});
		// Key 8's flying shot hits the bird at the left edge and key 2's dropping shot hits the
		// beetle at x 130; each hit adds 20, so the score goes 0, 20, 40.
		Phone.key(56);
		Phone.until("the bird is hit", () -> !Bird.sprite.isVisible());
		assertEquals(20.0, score(game), 0);
		Phone.until("idle", () -> !game.flyRequested);
		Phone.run(() -> {
			Beetle.sprite.setVisible(true);
			Beetle.sprite.setPosition(130, Beetle.sprite.getY());
		});
		Phone.key(50);
		Phone.until("the beetle is hit", () -> !Beetle.sprite.isVisible());
		assertEquals(40.0, score(game), 0);
	}

	@Test
	public void robbersThreeToFiveScoreWhenTheyLeaveUnhitAndTheOthersDoNot() throws Exception {
		GameCanvas game = running();
		// At x -40 the robber is already past the left edge, so it leaves without being hit.
		robber(game, 1, -40);
		Phone.until("robber 1 left", () -> !((Boolean) Phone.get(game, "pestActive")).booleanValue());
		// Robber 1 leaving clears pestActive but adds nothing, while robber 4 leaving adds 20 and
		// counts one kill.
		assertEquals(0.0, score(game), 0);
		robber(game, 4, -40);
		Phone.until("robber 4 left", () -> score(game) == 20.0);
		assertEquals(1, ((Integer) Phone.get(game, "kills")).intValue());
	}

	@Test
	public void touchingALowRobberCostsFiveEnergyUnlessTheShieldIsUp() throws Exception {
		GameCanvas game = running();
		// A fresh game has 20 energy, so one touch by robber 3 leaves 15.
		robber(game, 3, PLAYER_X);
		Phone.until("hit", () -> energy(game) == 15);
		robber(game, 3, -40);
		Phone.until("robber left", () -> !((Boolean) Phone.get(game, "pestActive")).booleanValue());
		// Frame 0 of courier 0 is the shield, raised here directly before robber 5 touches the
		// spider.
		Phone.run(() -> courier(game).setFrame(0));
		robber(game, 5, PLAYER_X);
		Phone.until("touched", () -> ((Boolean) Phone.get(game, "wasHit")).booleanValue());
		// wasHit turns on at the touch; the pause gives any energy loss time to happen before
		// checking that energy stayed at 15.
		Thread.sleep(200);
		assertEquals("the shield took it", 15, energy(game));
	}

	@Test
	public void aSwatRemovesTheHighRobbersEachWithItsOwnEffect() throws Exception {
		GameCanvas game = running();
		// Energy is lowered to 10 so that the gain after swatting robber 0 shows.
		Phone.run(() -> Phone.set(game, "energy", Integer.valueOf(10)));
		robber(game, 0, PLAYER_X);
		Phone.key(52);
		Phone.until("robber 0 is removed", () -> !((Enemy[]) Phone.get(game, "robbers"))[0].getSprite().isVisible());
		Phone.until("the spider falls, regaining energy", () -> energy(game) > 10);
		// Waits for both the swat flag and crashed to clear before the next robber is placed.
		Phone.until("idle", () -> !game.swatActive && !game.crashed);

		// Swatting robber 1 raises the shield, courier frame 0; swatting robber 2 scores 20.
		robber(game, 1, PLAYER_X);
		Phone.key(52);
		Phone.until("the shield is raised", () -> courier(game).getFrame() == 0);
		Phone.until("idle", () -> !game.swatActive);

		robber(game, 2, PLAYER_X);
		Phone.key(52);
		Phone.until("robber 2 scores", () -> score(game) == 20.0);
	}

	@Test
	public void pauseStopsPlayAndItsMenuOpensTheLinks() throws Exception {
		GameCanvas game = running();
		// -6 pauses and stops the game loop; the pause page is drawn in place of play.
		Phone.key(-6);
		assertFalse(GameCanvas.running);
		assertEquals("pause page", 0x0000ff, Phone.pixel(game, 120, 160));
		Phone.clearRequests();
		// On the pause page up selects the top ad bar and fire opens its link; from there two
		// downs reach the bottom bar.
		Phone.key(-1);
		Phone.key(-5);
		assertEquals(SpiderGameCanvas.topAdLink, Phone.request());
		Phone.key(-2);
		Phone.key(-2);
		Phone.key(-5);
		assertEquals(SpiderGameCanvas.bottomAdLink, Phone.request());
		// A tap at (5, 300) resumes, and pressing -6 twice pauses and resumes again, leaving play
		// running.
		Phone.tap(5, 300);
		assertTrue("the pause button resumes", GameCanvas.running);
		Phone.key(-6);
		Phone.key(-6);
		assertTrue(GameCanvas.running);
	}

	@Test
	public void atZeroEnergyTheGameOverImageGivesWayToTheScorePage() throws Exception {
		GameCanvas game = running();
		// From 5 energy one touch by robber 3, which costs 5, brings energy to zero.
		Phone.run(() -> Phone.set(game, "energy", Integer.valueOf(5)));
		robber(game, 3, PLAYER_X);
		Phone.until("game over", () -> game.gameOver);
		assertFalse(GameCanvas.running);
		assertEquals("game-over image", 0xff0000, Phone.pixel(game, 120, 160));
		// The game-over image shows first; the score page replaces it once the game itself sets
		// finished.
		Phone.until("the score page", () -> ((Boolean) Phone.get(game, "finished")).booleanValue());
		assertEquals(0x3c0000, Phone.pixel(game, 120, 160));
	}

	@Test
	public void theBirdOrTheBeetleFinishingItsAttackEndsTheGame() throws Exception {
		GameCanvas game = running();
		// With robber 0 out of the way, the bird placed at the spider's x attacks; frame 13 is the
		// spider being hit, and game over comes once the attack ends and birdActive clears.
		robber(game, 0, 10000);
		Phone.run(() -> {
			Bird.sprite.setVisible(true);
			Bird.sprite.setPosition(PLAYER_X, Bird.sprite.getY());
		});
		Phone.until("the bird attacks", () -> game.birdActive);
		assertEquals("the spider is hit", 13, Player.sprite.getFrame());
		Phone.until("game over", () -> game.gameOver && !game.birdActive);

		// -7, the free-spider tap, -7 and four fires start a second game on the same canvas, where
		// the beetle is tried the same way.
		Phone.key(-7);
		Phone.tap(110, 130);
		Phone.key(-7);
		for (int page = 0; page < 4; page++) {
			Phone.key(-5);
		}
		robber(game, 0, 10000);
		Phone.run(() -> {
			Bird.sprite.setVisible(false);
			Beetle.sprite.setVisible(true);
			Beetle.sprite.setPosition(PLAYER_X, Beetle.sprite.getY());
		});
		Phone.until("the beetle attacks", () -> game.beetleActive);
		Phone.until("game over", () -> game.gameOver && !game.beetleActive);
	}

	@Test
	public void theHighScoreIsKeptForTheNextRun() throws Exception {
		GameCanvas game = running();
		// The 20 points are saved under HighScore as the text 20.0, so waiting on DataStore.load
		// shows the write has happened.
		robber(game, 4, -40);
		Phone.until("scored", () -> score(game) == 20.0);
		Phone.until("stored", () -> "20.0".equals(DataStore.load("HighScore")));
		CalveNia midlet = (CalveNia) MIDletBridge.getCurrentMIDlet();
		// The MIDlet exits on the event thread and restart runs it again with the same record
		// stores; the new game must read 20 into highScore while its own score starts at 0.
		Phone.run(() -> midlet.exitApp());
		Phone.restart();
		Phone.leaveSplash(false);
		Phone.tap(110, 130);
		Phone.key(-7);
		GameCanvas again = Phone.await(GameCanvas.class);
		Phone.until("the high score is read", () -> ((Double) Phone.get(again, "highScore")).doubleValue() == 20.0);
		assertEquals(0.0, score(again), 0);
	}

	@Test
	public void leavingReturnsToTheMenuAndTheNextGameStartsFresh() throws Exception {
		GameCanvas game = running();
		robber(game, 4, -40);
		Phone.until("scored", () -> score(game) == 20.0);
		// -7 leaves for the menu in its menu state; the next game reuses the same GameCanvas,
		// reset to score 0, energy 20 and page 0.
		Phone.key(-7);
		SpiderGameCanvas menu = Phone.await(SpiderGameCanvas.class);
		assertEquals(menu.stateMenu, menu.state);
		Phone.tap(110, 130);
		Phone.key(-7);
		Phone.await(GameCanvas.class);
		assertEquals(0.0, score(game), 0);
		assertEquals(20, energy(game));
		assertEquals("page 0 again", 0x0a0a64, Phone.pixel(game, 120, 160));
		// A tap at (230, 300) on page 0 goes back to the menu.
		Phone.tap(230, 300);
		Phone.await(SpiderGameCanvas.class);
	}
}
