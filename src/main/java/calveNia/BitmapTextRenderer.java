package calveNia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text from a fixed-width font sheet of 6x8 glyph frames. Frame order follows glyphChars.
 */
public final class BitmapTextRenderer {

	private Sprite glyphSprite;

	/**
	 * Static, so every renderer instance reloads and replaces the shared sheet.
	 */
	private static Image fontImage;

	private String glyphChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";

	private int textX;

	private int textY;

	public BitmapTextRenderer() {
		try {
			fontImage = Image.createImage("/res/Text.png");
			
		} catch (Exception e) {
			System.out.println("Image is not loading ");
		}
		glyphSprite = new Sprite(fontImage, 6, 8);
	}

	public final void drawText(Graphics g, String text, int x, int y, int hAnchor, int vAnchor) {
		int length = text.length();
		// the text is always centered on the given point
		hAnchor = 5;
		vAnchor = 6;

		if (vAnchor == 1) { // The anchor point is at the top of the glyph.
			textY = y;
		} else if (vAnchor == 2) { // The anchor point is at the bottom of the glyph.
			textY = y - 8;
		} else if (vAnchor == 6) { // The anchor point is vertically centered on
			// the glyphs.
			textY = y - 4;
		}

		if (hAnchor == 3) { // The anchor point is at the left of the first
			// glyph.
			textX = x;
		} else if (hAnchor == 4) { // The anchor point is at the right of the
			// last glyph.
			textX = x - (length * 6);
		} else if (hAnchor == 5) { // The anchor point is horizontally centered
			// on the entire text string.
			textX = x - ((length * 6) / 2);
		}

		for (int i = 0; i < text.length(); i++) {

			// indexOf returns -1 for characters not in glyphChars, which setFrame rejects.
			int charIndex = glyphChars.indexOf(text.charAt(i));
			glyphSprite.setRefPixelPosition(textX + (i * 6), textY);
			glyphSprite.setFrame(charIndex);
			glyphSprite.paint(g);

		}

	}
}
