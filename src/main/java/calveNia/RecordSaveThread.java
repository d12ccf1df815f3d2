/*
 * Background write of one key;value pair. It removes any existing record for the key through the
 * wrapper, updates the wrapper's in-memory map, and appends the text "key;value" as bytes to the
 * record store it opens by name. It then closes the store and runs the optional callback.
 */
package calveNia;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordSaveThread extends Thread{
	private final RecordStoreWrapper recordStore;
	private final String key;
	private final int value;
	private final Runnable callback;
						
	RecordSaveThread(RecordStoreWrapper wrapper,String theKey,int theValue, Runnable theCallback){
		recordStore = wrapper;
		key = theKey;
		value = theValue;
		callback = theCallback;
	}
	
	public final void run(){
				
		// If record already exist - remove it
		if(recordStore.hasRecord(key)){
			try {
				recordStore.removeRecord(key);
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		
		// Add a new record .		
		Integer iValue = new Integer(value);
		// The map is updated before the store is written, so readers of the map see the new value
		// even if the write below fails.
		recordStore.getMap().put(key,iValue);
		String str = key + ";" + iValue.toString();
		
		try {
			recordStore.setStore(RecordStore.openRecordStore(recordStore.getStoreName(), true));
			byte[] rec = str.getBytes();
			recordStore.getStore().addRecord(rec,0,rec.length);
			recordStore.getStore().closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} 
				 	
		// Callback if needed .
		if(callback!=null){
			callback.run();
		 }
					
	}//End of run.

}
