package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;

/**
 * Bird's mirror: it comes from the right, walks on frames 0 to 2 and attacks on frames 4 and 5;
 * its finished attack ends the game.
 */
public final class Beetle {

    private GameCanvas game;
    public Image image;
    /**
     * Static and never assigned here: it must be set before reset, respawn, stop or crawl runs.
     */
    public static Sprite sprite;
    public int frameTick;
    private int step;

    public Beetle(GameCanvas game) {
        this.game = game;
    }

    public final void init() {
        try {
            // six frames side by side, each as large as one of the bird's
            int newWidth = 6 * (int) (0.1625 * game.width);
            // At 240x320 a frame is (int)(0.1625 * 240) = 39 wide, the strip 234, and the height
            // (int)(0.2083 * 320) = 66.
            int newHeight = (int) (0.20833333333333337 * game.height);
            Image srcImg = Image.createImage("/res/item/nanny/beetle.png");
            image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
        } catch (Exception e) {
            System.out.println("Exception in beetle" + e);
        }
    }

    public final void reset() {
        // just off the right edge, at the bird's height
        sprite.setPosition(game.width, game.height / 2 + game.height / 12);
    }

    public final void respawn() {
        sprite.setFrame(0);
    }

    public final void stop() {
        sprite.setFrame(4);
    }

    public final void crawl() {
        // Flips between frames 4 and 5 for five calls; the sixth call resets the step and stops
        // the game.
        if (step < 5) {
            step++;
            if (sprite.getFrame() == 4) {
                sprite.nextFrame();
            } else {
                stop();
            }
        } else {
            // Resetting step lets the next attack run its five steps again.
            step = 0;
            // The tests wait for gameOver together with beetleActive cleared; running false stops
            // play.
            game.beetleActive = false;
            game.gameOver = true;
            GameCanvas.running = false;
        }
    }
}
