/*
 * Receives ad results, either one AdItem or an AdData array.
 */
package unnamed;

public interface AdsListener {
public abstract void onAdReceived(AdItem param1) ;
public abstract void onAdsReceived(AdData[] param1) ;
}
