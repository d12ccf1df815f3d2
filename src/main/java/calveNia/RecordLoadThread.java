package calveNia;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Opens the store, fills the wrapper's map from "key;value" records, closes the store, then runs
 * the callback.
 */
final class RecordLoadThread extends Thread{
	private final RecordStoreWrapper recordStore;
	private final Runnable callback;

	RecordLoadThread(RecordStoreWrapper wrapper, Runnable theCallback){			
		recordStore = wrapper;
		callback = theCallback;				
	}
		
	public final void run(){			
			
			// Open record store .		   
			try {
				recordStore.setStore(RecordStore.openRecordStore(recordStore.getStoreName(), true));
			
				// Extract all records
				RecordEnumeration enumerator = recordStore.getStore().enumerateRecords(null, null,false);
				while(enumerator.hasNextElement())
				{
					// Convert the byte array to string.
					String str = new String(enumerator.nextRecord());
					
					// Extract key / value .
					int index = str.indexOf(";");
					// A record with no ';' counts as the key with value 1.
					if(index==-1){
						// Just a key without value.
						recordStore.getMap().put(str,new Integer(1));
						continue;
					}
					
					// Sanity check.
					if(!(str.length()>(index+1)))
						continue;
					
					// Put to map
					String key = str.substring(0, index);
					String s = str.substring(index+1);
					// A non-numeric value throws NumberFormatException, which the
					// RecordStoreException handler does not catch, so the thread ends before the
					// callback.
					Integer value = Integer.valueOf(s);
					recordStore.getMap().put(key,value);					
				}
				
				recordStore.getStore().closeRecordStore();
				
				// Runs only after a successful load and close. On a RecordStoreException it never
				// runs.
				callback.run();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		 	
	}//End of run.

}
