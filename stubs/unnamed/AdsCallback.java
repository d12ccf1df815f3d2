package unnamed;

import java.util.Vector;

/**
 * Stand-in for the ad service's callback (the ad service can't be had here): the answer to
 * AdsClient.fetchAds.
 */
public interface AdsCallback {

    /**
     * Element 0 the banner Image, 1 the click address, 2 a text, 3 the header text.
     */
    void adsReceived(Vector ad);

    void adsReceivedError(int errorCode);
}
