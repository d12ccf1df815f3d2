package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;

/**
 * The play background, scaled to the screen and drawn twice side by side so that it wraps around
 * as it scrolls left.
 */
public final class Backdrop {

    private GameCanvas game;
    private Image image;
    private int x;

    public Backdrop(GameCanvas game) {
        this.game = game;
    }

    public final void init() {
        try {
            Image srcImg = Image.createImage("/res/item/decorator/background.png");
            image = SplashCanvas.scaleImage(srcImg, game.width, game.height);
        } catch (Exception e) {
            System.out.println("Exception in backdrop" + e);
        }
    }

    public final void reset() {
        x = 0;
    }

    public final void draw(Graphics g) {
        g.drawImage(image, x, 0, Graphics.TOP | Graphics.LEFT);
        // The second copy fills what the first leaves bare on the right as x goes negative.
        g.drawImage(image, x + game.width, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void scroll() {
        // An eightieth of the width per call: 3 pixels at 240 wide; below 80 wide the step is 0.
        x -= game.width / 80;
        // Keeps x within (-width, 0], so the two copies always cover the screen.
        if (x <= -game.width) {
            x += game.width;
        }
    }
}
