package calveNia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.AdData;
import unnamed.AdItem;
import unnamed.AdsListener;
import unnamed.InAppPurchase;
import unnamed.PaymentException;

// This class is responsible to get all purchase related data from the payment store .
// It is implementing :
// AdsListener - means that this class can get payment messages from the In App Payment components API.
// CommandListener -  in case that something went wrong with the adds we insert a command .
// ItemCommandListener - not used/needed .


public final class PurchaseCanvas extends Canvas implements AdsListener, CommandListener, ItemCommandListener{

	private CalveNia midlet;
	/**
	 * Static, so the SKUs outlive a single instance. They are refilled only while any slot is
	 * null.
	 */
	private static String[] productIds = new String[3];
	private RecordStoreWrapper purchaseStore = null;
	private InAppPurchase purchaseManager;
	private AdItem pendingCallback = null;
	private boolean callbackReady = false;
	private Alert missingAlert;
	private Display display;
	
	// Constructor. 

	public PurchaseCanvas(CalveNia m){
		// Adding command listener in case we do not have the in app asses.
		setCommandListener(this);
		midlet=m;
		
	}
	
	/**
	 * Must run before showCanvas or startPurchase, which both use purchaseManager. The listener is
	 * attached before the support check.
	 */
	public final void startPurchaseSetup(){
		
		// This is the only reocrd store that will be needed.
		// used for saving client purchase informed.
		purchaseStore = new RecordStoreWrapper("NIAPExampleMIDlet");			
		
		// Creating an instance to the payment cmp.
		purchaseManager = new InAppPurchase(midlet);
		// The listener will take the messages from the pay store and update our 
		// internal record store
		purchaseManager.setListener(this);
		
		// If product is not available .
		if(!purchaseManager.isSupported())
		{
			// Returning here skips the product query and the record load, so callbackReady stays
			// false.
			showMissingComponentAlert();
			return;
		}
		
		// Populate here your product SKU`s
		if((productIds[0]==null)||(productIds[1]==null)||(productIds[2]==null)){
			// Order matters: these SKUs map to spiders 1, 2 and 3 in handlePurchase and in
			// SelectionScreen's -7 handler.
			productIds[0]="1214107";
			productIds[1]="1214110";
			productIds[2]="1214113";
		}
		
		// Query the products; the results arrive in onAdsReceived.
		
		try {		
			purchaseManager.queryProducts(productIds);	
			// The load runs on its own thread and runs the PurchaseCallback only after the map is
			// filled.
			RecordLoadThread t = new RecordLoadThread(purchaseStore,new PurchaseCallback(this));
			t.start();	
	} 
		catch (PaymentException e) {				
			e.printStackTrace();			
		}
		
	}// End of startPuarchaseSetup.

	// show canvas. 
	public final void showCanvas(){
		display = Display.getDisplay(midlet);
		display.setCurrent(this);
		// Support is checked again on every show, so the alert reappears each time.
		if(!purchaseManager.isSupported())
		{
			showMissingComponentAlert();
		}
		
	}
	
	// Displays the alert when the client do not have In App Asses.
	private void showMissingComponentAlert()
	{
		missingAlert = new Alert("Missing component","You need to install Nokia In App Payment support to use this application!",null,AlertType.CONFIRMATION);
		Command installCmd = new Command("Install", Command.OK, 1);
		Command exitCmd = new Command("Exit", Command.CANCEL, 2);
		missingAlert.addCommand(installCmd);
		missingAlert.addCommand(exitCmd);
		missingAlert.setTimeout(Alert.FOREVER);
		missingAlert.setCommandListener(new PurchaseAlertListener(this,installCmd, exitCmd));
		
		// This canvas is made current first so it is the displayable beneath the alert.
		display = Display.getDisplay(midlet);
		display.setCurrent(this);
		display.setCurrent(missingAlert);
	}
	
	// Called when store returns assets.
	public final void onAdsReceived(AdData[] ads){
		// Getting info for each asset.
		for(int i=0;i<ads.length;++i){
			
			AdData ad = ads[i];			
			System.out.println("Product Data Received  - -  - - "+ads[i].getTitle()+"  "+ads[i].getSku()+"  "+ads[i].getPrice());
			
			// Checking if this product exists on our record store .			
			ProductInfo p = purchaseStore.findProduct(ad.getSku());
						
			// Product not exist , adding it to store .			
			if(p ==null){
				p = new ProductInfo();
				p.sku = ad.getSku();
				purchaseStore.addProduct(p);			
			}

		}

	}// End of onAdReceived
	
	// this is the actual purchase.
	public final void onAdReceived(AdItem ad){
		if(callbackReady)
		{
			handlePurchase(ad);
		}		
		else
		{	
			pendingCallback = ad;
		}		
	}
	
    private void handlePurchase(AdItem ai)
	{
    	// Only states 0 and 2 are acted on; any other state is ignored.
    	if (ai.getState() == 0 || ai.getState() == 2) {
			try
			{
				String productId = ai.getProductId();
				
				// Loading the data about this product from the store.
				int count = purchaseStore.getRecordValue(productId);
				
				// Saving into record store that this user bought this product .
				RecordSaveThread t = new RecordSaveThread(purchaseStore, productId, count,null);
				t.start();
				// Maps the SKU to a spider index. An unrecognised SKU marks item 0 instead.
				if("1214107".equals(productId)){
					SelectionScreen.setItemPurchased(1);
				}
				else if("1214110".equals(productId)){
					SelectionScreen.setItemPurchased(2);
				}				
				else if("1214113".equals(productId)){
					SelectionScreen.setItemPurchased(3);
				}
				else {
					SelectionScreen.setItemPurchased(0);
				}
				SelectionScreen.updateLocks();
			}
			catch(Exception e)
			{
				// Errors here are printed only; a flag saved above stays saved.
				System.out.println("Exception  in handlePurchase - - - - "+e);
			}
    	}
    	
	}

	public final void commandAction(Command c, Item item)
	{
		return;
	}
	// Triggers the purchase process.
	public final void startPurchase(final String sku){
		try {
			makePurchase(sku);
		} catch (Exception e) {
			System.out.println("exception in purchaseStart"+e);
		}
		
		
	}
	
	/**
	 * Runs the purchase on its own thread so the caller's input thread returns at once.
	 */
	private void makePurchase(String sku){
		try {
			new PurchaseThread(this, sku).start();
		} catch (Exception e) {
			System.out.println("exception in makepurchase"+e);
		}
	}
	
	// --------------------------- dont care functions ------------
	public final void commandAction(Command command, Displayable displayable) {
		
	}
	protected final void paint(Graphics g) {
		
	}
	
	// --------------------------- helpers for the purchase callbacks ------------
	static boolean markCallbackReady(PurchaseCanvas canvas, boolean ready) {
		canvas.callbackReady = true;
		return true;
	}
	
	static AdItem getPendingCallback(PurchaseCanvas canvas) {
		return canvas.pendingCallback;
	}
	
	static void processPurchase(PurchaseCanvas canvas, AdItem ai) {
		canvas.handlePurchase(ai);
	}
	
	static InAppPurchase getPurchaseManager(PurchaseCanvas canvas) {
		return canvas.purchaseManager;
	}
	
	static CalveNia getMidlet(PurchaseCanvas canvas) {
		return canvas.midlet;
	}
}
