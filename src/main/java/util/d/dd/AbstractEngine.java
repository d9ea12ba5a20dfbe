package util.d.dd;

import util.secure.store.AbstractSecureStore;
import util.secure.store.SecureStoreException;

/**
 * util.secure.store.AbstractSecureStore seen as an engine: a subclass supplies initialize,
 * verify and the engine hooks below, and each store hook runs the engine hook it stands for.
 * The store counts as open while the engine is initialized.
 */
public abstract class AbstractEngine extends AbstractSecureStore implements StorageKey {
	/**
	 * Same object as the store's LOCK, so the update of opened in onOperationComplete is
	 * serialized with any code of the store that holds that lock.
	 */
	protected final Object lock = LOCK;
	protected boolean initialized;

	protected AbstractEngine(String id) {
		super(id);
	}

	public abstract void initialize(CryptoFactory parameters) throws EngineException;

	protected abstract String getLabel();

	protected abstract byte[] encode(byte[] data) throws EngineException;

	protected abstract byte[] decode(byte[] data) throws EngineException;

	protected abstract byte[] digest(byte[] data) throws EngineException;

	protected abstract int getMaxInputLength();

	protected abstract void prepare(String identifier) throws EngineException;

	protected abstract void shutdown();

	protected final boolean isInitialized() {
		return initialized;
	}

	// Publishes the engine state after an operation: the store is open exactly while the engine
	// is initialized.
	protected final void onOperationComplete() {
		synchronized (lock) {
			opened = initialized;
		}
	}

	/**
	 * If initialize throws, onOperationComplete is skipped and opened keeps its previous value.
	 */
	@Override
	public final void setStructure(CryptoFactory structure) throws SecureStoreException {
		initialize(structure);
		onOperationComplete();
	}

	@Override
	protected final String serviceName() {
		return getLabel();
	}

	// Item identifiers are digested, and convert turns a digest back into the identifier.
	@Override
	protected final byte[] wrapKey(byte[] data) throws SecureStoreException {
		return digest(data);
	}

	@Override
	protected final byte[] wrapValue(byte[] data) throws SecureStoreException {
		return encode(data);
	}

	@Override
	protected final byte[] unwrap(byte[] data) throws SecureStoreException {
		return decode(data);
	}

	@Override
	protected final int maxLength() {
		return getMaxInputLength();
	}

	@Override
	protected final void bindService(String identifier) throws SecureStoreException {
		prepare(identifier);
	}

	/**
	 * initialized is cleared before shutdown runs, so a shutdown that throws still leaves the
	 * engine uninitialized. opened is not changed here.
	 */
	@Override
	protected final void lockSession() {
		initialized = false;
		shutdown();
	}
}
