package calveNia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Page that GameCanvas shows (STATE_HELP) after game over while current is set; a key or a
 * release closes it and returns to play.
 */
final class InstructionScreen {

	static Image current;

	private int width;

	private int height;

	InstructionScreen(CalveNia midlet) {
	}

	final void setSize(int w, int h) {
		width = w;
		height = h;
	}

	final void draw(Graphics g) {
		if (current != null) {
			g.drawImage(current, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	final void keyPressed(int keyCode) {
		close();
	}

	final void pointerReleased(int x, int y) {
		close();
	}

	/**
	 * Any key or release closes the page, whichever it is; with current cleared, draw paints
	 * nothing until another page is set.
	 */
	private void close() {
		current = null;
		GameCanvas.state = GameCanvas.STATE_PLAY;
	}
}
