package unnamed;

/**
 * Stand-in for the payment service's answer to a purchase (the payment service can't be had
 * here): the product and the purchase's state.
 */
public final class AdItem {

    private final String productId;
    private final int state;

    AdItem(String productId, int state) {
        this.productId = productId;
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    public final String getProductId() {
        return productId;
    }
}
