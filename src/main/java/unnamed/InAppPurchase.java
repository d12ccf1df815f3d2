/*
 * Wraps a LinkConfig made from the MIDlet and forwards product queries, purchases, restores,
 * support checks and listener registration to it. Each call first checks that the wrapped object
 * exists and throws IllegalStateException otherwise.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class InAppPurchase {

    private LinkConfig sdk = null;

    /**
     * A null midlet raises a checked PaymentException, which sneakyThrow lets escape a constructor
     * that declares no checked exceptions; errors from LinkConfig's constructor pass out the same
     * way.
     */
    public InAppPurchase(MIDlet midlet) {
        try {
            if (midlet == null) {
                throw new PaymentException("MIDlet passed as parameter cannot be null", 1);
            }
            sdk = new LinkConfig(midlet);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void queryProducts(String[] storeCodes) throws PaymentException {
        if (sdk != null) {
            sdk.queryProducts(storeCodes);
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }

    }

    public final boolean isSupported() {
        if (sdk != null) {
            return sdk.isSupported();
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }

    public final void purchase(String storeCode) {

        if (sdk != null) {
            sdk.purchase(storeCode);
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }

    }

    /**
     * A null listener is rejected with PaymentException, rethrown undeclared through sneakyThrow,
     * before the state check runs.
     */
    public final void setListener(AdsListener adsListener) {
        try {
            if (adsListener == null) {
                throw new PaymentException("listener parameter cannot be null", 1);
            }
            if (sdk != null) {
                sdk.setListener(adsListener);
            } else {
                throw new IllegalStateException("Nokia In-App payment library not initialised");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void restorePurchases() {
        if (sdk != null) {
            sdk.restorePurchases();
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
