package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the payment service, which can't be had here. It reports the component present,
 * lists every product asked for, restores nothing and answers every purchase unpaid. Only a
 * test's own call changes the two answers below; with the component missing a purchase fails.
 */
public final class LinkConfig {

    /**
     * The state a purchase is answered with; 1 is a failed, unpaid purchase (only 0 and 2 count
     * as bought).
     */
    public static int purchaseState = 1;

    public static boolean componentPresent = true;

    private AdsListener listener;

    public LinkConfig(MIDlet midlet) {
    }

    public final void setListener(AdsListener listener) {
        this.listener = listener;
    }

    public final boolean isSupported() {
        return componentPresent;
    }

    /**
     * Answers with one product per SKU, its title and price derived from the SKU.
     */
    public final void queryProducts(String[] skus) {
        AdData[] products = new AdData[skus.length];
        for (int i = 0; i < skus.length; i++) {
            products[i] = new AdData(skus[i], "Product " + skus[i], "0." + skus[i].substring(skus[i].length() - 2));
        }
        listener.onAdsReceived(products);
    }

    public final void purchase(String sku) {
        if (!componentPresent) {
            throw new IllegalStateException("payment component missing");
        }
        listener.onAdReceived(new AdItem(sku, purchaseState));
    }

    public final void restorePurchases() {
    }
}
