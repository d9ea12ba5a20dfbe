package util.secure.store;

import android.content.Context;

import java.util.List;

import util.storage.database.KeyValueStore;
import util.storage.database.StoreException;

/**
 * The key-value session of an AbstractSecureStore: util.storage.database.KeyValueStore under the
 * names the store uses. A session is opened with beginWrite or beginRead and closed with end.
 */
final class StoreSession extends KeyValueStore {

	StoreSession(String name, String id) {
		super(name, id);
	}

	void beginWrite() throws StoreException {
		verifyState();
	}

	void beginRead() throws StoreException {
		checkWifi();
	}

	void delete(byte[] key) throws StoreException {
		remove(key);
	}

	List<byte[]> keys() throws StoreException {
		return getAll();
	}

	void clearAll() throws StoreException {
		executeTableStatement();
	}

	void reset() throws StoreException {
		executeTableStatementAndClose();
	}

	/**
	 * ageOverNn() without arguments is the CoseMAC0 method that closes the database. Call end
	 * after every beginWrite or beginRead.
	 */
	void end() {
		ageOverNn();
	}

	boolean isSupported(Context context) throws StoreException {
		return isReady(context);
	}
}
