package calveNia;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.SoundPlayer;

/**
 * Intro and exit screen. A strip animation scrolls in from the right while GameTimerTask ticks;
 * from tick 30 on updateMenu shows the splash when starting, or ends the MIDlet otherwise.
 */
public final class MenuCanvas extends Canvas {

	Sprite animation;

	int tickCount;

	int scrollX;

	int scrollSpeed;

	boolean soundOn;

	SoundPlayer soundPlayer = new SoundPlayer();

	private Timer timer;

	private CalveNia midlet;

	private boolean starting;

	public MenuCanvas() {
		// Built before the splash records the screen size, so it measures itself.
		setFullScreenMode(true);
		// Half the width per step: 120 pixels on a 240-wide screen.
		scrollSpeed = getWidth() / 2;
		try {
			// the strip holds four frames side by side
			Image strip = Image.createImage("/res/intro.png");
			animation = new Sprite(strip, strip.getWidth() / 4, strip.getHeight());
		} catch (Exception e) {
			System.out.println("Exception in intro " + e);
		}
	}

	final void activate(CalveNia midlet, boolean starting) {
		this.midlet = midlet;
		this.starting = starting;
		tickCount = 0;
		// Starts at the right edge, so the strip scrolls in from off screen.
		scrollX = getWidth();
		soundOn = SpiderGameCanvas.isSoundOn();
		timer = new Timer();
		// First tick after 100 ms, then one every 100 ms, so tick 30 comes about 3 s in.
		timer.schedule(new GameTimerTask(this), 100, 100);
	}

	final void updateMenu() {
		// Null once handled, so a later tick cannot run showCurrentScreen or exitApp a second
		// time.
		if (timer == null) {
			return;
		}
		timer.cancel();
		timer = null;
		if (starting) {
			midlet.showCurrentScreen();
		} else {
			midlet.exitApp();
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		animation.setPosition(scrollX, (getHeight() - animation.getHeight()) / 2);
		animation.paint(g);
	}
}
