/*
 * Holds one hurdle image and sprite for a GameCanvas. loadHurdleImage picks and scales the image
 * by hurdle number, and createSprite wraps it as a one-frame sprite. positionSprite, moveSprite
 * and paint then place, scroll and draw it. Calls must follow that order, since createSprite reads
 * image and the others use sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;

public final class Enemy {

    private GameCanvas game;
    private Image image;
    private Sprite sprite;
  

    public Enemy(GameCanvas game) {
        this.game = game;
    }

    /**
     * Hurdles 0 to 5 each get their own scale of the screen size, with 3, 4 and 5 sharing one; on
     * 240x320, hurdle 0 becomes 18 by 26 px. Any other number, or a load failure, leaves image as
     * it was.
     */
    public final void loadHurdleImage(int hurdleNumber) {
        try {
            if (hurdleNumber == 0) {
                int newWidth = (int) (0.075 * game.width);
                int newHeight = (int) (0.08333333333333331 * game.height);
                Image srcImg = Image.createImage("/res/item/hurdles/hurdle_" + hurdleNumber + ".png");
                image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
            } else if (hurdleNumber == 1) {
                int newWidth = (int) (0.071875 * game.width);
                int newHeight = (int) (0.08333333333333331 * game.height);
                Image srcImg = Image.createImage("/res/item/hurdles/hurdle_" + hurdleNumber + ".png");
                image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
            } else if (hurdleNumber == 2) {
                int newWidth = (int) (0.078125 * game.width);
                int newHeight = (int) (0.125 * game.height);
                Image srcImg = Image.createImage("/res/item/hurdles/hurdle_" + hurdleNumber + ".png");
                image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
            } else if (hurdleNumber == 3 || hurdleNumber == 4 || hurdleNumber == 5) {
                int newWidth = (int) (0.135 * game.width);
                int newHeight = (int) (0.045 * game.height);
                Image srcImg = Image.createImage("/res/item/hurdles/hurdle_" + hurdleNumber + ".png");
                image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
            }
        } catch (Exception e) {
            System.out.println("Exception in loading Player " + e);
        }
    }

    public final void createSprite() {
        sprite = new Sprite(image);
    }

    public final Sprite getSprite() {
        return sprite;
    }

    /**
     * Hurdles start at x = game.width, just past the right edge; 0 to 2 are placed at half the
     * height and 3 to 5 at three quarters.
     */
    public final void positionSprite(int hurdleNumber) {
        if (hurdleNumber == 0 || hurdleNumber == 1 || hurdleNumber == 2) {
            sprite.setPosition(game.width, game.height / 2 );
        } else if (hurdleNumber == 3 || hurdleNumber == 4 || hurdleNumber == 5) {
            sprite.setPosition(game.width, (3*game.height/4));
        }
    }

    public final void paint(Graphics g) {
        sprite.paint(g);
    }

    /**
     * Only the horizontal offset is applied; the sprite keeps its y.
     */
    public final void moveSprite(int moveX, int moveY) {
        sprite.move(moveX, 0);
    }

  

}
