package calveNia;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The payment records: a record store of "key;value" records, the map of key to Integer that
 * RecordLoadThread fills from them, and the products the store listed.
 */
final class RecordStoreWrapper {

	private final String storeName;

	private RecordStore store;

	private final Hashtable map = new Hashtable();

	private final Vector products = new Vector();

	RecordStoreWrapper(String storeName) {
		this.storeName = storeName;
	}

	String getStoreName() {
		return storeName;
	}

	void setStore(RecordStore store) {
		this.store = store;
	}

	RecordStore getStore() {
		return store;
	}

	Hashtable getMap() {
		return map;
	}

	boolean hasRecord(String key) {
		return map.containsKey(key);
	}

	/**
	 * Deletes the key's record from the record store and from the map.
	 */
	void removeRecord(String key) throws RecordStoreException {
		// Opened with create true, so a store not yet made is created empty.
		RecordStore records = RecordStore.openRecordStore(storeName, true);
		RecordEnumeration enumerator = records.enumerateRecords(null, null, false);
		// Every matching record is deleted, not only the first; the enumeration does not track
		// changes.
		while (enumerator.hasNextElement()) {
			int id = enumerator.nextRecordId();
			String str = new String(records.getRecord(id));
			// Matches the bare key or the key followed by ";", so a longer key sharing the prefix,
			// such as "ab;1" for key "a", is kept.
			if (str.equals(key) || str.startsWith(key + ";")) {
				records.deleteRecord(id);
			}
		}
		records.closeRecordStore();
		map.remove(key);
	}

	ProductInfo findProduct(String sku) {
		// The first product with that sku wins; null when none matches.
		for (int i = 0; i < products.size(); i++) {
			ProductInfo p = (ProductInfo) products.elementAt(i);
			if (p.sku.equals(sku)) {
				return p;
			}
		}
		return null;
	}

	void addProduct(ProductInfo p) {
		products.addElement(p);
	}

	/**
	 * The stored value of the key, 0 when absent.
	 */
	int getRecordValue(String key) {
		Integer value = (Integer) map.get(key);
		// Also 0 for a key whose records are not loaded yet.
		return value == null ? 0 : value.intValue();
	}
}
