/*
 * Drives the spider selection screen through the Phone helper with taps and key codes. It checks
 * which spider is selected, and how a purchase answered by LinkConfig locks or unlocks a spider.
 * It also checks how the record threads save and load payment records. Purchases are answered with
 * the static LinkConfig.purchaseState, so a test sets it before buying. Tests wait before
 * asserting by polling sprite positions, awaiting a displayable or joining threads.
 */
package calveNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.LinkConfig;

public class SelectionTest {

	/**
	 * Runs after each test to restore the defaults of an unpaid answer with the component present.
	 * These static fields outlive a test, and the unpaid-purchase test relies on the default.
	 */
	@After
	public void unpaid() {
		LinkConfig.purchaseState = 1;
		LinkConfig.componentPresent = true;
	}

	/**
	 * The tap at (110, 130) must switch the menu to state 4; the canvas's selectionScreen field is
	 * then read through Phone.get so tests can inspect its sprites.
	 */
	private static SelectionScreen selection(SpiderGameCanvas menu) throws Exception {
		Phone.tap(110, 130);
		assertEquals(4, menu.state);
		return (SelectionScreen) Phone.get(menu, "selectionScreen");
	}

	/** Waits until the selected spider has slid into view. */
	private static void slid(SelectionScreen selection) throws Exception {
		Sprite[] spiders = (Sprite[]) Phone.get(selection, "spiderSprites");
		// Polls every 50 ms for up to 200 rounds, about 10 s, until the selected sprite's x
		// reaches 0; the assert after the loop fails if it never gets there.
		for (int i = 0; i < 200 && spiders[SelectionScreen.selectedSpider].getX() != 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, spiders[SelectionScreen.selectedSpider].getX());
	}

	/**
	 * Reads the static lockSprites array; in these tests frame 0 shows a spider still locked and
	 * frame 1 one that was bought.
	 */
	private static int lockFrame(int spider) throws Exception {
		return ((Sprite[]) Phone.get(SelectionScreen.class, "lockSprites"))[spider].getFrame();
	}

	@Test
	public void leftAndRightSlideBetweenTheSpidersAndStopAtBothEnds() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		SelectionScreen selection = selection(menu);
		// On the first spider this key leaves the selection at 0, so the list stops at its lower
		// end.
		Phone.key(-3);
		assertEquals(0, SelectionScreen.selectedSpider);
		Phone.tap(220, 250);
		assertEquals(1, SelectionScreen.selectedSpider);
		slid(selection);
		// Each move waits for the slide to finish first. Starting from 1, two presses reach 3 and
		// the third leaves it at 3, the upper end.
		Phone.key(-4);
		slid(selection);
		Phone.key(-4);
		slid(selection);
		Phone.key(-4);
		assertEquals(3, SelectionScreen.selectedSpider);
		// A tap on the left side steps back one spider, from 3 to 2.
		Phone.tap(20, 250);
		assertEquals(2, SelectionScreen.selectedSpider);
		slid(selection);
		// This tap returns to the menu and resets the static selection to 0.
		Phone.tap(20, 300);
		assertEquals(menu.stateMenu, menu.state);
		assertEquals(0, SelectionScreen.selectedSpider);
	}

	@Test
	public void goOnTheFreeSpiderStartsAGameWithTheBluePlayer() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		selection(menu);
		// With the first spider selected, this tap starts play at once with variant code B,
		// without any purchase.
		Phone.tap(230, 300);
		Phone.await(GameCanvas.class);
		assertEquals("B", SpiderGameCanvas.variantCode);
		assertEquals(GameCanvas.STATE_PLAY, GameCanvas.state);
	}

	@Test
	public void anUnpaidPurchaseLeavesTheSpiderLockedAndTheMenuReturns() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		selection(menu);
		Phone.key(-4);
		// Pressing -7 on spider 1 asks LinkConfig to buy it, which answers with the default unpaid
		// state 1; the sleep gives that flow time before the menu is awaited.
		Phone.key(-7);
		Thread.sleep(500);
		assertSame(menu, Phone.await(SpiderGameCanvas.class));
		assertEquals(menu.stateMenu, menu.state);
		// Neither the stored ItemNo1 flag nor the lock frame changes.
		assertFalse(SelectionScreen.isItemPurchased(1));
		assertEquals(0, lockFrame(1));
	}

	@Test
	public void aPaidPurchaseUnlocksTheSpiderForThisAndLaterRuns() throws Exception {
		SpiderGameCanvas menu = Phone.menu(false);
		selection(menu);
		// Set after the screen opens and before buying, so the purchase is answered with state 0,
		// which counts as bought.
		LinkConfig.purchaseState = 0;
		Phone.key(-4);
		Phone.key(-7);
		Thread.sleep(500);
		assertSame(menu, Phone.await(SpiderGameCanvas.class));
		// The purchase is kept both as the ItemNo1 flag in DataStore and as a record in the
		// NIAPExampleMIDlet store; only spider 1 is unlocked, not spider 2.
		assertEquals("true", DataStore.load("ItemNo1"));
		assertFalse(SelectionScreen.isItemPurchased(2));
		assertEquals(1, lockFrame(1));
		RecordStore payments = RecordStore.openRecordStore("NIAPExampleMIDlet", false);
		assertEquals("1214107;0", new String(payments.getRecord(1)));
		payments.closeRecordStore();

		// Spider 1 is now playable, so -7 starts a game with variant code C instead of a purchase.
		SelectionScreen selection = selection(menu);
		Phone.key(-4);
		slid(selection);
		Phone.key(-7);
		Phone.await(GameCanvas.class);
		assertEquals("C", SpiderGameCanvas.variantCode);

		CalveNia game = (CalveNia) MIDletBridge.getCurrentMIDlet();
		// Exits and restarts the MIDlet to check that the purchase lasts: the lock frame stays 1,
		// and the purchase store reloads 1214107 within about 2.5 s of polling.
		Phone.run(() -> game.exitApp());
		CalveNia again = Phone.restart();
		assertEquals(1, lockFrame(1));
		RecordStoreWrapper store = (RecordStoreWrapper) Phone.get(Phone.get(again, "purchaseCanvas"), "purchaseStore");
		for (int i = 0; i < 50 && !store.hasRecord("1214107"); i++) {
			Thread.sleep(50);
		}
		assertTrue("the payment record was loaded again", store.hasRecord("1214107"));
	}

	@Test
	public void productsAreRecordedOnceAndAnAnswerBeforeLoadingIsHandledAfterIt() throws Exception {
		CalveNia game = Phone.startGame();
		PurchaseCanvas purchases = (PurchaseCanvas) Phone.get(game, "purchaseCanvas");
		RecordStoreWrapper store = (RecordStoreWrapper) Phone.get(purchases, "purchaseStore");
		Vector products = (Vector) Phone.get(store, "products");
		// Startup leaves three products. A further query, even one naming 1214113 twice, still
		// leaves three, because products are recorded once.
		assertEquals(3, products.size());
		PurchaseCanvas.getPurchaseManager(purchases).queryProducts(new String[] { "1214113", "1214113" });
		assertEquals(3, products.size());
		assertNotNull(store.findProduct("1214110"));

		// With the callback marked not ready, the paid answer to buying 1214110 is held back. Item
		// 2 counts as purchased only after a RecordLoadThread with a PurchaseCallback has
		// finished.
		Phone.set(purchases, "callbackReady", Boolean.FALSE);
		LinkConfig.purchaseState = 0;
		PurchaseCanvas.getPurchaseManager(purchases).purchase("1214110");
		assertFalse("waits for the records", SelectionScreen.isItemPurchased(2));
		RecordLoadThread load = new RecordLoadThread(store, new PurchaseCallback(purchases));
		load.start();
		load.join();
		assertTrue(SelectionScreen.isItemPurchased(2));
	}

	@Test
	public void withoutThePaymentComponentTheAlertInstallsOrExits() throws Exception {
		LinkConfig.componentPresent = false;
		SpiderGameCanvas menu = Phone.menu(false);
		CalveNia game = (CalveNia) MIDletBridge.getCurrentMIDlet();
		selection(menu);
		Phone.key(-4);
		Phone.key(-7);
		Phone.await(Alert.class);
		Phone.clearRequests();
		Phone.command("Install");
		assertEquals("http://localhost/store/payment-component", Phone.request());
		Phone.command("Exit");
		assertTrue("the MIDlet ended", MIDletBridge.getCurrentMIDlet() != game);
	}

	@Test
	public void aSavedPaymentRecordLoadsBackAndASecondSaveReplacesIt() throws Exception {
		Phone.startGame();
		RecordStoreWrapper saved = new RecordStoreWrapper("Payments");
		// Two saves under the same id, 7 then 9, are each joined so the second surely runs after
		// the first.
		RecordSaveThread save = new RecordSaveThread(saved, "1214110", 7, null);
		save.start();
		save.join();
		save = new RecordSaveThread(saved, "1214110", 9, null);
		save.start();
		save.join();
		// A fresh wrapper loads Payments. Its callback must run, the id reads the last value 9 and
		// an unknown id reads 0. The store holds one record, so the second save replaced the
		// first.
		RecordStoreWrapper loaded = new RecordStoreWrapper("Payments");
		boolean[] called = new boolean[1];
		RecordLoadThread load = new RecordLoadThread(loaded, () -> called[0] = true);
		load.start();
		load.join();
		assertTrue(called[0]);
		assertEquals(9, loaded.getRecordValue("1214110"));
		assertEquals(0, loaded.getRecordValue("1214107"));
		RecordStore records = RecordStore.openRecordStore("Payments", false);
		assertEquals(1, records.getNumRecords());
		records.closeRecordStore();
	}

	@Test
	public void onlyAStoredTrueCountsAsPurchased() throws Exception {
		Phone.startGame();
		// Only the exact stored text "true" counts as purchased; an absent key, "false" and "yes"
		// all read as not bought.
		assertFalse("absent", SelectionScreen.isItemPurchased(3));
		DataStore.save("ItemNo3", "false");
		assertFalse(SelectionScreen.isItemPurchased(3));
		DataStore.save("ItemNo3", "yes");
		assertFalse(SelectionScreen.isItemPurchased(3));
		DataStore.save("ItemNo3", "true");
		assertTrue(SelectionScreen.isItemPurchased(3));
	}
}
