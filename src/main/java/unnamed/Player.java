/*
 * Builds four colour variants of a 14-frame player sprite and drives frame-based animations on the
 * shared static sprite, clearing GameCanvas flags when each animation ends. loadSprites fills the
 * variant sprites, and chosenSprite returns one of them by SpiderGameCanvas.variantCode. The play
 * methods are meant to be called once per tick. The kick, punch, fall and jump animations share
 * holdCounter, so running two of them in the same ticks would make them count together.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calveNia.GameCanvas;
import calveNia.SplashCanvas;
import calveNia.SpiderGameCanvas;

public final class Player {

    private GameCanvas game;
    private Image sheet1;
    private Image sheet2;
    private Image sheet3;
    private Image sheet4;
    public static Sprite sprite;
    private static Sprite blueSprite;
    private static Sprite cyanSprite;
    private static Sprite redSprite;
    private static Sprite purpleSprite;
    private int animFrame;
    public int frameIndex;
    public int tickCounter;
    private int holdCounter;

    public Player(GameCanvas game) {
        this.game = game;
    }

    public final void loadSprites() {
        try {
            // Each frame is 0.128125 of the width and each sheet holds 14 frames: on 240x320 a
            // frame is 30 px, so a sheet is 420 by 133 px. Frames are cut as the sheet width
            // divided by 14.
            int newWidth = (int) (0.128125 * game.width);
            newWidth = 14 * newWidth;
            int newHeight = (int) (0.4166666666666667 * game.height);
            sheet1 = Image.createImage("/res/item/nanny/s1.png");
            sheet1 = SplashCanvas.scaleImage(sheet1, newWidth, newHeight);
            blueSprite = new Sprite(sheet1, (sheet1.getWidth() / 14), sheet1.getHeight());
            // Clearing the field after the Sprite is built leaves the sprite as the only holder of
            // the scaled sheet. An exception stops loading at that point, so later variants stay
            // null.
            sheet1 = null;

            sheet2 = Image.createImage("/res/item/nanny/s2.png");
            sheet2 = SplashCanvas.scaleImage(sheet2, newWidth, newHeight);
            cyanSprite = new Sprite(sheet2, (sheet2.getWidth() / 14), sheet2.getHeight());
            sheet2 = null;

            sheet3 = Image.createImage("/res/item/nanny/s3.png");
            sheet3 = SplashCanvas.scaleImage(sheet3, newWidth, newHeight);
            redSprite = new Sprite(sheet3, (sheet3.getWidth() / 14), sheet3.getHeight());
            sheet3 = null;

            sheet4 = Image.createImage("/res/item/nanny/s4.png");
            sheet4 = SplashCanvas.scaleImage(sheet4, newWidth, newHeight);
            purpleSprite = new Sprite(sheet4, (sheet4.getWidth() / 14), sheet4.getHeight());
            sheet4 = null;
        } catch (Exception ex) {
            System.out.println("Exception in spider" + ex);
        }
    }

    /**
     * Unknown codes fall back to the blue variant, as B does.
     */
    public static Sprite chosenSprite() {
        if (SpiderGameCanvas.variantCode.equals("C")) {
            return cyanSprite;
        } else if (SpiderGameCanvas.variantCode.equals("R")) {
            return redSprite;
        } else if (SpiderGameCanvas.variantCode.equals("P")) {
            return purpleSprite;
        } else if (SpiderGameCanvas.variantCode.equals("B")) {
            return blueSprite;
        } else {
            return blueSprite;
        }
    }

    public final void positionSprite() {
        sprite.setPosition(game.width / 4, game.height / 3 + game.height / 24);
    }

    public final void resetToIdle() {
        animFrame = 0;
        frameIndex = animFrame;
        sprite.setFrame(frameIndex);
    }

    public final void startSpray() {
        animFrame = 4;
        frameIndex = animFrame;
        sprite.setFrame(frameIndex);
    }

    /**
     * While the sprite shows frames 4 to 7, frameIndex advances on every fifth tick (tickCounter
     * 0, 5, 10). This method only changes frameIndex. Once the sprite reads frame 8, it returns to
     * frame 0 and clears sprayActive.
     */
    public final void updateRun() {
        if (sprite.getFrame() >= 4 && sprite.getFrame() < 8) {
            if (tickCounter % 5 == 0) {
                animFrame++;
                frameIndex = animFrame;
            }
            tickCounter++;
        } else if (sprite.getFrame() == 8) {
            resetToIdle();
            game.sprayActive = false;
        }
    }

    /**
     * Holds frame 11 for four calls; the fifth resets holdCounter, returns to frame 0 and clears
     * swatActive and crashed. playPunch does the same with frame 12.
     */
    public final void playKick() {
        if (holdCounter < 4) {
            holdCounter++;
            animFrame = 11;
            frameIndex = animFrame;
            sprite.setFrame(frameIndex);
        } else {
            holdCounter = 0;
            resetToIdle();
            game.swatActive = false;
            game.crashed = false;
        }
    }

    public final void playPunch() {
        if (holdCounter < 4) {
            holdCounter++;
            animFrame = 12;
            frameIndex = animFrame;
            sprite.setFrame(frameIndex);
        } else {
            holdCounter = 0;
            resetToIdle();
            game.crashed = false;
            game.swatActive = false;
        }
    }

    /**
     * Holds frame 9 for five calls; the sixth clears dropRequested and returns to frame 0.
     * playJump does the same with frame 10 and flyRequested.
     */
    public final void playFall() {
        if (holdCounter < 5) {
            holdCounter++;
            animFrame = 9;
            frameIndex = animFrame;
            sprite.setFrame(frameIndex);
        } else {
            holdCounter = 0;
            game.dropRequested = false;
            resetToIdle();
        }
    }

    public final void playJump() {
        if (holdCounter < 5) {
            holdCounter++;
            animFrame = 10;
            frameIndex = animFrame;
            sprite.setFrame(frameIndex);
        } else {
            holdCounter = 0;
            game.flyRequested = false;
            resetToIdle();
        }
    }

    public final void hit() {
        animFrame = 13;
        frameIndex = animFrame;
        sprite.setFrame(frameIndex);
    }
}
