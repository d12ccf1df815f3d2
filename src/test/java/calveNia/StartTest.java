/*
 * Starts the game in the emulator through Phone and checks its opening sequence: the intro
 * MenuCanvas scrolling before the SplashCanvas, the splash's frame-gated input and drawing, and
 * the menu's exit and resume paths. Timing is checked by sleeping and awaiting the next
 * displayable. The splash is stepped frame by frame with forced repaints.
 */
package calveNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void theIntroAnimatesForAboutThreeSecondsAndGivesWayToTheSplash() throws Exception {
		Phone.startGame();
		MenuCanvas intro = Phone.await(MenuCanvas.class);
		// The strip moves left, so scrollX falls, and the intro stays current for at least a
		// second; by the time the splash appears, at least 30 ticks have run.
		int x = intro.scrollX;
		Thread.sleep(1000);
		assertSame(intro, Phone.current());
		assertTrue("the strip scrolls left", intro.scrollX < x);
		Phone.await(SplashCanvas.class);
		assertTrue(intro.tickCount >= 30);
	}

	@Test
	public void theSplashIgnoresInputUntilFrameElevenThenFireShowsTheMenu() throws Exception {
		Phone.startGame();
		SplashCanvas splash = Phone.await(SplashCanvas.class);
		// Fire and a tap before frame eleven are ignored. Twelve forced repaints carry the frame
		// count past that point, so the next fire opens the menu on a 240 by 320 screen with
		// splashSkipped false.
		Phone.key(-5);
		Phone.tap(120, 160);
		assertSame(splash, Phone.current());
		for (int i = 0; i < 12; i++) {
			splash.repaint();
			splash.serviceRepaints();
		}
		Phone.key(-5);
		SpiderGameCanvas menu = Phone.await(SpiderGameCanvas.class);
		assertEquals(menu.stateMenu, menu.state);
		assertFalse(ScreenConfig.splashSkipped);
		assertEquals(240, ScreenConfig.width);
		assertEquals(320, ScreenConfig.height);
	}

	@Test
	public void theSplashShowsItsBarThenTheMainImageThenThePressPrompt() throws Exception {
		Phone.startGame();
		SplashCanvas splash = Phone.await(SplashCanvas.class);
		Image[] frames = new Image[11];
		// Resets frameCount and progressWidth and paints eleven frames on the Phone.run thread.
		// The bar is white in frame 0 and red by frame 5. The main image's colour first appears in
		// frame 6 and the prompt's in frame 10.
		Phone.run(() -> {
			Phone.set(splash, "frameCount", Integer.valueOf(0));
			Phone.set(splash, "progressWidth", Integer.valueOf(0));
			for (int i = 0; i < frames.length; i++) {
				frames[i] = Phone.paint(splash);
			}
		});
		assertEquals("empty bar", 0xffffff, Phone.rgb(frames[0], 72, 242));
		assertEquals("full bar", 0xff0000, Phone.rgb(frames[5], 165, 242));
		assertEquals("no main image yet", 0xffffff, Phone.rgb(frames[5], 120, 150));
		assertEquals("main image", 0x1e3c78, Phone.rgb(frames[6], 120, 150));
		assertEquals("no prompt yet", 0x1e3c78, Phone.rgb(frames[9], 120, 300));
		assertEquals("press prompt", 0xf0c800, Phone.rgb(frames[10], 120, 300));
	}

	@Test
	public void theMenusFifthButtonShowsTheExitScreenAndEndsTheMidlet() throws Exception {
		SpiderGameCanvas menu = Phone.menu(true);
		// Phone.menu(true) leaves the splash by a tap, which sets splashSkipped. The tap at (210,
		// 240) shows the exit MenuCanvas, and within 3.5 s the MIDlet has ended with the menu
		// state unchanged.
		assertTrue("a tap left the splash", ScreenConfig.splashSkipped);
		CalveNia game = (CalveNia) MIDletBridge.getCurrentMIDlet();
		Phone.tap(210, 240);
		Phone.await(MenuCanvas.class);
		Thread.sleep(3500);
		assertTrue("the MIDlet ended", MIDletBridge.getCurrentMIDlet() != game);
		assertEquals(menu.stateMenu, menu.state);
	}

	@Test
	public void resumingOnTheMenuShowsTheMenuAgain() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		// These keys move the menu to state 2; pausing and then starting the MIDlet returns the
		// same canvas to the menu state.
		Phone.key(-2);
		Phone.key(-5);
		assertEquals(2, menu.state);
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		assertSame(menu, Phone.await(SpiderGameCanvas.class));
		assertEquals(menu.stateMenu, menu.state);
	}
}
