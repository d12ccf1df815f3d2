package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service, which can't be had here. It uses no network: fetchAds answers at
 * once with one ad made from the constructor's arguments, a blank banner and a click address on
 * this machine that carries the app id.
 */
public final class AdsClient {

    public static String adLabel = "Advertisement";

    /** Error code for a missing app id. */
    private static final int NO_APP_ID = 1;

    private static final int BANNER_HEIGHT = 30;

    private final MIDlet midlet;
    private final String appId;
    private final int width;
    private final AdsCallback callback;

    public AdsClient(MIDlet midlet, String appId, int width, int height, AdsCallback callback,
            String platform, String test) {
        this.midlet = midlet;
        this.appId = appId;
        this.width = width;
        this.callback = callback;
    }

    public final void fetchAds() {
        if (appId == null || appId.length() == 0) {
            callback.adsReceivedError(NO_APP_ID);
            return;
        }
        Vector ad = new Vector();
        ad.addElement(Image.createImage(width, BANNER_HEIGHT));
        ad.addElement("http://localhost/ads/click?app=" + appId);
        ad.addElement("Ad for " + appId);
        ad.addElement("Sample ad");
        callback.adsReceived(ad);
    }

    /**
     * Hands the address to the MIDlet's platformRequest; a null address does nothing.
     */
    public final void openUrl(String url) {
        if (url == null) {
            return;
        }
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            System.out.println("Cannot open " + url + " " + e);
        }
    }
}
