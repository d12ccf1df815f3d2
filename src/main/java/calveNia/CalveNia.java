package calveNia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CalveNia extends MIDlet {

    private SplashCanvas splashCanvas;
    private MenuCanvas menuCanvas;
    private SpiderGameCanvas gameCanvas;
    private GameCanvas aboutCanvas;
    private PurchaseCanvas purchaseCanvas;

    public static CalveNia Jigsaw;
    public static int ScreenNo;

    static String appId = "";
    public static String isSoundOn = "";
    public static String store = "";

    public CalveNia() {
        this.appId = this.getAppProperty("App-ID");
        this.isSoundOn=this.getAppProperty("IsSoundOn");
        this.store = this.getAppProperty("store");
        Jigsaw = this;
        ScreenNo = 0;

        purchaseCanvas=new PurchaseCanvas(this);
        menuCanvas=new MenuCanvas();
        splashCanvas = new SplashCanvas(this);
        gameCanvas = new SpiderGameCanvas(this,purchaseCanvas);
        aboutCanvas = new GameCanvas(this);
        

        try {
            purchaseCanvas.startPurchaseSetup();
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }

    }

    protected final void showCurrentScreen() {
        if (ScreenNo == 1) {
            showGameScreen();
        } else if (ScreenNo == 2) {
            showHelpScreen();
        } else if (ScreenNo == 3) {
            showAboutScreen();
        } else {
            Display.getDisplay(this).setCurrent(splashCanvas);
        }
    }

    public void constructorMainApp() {
    }

    public void startApp() {

        if (ScreenNo == 0) {
            menuCanvas.activate(this, true);
            Display.getDisplay(this).setCurrent(this.menuCanvas);
        } else if (ScreenNo == 1) {
            showGameScreen();
        } else if (ScreenNo == 2) {
            showHelpScreen();
        } else if (ScreenNo == 3) {
            showAboutScreen();
        }

    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    private void showHelpScreen() {
        Display.getDisplay(this).setCurrent(aboutCanvas);
    }

    final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

    final void showGameScreen() {
        this.ScreenNo = 1;
        gameCanvas.state = gameCanvas.stateMenu;
        Display.getDisplay(this).setCurrent(gameCanvas);

    }

    final void showAboutScreen() {
        this.ScreenNo = 3;
        aboutCanvas.reset();
        aboutCanvas.state = GameCanvas.STATE_PLAY;
        Display.getDisplay(this).setCurrent(aboutCanvas);

    }

    public void iOpenUrl(String link) {
        System.out.println("oepn URL" + link);
        try {
            this.platformRequest(link);
        } catch (Exception e) {
        }
    }
}
