/*
 * Runs byte operations (encode, decode, digest, convert and verify) by passing them to one
 * EngineDelegate, which the constructor builds from the service identifier. initialize must run
 * once before verify. It accepts only a StorageRecord, keeps that record's DecodeMode and
 * reconfigures the delegate under the shared lock. Error messages come from decodeString, whose
 * key the static initializer sets.
 */
package util.d.dd;

import util.secure.storage.DecodeMode;
import util.secure.storage.StorageRecord;
import util.strings.cipher.CharPermutation;

class DelegatingEngine extends AbstractEngine {
	private static final String emptyString;
	private static final byte[] emptyBytes;
	// Counters that drive the opaque branch checks in every method.
	private static int lastState = 1;
	private static int stateCounter;

	static {
		lastState = 1;
		emptyBytes = new byte[0];
		emptyString = new String(emptyBytes);
		// The key is set here so that decodeString, which every error path uses, never runs before
		// it exists.
		initDecodeKey();
		lastState = (stateCounter + 57) % 128;
	}

	/**
	 * Null until initialize runs; after that it is never null, because a missing mode falls back
	 * to DEFAULT.
	 */
	private DecodeMode settings;

	/**
	 * Built in the constructor, then reconfigured by initialize and prepare with a freshly built
	 * service identifier.
	 */
	private final EngineDelegate decodeHelper;

	private static long decodeKey;

	DelegatingEngine(final String s) throws EngineException {
		super(s);
		decodeHelper = new EngineDelegate(buildServiceIdentifier());
	}

	/**
	 * Works only once: a second call throws. An argument that is not a StorageRecord throws with
	 * code 10901 before anything changes.
	 */
	@Override
	public void initialize(CryptoFactory parameters) throws EngineException {
		if (isInitialized()) {
			throw new EngineException(decodeString("").intern());
		}
		if (!(parameters instanceof StorageRecord)) {
			throw new EngineException(decodeString("").intern(), 10901);
		}

		// The settings and the delegate configuration are written before initialized becomes true,
		// all under the lock.
		synchronized (lock) {
			DecodeMode configured = ((StorageRecord) parameters).getSettings();
			this.settings = configured == null ? DecodeMode.DEFAULT : configured;
			this.decodeHelper.configure(this.buildServiceIdentifier(), parameters);
			initialized = true;
		}
	}

	// Decodes an obfuscated string constant with the static key.
	private static String decodeString(String str) {
		lastState = (stateCounter + 105) % 128;
		char[] charArray = (char[]) ((str != null ? 13 : 48) == 13 ? str.toCharArray() : str);
		long decodeKey_t = decodeKey;
		// The characters are permuted with the key first. The first four permuted characters then
		// act as a mask and are dropped from the result.
		char[] raw = CharPermutation.permute(decodeKey_t, charArray, CharPermutation.mode);
		lastState = (stateCounter + 51) % 128;
		int index = 4;
		for (; (index < raw.length ? 1 : 0) == 1; ++index) {
			// Each later character is XORed with one mask character and with its offset times the
			// key; for index 6 that is raw[2] and 2 * decodeKey.
			raw[index] = (char) ((int) raw[index] ^ (int) raw[index % 4] ^ (index - 4) * decodeKey_t);
		}
		return new String(raw, 4, raw.length - 4);
	}

	/**
	 * Throws unless initialize has run and both arrays are non-null and non-empty. Otherwise it
	 * calls onOperationComplete and returns the delegate's check under the stored settings.
	 */
	@Override
	public boolean verify(byte bytes1[], byte bytes2[]) throws EngineException {
		int state = stateCounter + 69;
		lastState = state % 128;
		boolean ready = this.isInitialized();
		if (state % 2 == 0) {
			int trap = 13 / 0;
		}
		if (!ready) {
			throw new EngineException(decodeString("").intern());
		}
		if ((bytes1 != null ? 89 : 32) == 89) {
			int counter = stateCounter;
			lastState = (counter + 87) % 128;
			if (bytes1.length != 0) {
				lastState = (counter + 3) % 128;
				if ((bytes2 != null ? 0 : 1) == 0) {
					lastState = (stateCounter + 73) % 128;
					if (bytes2.length != 0) {
						boolean ret = this.decodeHelper.check(bytes1, bytes2, this.settings);
						onOperationComplete();
						int next = lastState + 39;
						stateCounter = next % 128;
						if (next % 2 != 0) {
							int trap = 98 / 0;
						}
						return ret;
					}
				}
			}
		}
		throw new EngineException(decodeString("").intern());
	}

	/**
	 * Returns the shared string built from a zero-length byte array.
	 */
	@Override
	protected final String getLabel() {
		int state = stateCounter + 1;
		lastState = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
		stateCounter = (lastState + 45) % 128;
		return DelegatingEngine.emptyString;
	}

	/**
	 * encode, decode, digest and convert each return the matching delegate result unchanged.
	 */
	@Override
	protected final byte[] encode(byte[] bytes) throws EngineException {
		int state = lastState + 55;
		stateCounter = state % 128;
		if (state % 2 != 0) {
			this.decodeHelper.encodeBytes(bytes);
			throw null;
		}
		return this.decodeHelper.encodeBytes(bytes);
	}

	@Override
	protected final byte[] decode(byte[] bytes) throws EngineException {
		lastState = (stateCounter + 35) % 128;
		byte[] result = this.decodeHelper.decodeBytes(bytes);
		int next = lastState + 43;
		stateCounter = next % 128;
		if (next % 2 != 0) {
			int trap = 65 / 0;
		}
		return result;
	}

	@Override
	protected final byte[] digest(byte[] bytes) throws EngineException {
		int state = lastState + 119;
		stateCounter = state % 128;
		byte b[] = this.decodeHelper.digestBytes(bytes);
		if (state % 2 != 0) {
			int trap = 76 / 0;
		}
		int next = lastState + 71;
		stateCounter = next % 128;
		if (next % 2 != 0) {
			((DelegatingEngine) null).superHashCode();
			throw null;
		}
		return b;
	}

	@Override
	protected final byte[] convert(byte[] b) throws EngineException {
		int state = stateCounter + 25;
		lastState = state % 128;
		byte b2[] = this.decodeHelper.convertBytes(b);
		if (state % 2 == 0) {
			int trap = 62 / 0;
		}
		stateCounter = (lastState + 7) % 128;
		return b2;
	}

	/**
	 * No input size limit is imposed at this level.
	 */
	@Override
	protected final int getMaxInputLength() {
		int current = lastState;
		stateCounter = (current + 119) % 128;
		int state = current + 11;
		stateCounter = state % 128;
		if (state % 2 != 0) {
			int trap = 83 / 0;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * The argument is ignored; the delegate is prepared with a newly built service identifier
	 * instead.
	 */
	@Override
	protected final void prepare(String s) throws EngineException {
		stateCounter = (lastState + 37) % 128;
		this.decodeHelper.prepareFor(this.buildServiceIdentifier());
		stateCounter = (lastState + 103) % 128;
	}

	/**
	 * Releases the delegate; the initialized flag is left as it is.
	 */
	@Override
	protected final void shutdown() {
		stateCounter = (lastState + 35) % 128;
		this.decodeHelper.release();
		int state = stateCounter + 51;
		lastState = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
	}

	static void initDecodeKey() {
		decodeKey = -8315819526631791732L;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
