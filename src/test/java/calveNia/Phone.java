package calveNia;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.ui.CommandUI;

/**
 * Runs a MIDlet in MicroEmulator's Headless phone (240x320, the JAD's properties) and drives it
 * through the phone's own event queue.
 */
final class Phone {

	/**
	 * A platformRequest reaches the listener as a message with this prefix; the rest of the text
	 * is the address.
	 */
	private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

	private static final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	static {
		// Registered once when the class loads, before any MIDlet starts.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				if (text != null && text.startsWith(REQUEST)) {
					requests.add(text.substring(REQUEST.length()));
				}
			}
		});
	}

	static MIDlet start(String midletClass) throws Exception {
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		// The system class loader gives the MIDlet the test's own classes, so static fields the
		// tests read are the MIDlet's.
		Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "CalveNia.jad",
				"--resizableDevice", "240", "320", midletClass });
		return started(before);
	}

	static CalveNia startGame() throws Exception {
		return (CalveNia) start("calveNia.CalveNia");
	}

	/** Starts the MIDlet again in the same phone, with the same record stores. */
	static CalveNia restart() throws Exception {
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return (CalveNia) started(before);
	}

	private static MIDlet started(MIDlet before) throws Exception {
		for (int i = 0; i < 200; i++) {
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			// Waits up to 10 s for a new MIDlet that also has a screen showing.
			if (midlet != before && midlet != null && current() != null) {
				return midlet;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the MIDlet did not start");
	}

	/** Starts the game and leaves its splash with the fire key or a tap. */
	static SpiderGameCanvas menu(boolean byTouch) throws Exception {
		startGame();
		return leaveSplash(byTouch);
	}

	static SpiderGameCanvas leaveSplash(boolean byTouch) throws Exception {
		SplashCanvas splash = await(SplashCanvas.class);
		for (int i = 0; i < 12; i++) {
			// serviceRepaints waits for each paint, so the splash has painted twelve times before
			// the input comes.
			splash.repaint();
			splash.serviceRepaints();
		}
		if (byTouch) {
			tap(120, 160);
		} else {
			key(-5);
		}
		return await(SpiderGameCanvas.class);
	}

	private static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	static <T> T await(Class<T> type) throws InterruptedException {
		// Polls every 50 ms for up to 10 s.
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (type.isInstance(d)) {
				return type.cast(d);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not shown: " + type.getName() + ", but " + current());
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits up to 8 s for the check to hold, as the phone paints its frames. */
	static void until(String what, Check check) throws Exception {
		for (int i = 0; i < 160; i++) {
			if (check.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("never: " + what);
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step on the phone's event thread, after the events queued before it. */
	static void run(final Step step) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final Exception[] failure = new Exception[1];
		// callSerially runs after the events already queued; a failure is carried back and thrown
		// on the test thread.
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		// Five seconds without the step running counts as a hung phone.
		if (!done.await(5, TimeUnit.SECONDS)) {
			throw new AssertionError("the phone is not answering");
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	static void key(int keyCode) throws Exception {
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
		// The empty step returns only once the press and release are handled.
		run(() -> {
		});
	}

	static void tap(int x, int y) throws Exception {
		access().pointerPressed(x, y);
		access().pointerReleased(x, y);
		run(() -> {
		});
	}

	/** Chooses the current screen's command with this label, as its soft key does. */
	static void command(String label) throws Exception {
		for (Object ui : access().getCurrentUI().getCommandsUI()) {
			Command c = ((CommandUI) ui).getCommand();
			if (c.getLabel().equals(label)) {
				access().commandAction(c, current());
				run(() -> {
				});
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current());
	}

	/** The next address handed to platformRequest, or null after 3 s. */
	static String request() throws InterruptedException {
		return requests.poll(3, TimeUnit.SECONDS);
	}

	static void clearRequests() {
		requests.clear();
	}

	/** The colour at (x, y) of the canvas painted once onto an image. */
	static int pixel(Canvas canvas, int x, int y) throws Exception {
		Image[] image = new Image[1];
		run(() -> image[0] = paint(canvas));
		return rgb(image[0], x, y);
	}

	static int rgb(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	/** Paints the canvas onto a new screen-sized image; call it on the event thread. */
	static Image paint(Canvas canvas) {
		// 240x320, the phone's screen size.
		Image image = Image.createImage(240, 320);
		// paint is protected, so it is reached through the calveNia subclasses; any other canvas
		// is taken for a SplashCanvas.
		if (canvas instanceof GameCanvas) {
			((GameCanvas) canvas).paint(image.getGraphics());
		} else if (canvas instanceof SpiderGameCanvas) {
			((SpiderGameCanvas) canvas).paint(image.getGraphics());
		} else {
			((SplashCanvas) canvas).paint(image.getGraphics());
		}
		return image;
	}

	static Object get(Object owner, String name) throws Exception {
		// A Class as owner means a static field, read with a null instance.
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field field(Object owner, String name) throws NoSuchFieldException {
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		Field f = type.getDeclaredField(name);
		// Lets the tests reach private fields.
		f.setAccessible(true);
		return f;
	}
}
