/*
 * Checks the menu canvas on the headless phone: up and down over the two ad bars and the buttons,
 * the help, about and sound screens, and how the ad bars take a fetched ad or fall back to the
 * default one. A selection is seen as the yellow highlight sampled on a bar, and an opened link as
 * an address caught by Phone.request.
 */
package calveNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

public class MenuTest {

	/**
	 * Highlight colour of a selected bar, sampled at y 35 for the top bar and y 283 for the bottom
	 * one.
	 */
	private static final int YELLOW = 0xf6ea2e;

	/**
	 * The default ad's link; the fetched-ad test waits for as long as the top link still starts
	 * with it.
	 */
	private static final String STUDIO = "http://www.gamestudio.example/";

	@Test
	public void upAndDownWrapOverTheAdBarsAndButtonsAndATapActivates() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		// Selection wraps both ways: up from the top bar goes to the bottom bar, and down from the
		// bottom bar goes back to the top.
		Phone.key(-1);
		assertEquals("top bar selected", YELLOW, Phone.pixel(menu, 120, 35));
		Phone.key(-1);
		assertEquals("wrapped to the bottom bar", YELLOW, Phone.pixel(menu, 120, 283));
		assertTrue(YELLOW != Phone.pixel(menu, 120, 35));
		Phone.key(-2);
		assertEquals("wrapped to the top bar", YELLOW, Phone.pixel(menu, 120, 35));
		// A tap on a button opens it at once; (60, 180) hits the help button, state 2.
		Phone.tap(60, 180);
		assertEquals("the help button opened", 2, menu.state);
	}

	/** -7 returns to the menu; fire opens the same screen again and a tap on its back image returns. */
	private static void goesBackBySoftKeyAndBackImage(SpiderGameCanvas menu) throws Exception {
		// The screen's state is kept so the test can check that fire from the menu, with that item
		// still selected, opens the same screen again.
		int screen = menu.state;
		Phone.key(-7);
		assertEquals(menu.stateMenu, menu.state);
		Phone.key(-5);
		assertEquals(screen, menu.state);
		Phone.tap(230, 310);
		assertEquals("the back image returned", menu.stateMenu, menu.state);
	}

	@Test
	public void helpShowsBetweenTheBarsOpensTheAdAndGoesBack() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		// One down from the menu selects help. On the help page the bottom bar can still be
		// chosen, so fire opens its link.
		Phone.key(-2);
		Phone.key(-5);
		assertEquals(2, menu.state);
		assertEquals("help page", 0x464600, Phone.pixel(menu, 120, 160));
		Phone.clearRequests();
		Phone.key(-5);
		assertEquals(SpiderGameCanvas.bottomAdLink, Phone.request());
		goesBackBySoftKeyAndBackImage(menu);
	}

	@Test
	public void aboutMovesOverItsLinksOpensThemAndGoesBack() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		// Three downs reach about, state 3, and the first fire there opens the privacy-policy link
		// before anything is moved.
		Phone.key(-2);
		Phone.key(-2);
		Phone.key(-2);
		Phone.key(-5);
		assertEquals(3, menu.state);
		Phone.clearRequests();
		Phone.key(-5);
		assertEquals("http://www.studio.example/privacy-policy.html", Phone.request());
		// On about, the links and the two ad bars make one wrapping list: two downs wrap to the
		// top ad, and up from there wraps to the bottom ad.
		Phone.key(-2);
		Phone.key(-2);
		assertEquals("wrapped to the top ad", YELLOW, Phone.pixel(menu, 120, 35));
		Phone.key(-1);
		assertEquals("wrapped to the bottom ad", YELLOW, Phone.pixel(menu, 120, 283));
		Phone.key(-5);
		assertEquals(SpiderGameCanvas.bottomAdLink, Phone.request());
		// A tap selects a bar when pressed and opens its link when released.
		Phone.tap(120, 10);
		assertEquals("a press on the top bar selects it", YELLOW, Phone.pixel(menu, 120, 35));
		assertEquals("and the release opens it", SpiderGameCanvas.topAdLink, Phone.request());
		goesBackBySoftKeyAndBackImage(menu);
	}

	@Test
	public void soundTurnsOffAndOnAndAGameStartedWithSoundOffPlaysNoMusic() throws Exception {
		Phone.menu(false);
		// The tap at (165, 180) turns sound off; fire turns it back on, and a second fire turns it
		// off again before the game.
		Phone.tap(165, 180);
		assertFalse(SpiderGameCanvas.isSoundOn());
		Phone.key(-5);
		assertTrue(SpiderGameCanvas.isSoundOn());
		Phone.key(-5);
		// SoundPlayer prints a line starting "Sound 1" only when playing or stopping sound 1
		// fails. The check counts on any attempt failing on this phone, so a log with no such line
		// means the music was never tried.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			Phone.tap(110, 130);
			Phone.key(-7);
			Phone.await(GameCanvas.class);
			for (int page = 0; page < 4; page++) {
				Phone.key(-5);
			}
			assertTrue(GameCanvas.running);
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains("Sound 1"));
	}

	@Test
	public void theBarsShowTheFetchedAdAndFireOpensItsLink() throws Exception {
		Phone.menu(false);
		// Waits up to 10 s, in 100 ms steps, for a fetched ad to replace the default link.
		for (int i = 0; i < 100 && SpiderGameCanvas.topAdLink.startsWith(STUDIO); i++) {
			Thread.sleep(100);
		}
		assertEquals("http://localhost/ads/click?app=calvenia-local", SpiderGameCanvas.topAdLink);
		// One fetched ad fills both bars with the same link and the same image object.
		assertEquals(SpiderGameCanvas.topAdLink, SpiderGameCanvas.bottomAdLink);
		assertSame(SpiderGameCanvas.topAdImage, SpiderGameCanvas.bottomAdImage);
		assertEquals(240, SpiderGameCanvas.topAdImage.getWidth());
		Phone.clearRequests();
		Phone.key(-1);
		Phone.key(-5);
		assertEquals(SpiderGameCanvas.topAdLink, Phone.request());
	}

	@Test
	public void anErrorOrAnAdWithNoImageFallsBackToTheDefaultAd() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		// An ad is a two-element Vector, image then link; a null image makes adsReceived use the
		// default ad, adsReceivedError does the same, and neither opens an address.
		Vector ad = new Vector();
		ad.addElement(null);
		ad.addElement("http://localhost/other");
		Phone.run(() -> menu.adsReceived(ad));
		assertSame(menu.defaultAdImage, SpiderGameCanvas.topAdImage);
		assertEquals(STUDIO, SpiderGameCanvas.bottomAdLink);
		Phone.run(() -> menu.adsReceivedError(1));
		assertSame(menu.defaultAdImage, SpiderGameCanvas.bottomAdImage);
		assertEquals(STUDIO, SpiderGameCanvas.topAdLink);
		assertNull(Phone.request());
	}
}
