package calveNia;

/**
 * Asks the payment service for one product, then brings the player back to the main menu from the
 * blank purchase canvas.
 */
final class PurchaseThread extends Thread {

	private final PurchaseCanvas canvas;

	private final String sku;

	PurchaseThread(PurchaseCanvas canvas, String sku) {
		this.canvas = canvas;
		this.sku = sku;
	}

	public final void run() {
		PurchaseCanvas.getPurchaseManager(canvas).purchase(sku);
		// Runs on this thread only after purchase returns.
		PurchaseCanvas.getMidlet(canvas).showMainMenu();
	}
}
