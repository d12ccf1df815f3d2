package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;

/**
 * A courier: frame 1 normal, frame 0 the shield that robber 1 gives.
 */
public final class Pest {

    private GameCanvas game;
    private Image image;
    public Sprite sprite;

    public Pest(GameCanvas game) {
        this.game = game;
    }

    public final void init() {
        try {
            // two frames side by side, each a twelfth of the screen width
            Image srcImg = Image.createImage("/res/item/decorator/courier.png");
            // Dividing first makes both frames equally wide; at 240x320 the strip is 40 by 20.
            image = SplashCanvas.scaleImage(srcImg, 2 * (game.width / 12), game.height / 16);
        } catch (Exception e) {
            System.out.println("Exception in courier" + e);
        }
    }

    public final void createSprite() {
        // init must have loaded the image; each frame is half the strip.
        sprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
    }
}
