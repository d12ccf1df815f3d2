package unnamed;

/**
 * Stand-in for the payment service's product data (the payment service can't be had here).
 */
public final class AdData {

    private final String sku;
    private final String title;
    private final String price;

    AdData(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSku() {
        return sku;
    }

    public final String getPrice() {
        return price;
    }
}
