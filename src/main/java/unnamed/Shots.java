/*
 * Loads a two-frame web image scaled to the screen and builds two sprites, flyShot and dropShot,
 * that share it; loadWebImage must run first.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;

public final class Shots {

    private GameCanvas game;
    private Image image;
    public Sprite flyShot;
    public Sprite dropShot;

    public Shots(GameCanvas game) {
        this.game = game;
    }
    public final void loadWebImage() {
        try {
            // Each frame is 0.053125 of the width, so a width of 240 gives 12 px per frame and 24
            // px for the strip.
            int newWidth = (int) (0.053125 * game.width);
            newWidth = 2*newWidth;
            int newHeight = (int) (0.05 * game.height);
            Image srcImg = Image.createImage("/res/item/decorator/web.png");
            image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
        } catch (Exception e) {
            System.out.println("Exception in load image bullet" + e);
        }
    }
    public final void createSprites(){
        try {
            // If loading failed, image is null, so getWidth throws and the error is only printed,
            // leaving both sprites unset.
            flyShot = new Sprite(image, (image.getWidth() / 2), ( image.getHeight()));
            dropShot = new Sprite(image, (image.getWidth() / 2), ( image.getHeight() ));
        } catch (Exception e) {
            System.out.println("Exception in create sprite" + e);
        }
    }
}
