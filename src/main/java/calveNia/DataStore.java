package calveNia;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Key/value store on the phone's record store: each key is a record store holding its value as
 * record 1.
 */
final class DataStore {

	static synchronized void save(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes();
			// A store just created is empty; the first addRecord then gets id 1, which later saves
			// overwrite and load reads.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("Exception in save " + key + " " + e);
		}
	}

	/**
	 * Gives "" for a key never saved.
	 */
	static synchronized String load(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, false);
			String value = new String(store.getRecord(1));
			store.closeRecordStore();
			return value;
		} catch (RecordStoreNotFoundException e) {
			// Opening without create throws this for a key never saved, so it gives "" with no log
			// line.
			return "";
		} catch (RecordStoreException e) {
			System.out.println("Exception in load " + key + " " + e);
			return "";
		}
	}
}
