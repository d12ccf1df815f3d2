/*
 * Draws an about page and lets the user move a selection over three entries: the top ad (0), the
 * privacy link (1) and the bottom ad (2). The user can use keys or taps. The constructor fixes the
 * selection bounds, and paintAbout reads selected to choose which 2-pixel highlight to draw.
 * handleCommand changes selected or opens the chosen entry with platformRequest on the game's
 * MIDlet. handlePointer maps touch areas onto the same handleCommand path, and both keys and touch
 * can send the game back to its menu state.
 */
package calveNia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {

    private SpiderGameCanvas game;
    /**
     * Screen size is copied from ScreenConfig once, when this screen is built, so later changes to
     * ScreenConfig are not seen here.
     */
    int bottomY;
    int screenWidth;
    Font font;
    int selected;
    private int linkIndex;
    private int firstIndex;
    private int lastIndex;
    /**
     * With both flags true the selection runs from firstIndex 0 to lastIndex linkIndex + 1 = 2; a
     * false first flag would start it at 1, and a false second flag would end it at linkIndex.
     */
    private boolean[] enabled;

    public AboutScreen(SpiderGameCanvas game) {
        bottomY = ScreenConfig.height;
        screenWidth = ScreenConfig.width;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        selected = 1;
        linkIndex = 1;
        enabled = new boolean[]{true, true};
        this.game = game;
        if (enabled[0]) {
            firstIndex = 0;
        } else {
            firstIndex = 1;
        }
        if (enabled[1]) {
            lastIndex = linkIndex + 1;
        } else {
            lastIndex = linkIndex;
        }
    }

    final void paintAbout(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(font);
        g.drawString("Amazing Spider Vs Man", screenWidth / 2, SpiderGameCanvas.adBarHeight + 5, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Version: " + "1.0.0", screenWidth / 2, SpiderGameCanvas.adBarHeight + 5 + (font.getHeight() + 5) * 2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Developed By:", screenWidth / 2, SpiderGameCanvas.adBarHeight + 5 + (font.getHeight() + 5) * 3, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Brightleaf Games", screenWidth / 2, SpiderGameCanvas.adBarHeight + 5 + (font.getHeight() + 5) * 4, Graphics.HCENTER | Graphics.TOP);
        g.setColor(255, 255, 255);
        // The privacy line sits one text row above the bottom ad bar, which is the same band
        // handlePointer treats as the link row.
        g.drawString("Read Privacy policy", screenWidth / 2, bottomY - (font.getHeight() + 5) - SpiderGameCanvas.adBarHeight, Graphics.HCENTER | Graphics.TOP);
        // Only one highlight is drawn. It is a yellow bar under the top ad bar, or above the
        // bottom ad bar, when that ad's image exists and the ad is selected. Otherwise it is a
        // white underline below the privacy text, which also shows when an ad entry is selected
        // but its image is null. Any exception here is dropped.
        try {
            if (SpiderGameCanvas.topAdImage != null && selected == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, SpiderGameCanvas.adBarHeight, screenWidth, 2);
            } else if (SpiderGameCanvas.bottomAdImage != null && selected == (linkIndex + 1)) {
                g.setColor(246, 234, 46);
                g.fillRect(0, bottomY - 2 - SpiderGameCanvas.adBarHeight, screenWidth, 2);
            } else {
                g.fillRect(screenWidth / 2 - font.stringWidth("Read Privacy policy") / 2, bottomY - 5 - SpiderGameCanvas.adBarHeight, font.stringWidth("Read Privacy policy"), 2);
            }
        } catch (Exception e) {
        }
        g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), bottomY - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleCommand(int keyCode) {
        switch (keyCode) {
            case -7:
                // back to the menu
                game.state = game.stateMenu;
                break;
            case -6:
                break;
            // Selection wraps: from selected 2 the next step gives 3, which is past lastIndex, so
            // it goes back to firstIndex 0; case -1 likewise wraps 0 round to 2.
            case -2:
                selected++;
                if (selected > lastIndex) {
                    selected = firstIndex;
                }
                break;
            case -1:
                selected--;
                if (selected < firstIndex) {
                    selected = lastIndex;
                }
                break;
            case -5:
                // open the link of the selected entry
                if (selected == 0) {
                    try {
                        game.midlet.platformRequest(SpiderGameCanvas.topAdLink);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                } else if (selected == 1) {
                    try {
                        game.midlet.platformRequest("http://www.studio.example/privacy-policy.html");
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                } else if (selected == (linkIndex + 1)) {
                    try {
                        game.midlet.platformRequest(SpiderGameCanvas.bottomAdLink);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                }
                break;
        }
        return;
    }

    protected final void handlePointer(int x, int y) {
        // Taps in the back image column within 50 pixels of the bottom return to the menu; this
        // test runs first, so it wins over the ad bar test below.
        if (x > screenWidth - SplashCanvas.backImage.getWidth() && y > bottomY - 50) {
            game.state = game.stateMenu;
        } else if ((x > 0 && x < screenWidth && y > bottomY - SpiderGameCanvas.adBarHeight && y < bottomY - SplashCanvas.backImage.getHeight()) || (x > 0 && x < screenWidth - SplashCanvas.backImage.getWidth() && y > bottomY - SpiderGameCanvas.adBarHeight && y < bottomY)) {
            handleCommand(-5);
            return;
        } else if (y >= bottomY - SpiderGameCanvas.adBarHeight - (font.getHeight() + 5) && y < bottomY - SpiderGameCanvas.adBarHeight) {
            handleCommand(-5);
            return;
        } else if (x > 0 && x < screenWidth && y > 0 && y < 50) {
            handleCommand(-5);
            return;
        }
    }
}
