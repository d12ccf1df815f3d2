/*
 * Loads a scaled six-frame strip and steps a shared static sprite through a short animation that
 * ends the game on the GameCanvas it was given. The sprite must be assigned before reset, respawn
 * or animate are called.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;

public final class Bird {

    private GameCanvas game;
    public Image image;
    public static Sprite sprite;
    private int lastFrame;
    private int frame;
    public int frameTick;
    private int step;

    public Bird(GameCanvas game) {
        this.game = game;
    }

    public final void loadImage() {
        try {
            // Each frame is 0.1625 of the screen width and the strip holds six frames: a width of
            // 240 gives 39 px per frame, so 234 px in all.
            int newWidth = (int) (0.1625 * game.width);
            newWidth = 6 * newWidth;
            int newHeight = (int) (0.20833333333333337 * game.height);
            Image srcImg = Image.createImage("/res/item/nanny/man1.png");
            image = SplashCanvas.scaleImage(srcImg, newWidth, newHeight);
        }  catch (Exception e) {
            System.out.println("Exception in man" + e);
        }
    }

    public final void reset() {
        sprite.setPosition(0-2* sprite.getWidth(), game.height / 2 + game.height / 12);
    }

    public final void respawn() {
        lastFrame = 5;
        frame = lastFrame;
        sprite.setFrame(frame);
    }
    public final void setFrameOne() {
        lastFrame = 1;
        frame = lastFrame;
        sprite.setFrame(frame);
    }
    /**
     * Five calls toggle the frame between 1 and 0; the sixth sets step back to 0, clears
     * birdActive, sets gameOver and stops running.
     */
    public final void animate(){
        if (step < 5) {
            step++;
            if(sprite.getFrame()==1){
                sprite.prevFrame();
             }else{
                setFrameOne();
            }
        } else {
            step = 0;
            game.birdActive = false;
            game.gameOver=true;
            GameCanvas.running = false;
        }
    }
}
