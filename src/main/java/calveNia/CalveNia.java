/*
 * Entry point of the MIDlet. The constructor copies three application properties into static
 * fields, builds every canvas, and starts the purchase setup, whose exceptions are only printed.
 * The static ScreenNo chooses what startApp and showCurrentScreen display: 0 shows the menu
 * canvas, 1 the main menu, 2 the help canvas and 3 the game. showMainMenu and startGame set
 * ScreenNo, so a later startApp reopens the same screen.
 */
package calveNia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CalveNia extends MIDlet {

    private SplashCanvas splashCanvas;
    private MenuCanvas menuCanvas;
    private SpiderGameCanvas mainMenu;
    private GameCanvas playCanvas;
    private PurchaseCanvas purchaseCanvas;

    public static CalveNia instance;
    public static int ScreenNo;

    static String appId = "";
    public static String isSoundOn = "";
    public static String store = "";

    public CalveNia() {
        // getAppProperty returns null for a property the descriptor lacks, so a missing key
        // replaces the empty-string default with null.
        this.appId = this.getAppProperty("App-ID");
        this.isSoundOn=this.getAppProperty("IsSoundOn");
        this.store = this.getAppProperty("store");
        instance = this;
        ScreenNo = 0;

        // The purchase canvas is created first because the SpiderGameCanvas constructor below
        // receives it.
        purchaseCanvas=new PurchaseCanvas(this);
        menuCanvas=new MenuCanvas();
        splashCanvas = new SplashCanvas(this);
        mainMenu = new SpiderGameCanvas(this,purchaseCanvas);
        playCanvas = new GameCanvas(this);
        

        try {
            purchaseCanvas.startPurchaseSetup();
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }

    }

    protected final void showCurrentScreen() {
        if (ScreenNo == 1) {
            showMainMenu();
        } else if (ScreenNo == 2) {
            showHelpScreen();
        } else if (ScreenNo == 3) {
            startGame();
        } else {
            Display.getDisplay(this).setCurrent(splashCanvas);
        }
    }

    public void constructorMainApp() {
    }

    public void startApp() {

        // On first start this shows the menu canvas, not the splash canvas that showCurrentScreen
        // uses for the same value.
        if (ScreenNo == 0) {
            menuCanvas.activate(this, true);
            Display.getDisplay(this).setCurrent(this.menuCanvas);
        } else if (ScreenNo == 1) {
            showMainMenu();
        } else if (ScreenNo == 2) {
            showHelpScreen();
        } else if (ScreenNo == 3) {
            startGame();
        }

    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * The help screen reuses playCanvas and leaves ScreenNo unchanged.
     */
    private void showHelpScreen() {
        Display.getDisplay(this).setCurrent(playCanvas);
    }

    final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

    final void showMainMenu() {
        this.ScreenNo = 1;
        mainMenu.state = mainMenu.stateMenu;
        Display.getDisplay(this).setCurrent(mainMenu);

    }

    final void startGame() {
        this.ScreenNo = 3;
        // The canvas is reset before its state is set to play, so each start begins from reset
        // values.
        playCanvas.reset();
        playCanvas.state = GameCanvas.STATE_PLAY;
        Display.getDisplay(this).setCurrent(playCanvas);

    }

    public void openUrl(String link) {
        System.out.println("oepn URL" + link);
        // Any failure of platformRequest is swallowed and no feedback is shown.
        try {
            this.platformRequest(link);
        } catch (Exception e) {
        }
    }
}
