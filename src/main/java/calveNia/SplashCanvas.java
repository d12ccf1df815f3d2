/*
 * Splash screen that records the real full-screen size in ScreenConfig and loads scaled logo,
 * back, main and prompt images. It animates a progress bar, driven by a RepaintTask every 500 ms.
 * Each paint advances frameCount: the bar fills first, then the main image covers the screen, and
 * finally the press prompt appears. A tap or key -5 after more than 11 paints cancels the timer
 * and shows the main menu. SpiderGameCanvas also uses scaleImage to size its images.
 */
package calveNia;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

	private BitmapTextRenderer textRenderer;
	private Timer animTimer;
	private Image logoImage;
	private static Image mainImage;
	private int canvasHeight = ScreenConfig.height;
	private int canvasWidth = ScreenConfig.width;
	/**
	 * The bar outline is 100 px wide, starting 50 px left of centre and 80 px above the bottom;
	 * the fill is progressWidth * 5 px wide.
	 */
	private int barHalfOffset = 50;
	private int progressWidth = 0;
	private int frameCount = 0;
	private int barBottomOffset = 80;
	private int progressStep = 4;
	private int textBottomOffset = 70;
	private CalveNia midlet;
	public static Image backImage;

	/**
	 * When sizeOk is false, paint shows the orientation notice instead of the splash.
	 */
	protected final void sizeChanged(int w, int h) {
		if ((w == ScreenConfig.width) && (h == ScreenConfig.height)) {
			sizeOk = true;
		} else {
			sizeOk = false;
		}
	}

	private boolean sizeOk = true;
	private Image pressImage;

	public SplashCanvas(CalveNia midlet) {
		setFullScreenMode(true);
		canvasHeight = getHeight();
		canvasWidth = getWidth();

		// SpiderGameCanvas reads these values in its field initializers and in sizeChanged, so it
		// relies on this constructor having run first.
		ScreenConfig.width = canvasWidth;
		ScreenConfig.height = canvasHeight;
		textRenderer = new BitmapTextRenderer();
		this.midlet = midlet;

		// Any load failure is ignored and leaves the later images null.
		try {
			System.out.println("before loading");
			logoImage = SplashCanvas.scaleImage(Image
					.createImage("/res/logo.png"),
					(int) (canvasWidth * 0.4),
					(int) (canvasHeight * 0.15));

			System.out.println("before loading2");
			mainImage = Image.createImage("/res/main.png");
			backImage = SplashCanvas.scaleImage(Image
					.createImage("/res/back.png"), (int) (canvasWidth * 0.15625),
					(int) (canvasHeight * 0.125));
			pressImage = SplashCanvas.scaleImage(Image
					.createImage("/res/press.png"), (int) (canvasWidth * 0.75),
					(int) (canvasHeight * 0.14583333333333334));
			
		} catch (Exception e) {
		}

		if (animTimer == null) {
			animTimer = new Timer();
			// Repaints start after 10 ms and repeat every 500 ms. frameCount counts paints, not
			// ticks.
			animTimer.schedule(new RepaintTask(this), 10, 500);
		}
	}

	/**
	 * Does nothing until more than 11 paints have happened, roughly six seconds on this schedule.
	 * The timer is cancelled first, so no further repaints of this canvas follow once the menu
	 * shows.
	 */
	private void finishSplash() {
		if (frameCount > 11) {
			if (animTimer != null) {
				animTimer.cancel();
				animTimer = null;
			}
			midlet.showMainMenu();
		}
	}

	/**
	 * Resamples src to w2 x h2 with bilinear filtering, in fixed point with 4 fractional bits.
	 */
	public static Image scaleImage(Image src, int w2, int h2){
		int[] rgb = new int[src.getHeight() * src.getWidth()];
		src.getRGB(rgb, 0, src.getWidth(),0,0,src.getWidth(),src.getHeight());
		int[] rgb2 = new int[w2 * h2];

		// source sample positions in 1/16 pixel steps, clamped to the image
		int w1 = src.getWidth();
		int[] srcX = new int[w2];
		int maxX = (w1 - 1) << 4;
		for (int x = 0; x < w2; x++) {
			// Maps each target pixel centre back to the source as 16 * ((x + 0.5) * w1 / w2 -
			// 0.5). For w1 = 4 and w2 = 8: x = 0 gives -4, clamped to 0; x = 1 gives 4, between
			// columns 0 and 1 with weights 12 and 4; x = 7 gives 52, clamped to 48 (column 3).
			srcX[x] = ((((x << 1) + 1) * w1) << 3) / w2 - 8;
			if (srcX[x] < 0) {
				srcX[x] = 0;
			} else if (srcX[x] > maxX) {
				srcX[x] = maxX;
			}
		}
		int h1 = src.getHeight();
		int[] srcY = new int[h2];
		int maxY = (h1 - 1) << 4;
		for (int y = 0; y < h2; y++) {
			srcY[y] = ((((y << 1) + 1) * h1) << 3) / h2 - 8;
			if (srcY[y] < 0) {
				srcY[y] = 0;
			} else if (srcY[y] > maxY) {
				srcY[y] = maxY;
			}
		}

		// bilinear filtering, colors weighted by alpha
		int[] cols = new int[2];
		int[] rows = new int[2];
		int[] colWeights = new int[2];
		int[] rowWeights = new int[2];
		for (int y = 0; y < h2; y++) {
			rows[0] = srcY[y] >>> 4;
			rowWeights[1] = srcY[y] & 0xf;
			rowWeights[0] = 16 - rowWeights[1];
			// A zero fraction reuses the same row, so a position clamped to the last row never
			// reads past it.
			rows[1] = rowWeights[1] == 0 ? rows[0] : rows[0] + 1;
			for (int x = 0; x < w2; x++) {
				cols[0] = srcX[x] >>> 4;
				colWeights[1] = srcX[x] & 0xf;
				colWeights[0] = 16 - colWeights[1];
				cols[1] = colWeights[1] == 0 ? cols[0] : cols[0] + 1;
				int weightSum = 0;
				int alphaSum = 0;
				int alpha = 0;
				int red = 0;
				int green = 0;
				int blue = 0;
				for (int row = 0; row < 2; row++) {
					for (int col = 0; col < 2; col++) {
						if (rowWeights[row] != 0 && colWeights[col] != 0) {
							// The product of a column weight and a row weight is at most 256.
							int weight = colWeights[col] * rowWeights[row];
							weightSum += weight;
							int pixel = rgb[cols[col] + rows[row] * src.getWidth()];
							int pixelAlpha = pixel >>> 24;
							if (pixelAlpha != 0) {
								// Colours are weighted by alpha too, so transparent neighbours
								// don't pull the colour toward black.
								int alphaWeight = pixelAlpha * weight;
								alphaSum += alphaWeight;
								red += alphaWeight * (pixel >>> 16 & 0xff);
								green += alphaWeight * (pixel >>> 8 & 0xff);
								blue += alphaWeight * (pixel & 0xff);
							}
						}
					}
				}
				// When every neighbour is transparent, all parts stay 0 and the pixel is fully
				// transparent.
				if (alphaSum > 0) {
					// Alpha is the weighted mean of the source alphas; colours divide by the
					// alpha-weighted total instead.
					alpha = alphaSum / weightSum;
					red /= alphaSum;
					green /= alphaSum;
					blue /= alphaSum;
				}
				rgb2[x + y * w2] = alpha << 24 | red << 16 | green << 8 | blue;
			}
		}

		// Passing true keeps the alpha channel of rgb2.
		return Image.createRGBImage(rgb2, w2,h2,true);
	}

	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		if (sizeOk) {
			g.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2 - (2 * logoImage.getHeight()), Graphics.HCENTER
					| Graphics.TOP);
			g.setColor(255,0,0);
			g.fillRect(canvasWidth / 2 - barHalfOffset, // draw progress bar
					canvasHeight - barBottomOffset, progressWidth * 5, 5);
			g.setColor(0,0,0);
			g.drawRect(canvasWidth / 2 - barHalfOffset, // draw progress bar
					canvasHeight - barBottomOffset, 100, 5);

			g.setColor(0x000000);
			textRenderer.drawText(g, "www.gamestudio.example", canvasWidth / 2,
					canvasHeight - textBottomOffset, 5, 6);

			// The fill draws 0, 20, 40, 60, 80 and 100 px on paints 0 to 5, because progressWidth
			// grows by 4 after each draw and stops at 20.
			if (frameCount < 6) { // update progress bar
				if (progressWidth < 20) {
					progressWidth += progressStep;
				}
			} else if (frameCount < 10) { // switch to main screen & wait before
				// switching to menu screen
				g.drawImage(scaleImage(mainImage,canvasWidth, canvasHeight), canvasWidth / 2,
						canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else if (frameCount >= 10) {
				// From frame 6 on, the main image is rescaled to full screen on every paint.
				g.drawImage(scaleImage(mainImage,canvasWidth, canvasHeight), canvasWidth / 2,
						canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				// The press prompt sits flush with the bottom edge over the main image.
				g.drawImage(pressImage, canvasWidth/2, canvasHeight-pressImage.getHeight(),Graphics.HCENTER | Graphics.TOP);
			}
			frameCount++;
		} else {
			int width = getWidth();
			int height = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Exits when both recorded dimensions differ from ScreenConfig. Otherwise any tap inside the
	 * canvas marks the splash as skipped and calls finishSplash, which ignores it until more than
	 * 11 paints.
	 */
	protected final void pointerPressed(int x, int y) {
		if ((canvasWidth != ScreenConfig.width)
				&& (canvasHeight != ScreenConfig.height)) {
			midlet.notifyDestroyed();
		}
		if (x < canvasWidth && y < canvasHeight) {
			ScreenConfig.splashSkipped = true;
			finishSplash();
		}
	}

	protected final void keyPressed(int keyCode) {
		if ((canvasWidth != ScreenConfig.width)
				&& (canvasHeight != ScreenConfig.height)){
			midlet.notifyDestroyed();
		}
		switch (keyCode) {
		case -5:
			// Unlike a tap, key -5 clears splashSkipped before calling the same finishSplash.
			ScreenConfig.splashSkipped = false;
			finishSplash();
		default:
			break;
		}
	}

}
