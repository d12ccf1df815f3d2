package calveNia;

import unnamed.AdItem;

/**
 * Run by RecordLoadThread once the payment records are loaded: from then on purchase answers are
 * handled at once, and one that came before is handled now.
 */
final class PurchaseCallback implements Runnable {

	private final PurchaseCanvas canvas;

	PurchaseCallback(PurchaseCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		// Marked ready before the pending answer is read, so an answer arriving from now on is
		// handled at once.
		PurchaseCanvas.markCallbackReady(canvas, true);
		AdItem pending = PurchaseCanvas.getPendingCallback(canvas);
		if (pending != null) {
			PurchaseCanvas.processPurchase(canvas, pending);
		}
	}
}
