/*
 * Abstract base for a byte-keyed store that routes every operation to one StoreSession. Each
 * public operation checks the open flag and validates its input: keys must be non-empty and at
 * most 64 bytes, and values at most maxLength(). It then passes keys and values through subclass
 * hooks and takes the static LOCK. Inside the lock it opens a read or write phase, makes one
 * session call and ends the phase in a finally block. Error messages are built by decodeChars from
 * static tables that the static initializer fills, and the static counters stateIndex and altIndex
 * are rewritten along most paths.
 */
package util.secure.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import util.d.dd.ContextInitializer;
import util.d.dd.SecretBytes;

public abstract class AbstractSecureStore
	implements SecureStore
{

	/**
	 * Transform applied to every key before it reaches the session, in process, decrypt and
	 * remove, so one input must always map to the same stored key.
	 */
	protected abstract byte[] wrapKey(byte[] data)
	throws SecureStoreException;


	/**
	 * Transform applied only to values in process; its output is what session.put stores.
	 */
	protected abstract byte[] wrapValue(byte[] data)
			throws SecureStoreException;

	/**
	 * Also called from the constructor, which runs before subclass fields are assigned, so
	 * implementations should not read their own instance fields.
	 */
	protected abstract String serviceName();

	/**
	 * Inclusive upper bound on value length, enforced by checkLimit.
	 */
	protected abstract int maxLength();

	/**
	 * Prefix of the identifier that buildServiceIdentifier makes, and the second argument given to
	 * the session.
	 */
	private final String serviceId;
	/**
	 * Only checkSupport touches the session outside LOCK; every other call happens between a begin
	 * and end under LOCK.
	 */
	protected final StoreSession session;
	/**
	 * Nothing in this class sets this to true, so a subclass must set it before any guarded
	 * operation will succeed.
	 */
	protected boolean opened;
	/**
	 * Static, so session access is serialized across all instances of every subclass.
	 */
	protected static final Object LOCK = new Object();

	/**
	 * logout calls this under LOCK with buildServiceIdentifier() before it resets the session.
	 */
	protected abstract void bindService(String identifier)
			throws SecureStoreException;

	/**
	 * getCertificates maps each raw session key through this before adding it to the result.
	 */
	protected abstract byte[] convert(byte[] data)
			throws SecureStoreException;

	/**
	 * decrypt applies this to the value returned by session.get.
	 */
	protected abstract byte[] unwrap(byte[] data)
			throws SecureStoreException;

	/**
	 * resetState calls this under LOCK after opened has been cleared.
	 */
	protected abstract void lockSession();

	/**
	 * Joins serviceId, one decoded separator character and serviceName() in that order.
	 */
	protected final String buildServiceIdentifier() {
		String prefix = serviceId;
		String infix = decodeChars('\uda30', 0, 1).intern();
		String name =  serviceName();
		String serviceIdentifier = prefix + infix + name;
		int i = altIndex;
		stateIndex = (((i | 101) << 1) - (i ^ 101)) % 128;
		return serviceIdentifier;
	}



	/**
	 * serviceName() is called here before the subclass constructor body runs, and it names the
	 * session.
	 */
	protected AbstractSecureStore(String id) {
		serviceId = id;

		String name = serviceName();
		session = new StoreSession(name, id);


	}

	/**
	 * The result is just opened; the counter arithmetic around the read does not affect it.
	 */
	@Override
	public final boolean isOpen() {

		int i = stateIndex;
		int ored = i | 43;
		altIndex = ((ored << 1) - (i ^ 43)) % 128;

		boolean result = opened;

		int current = altIndex;
		int low = current ^ 3;
		stateIndex = (((current & 3) << 1) + low) % 128;

		return result;
	}


	/**
	 * Both inputs are wrapped before LOCK is taken, so a failing transform leaves the session
	 * unchanged.
	 */
	@Override
	public final void process(byte[] commitment, byte[] encryptedData)
			throws SecureStoreException {

		if (!this.isOpen()) {
			throw new SecureStoreException(decodeChars('\0', 1, 54).intern());
		}
		// An empty key or value fails with error code 10301 before any length check runs.
		if (SecretBytes.isEmpty(commitment) || SecretBytes.isEmpty(encryptedData)) {
			throw new SecureStoreException(decodeChars('\u6497', 55, 46).intern(), 10301);
		}

		// The key limit is checked first, so an oversized key is reported even if the value is
		// also too long.
		checkLength(commitment);
		checkLimit(encryptedData);

		byte[] wrappedCommitment = wrapKey(commitment);
		byte[] wrappedData = wrapValue(encryptedData);


		synchronized(LOCK)
		{
			session.beginWrite();
			try {
				session.put(wrappedCommitment, wrappedData);
			}
			finally {
				session.end();
			}
		}

	}

	// decodes an embedded string from keyChars
	private static String decodeChars(char subtractIt, int multipleOfTwo, int length) {
		// Builds length chars from keyChars starting at multipleOfTwo. altIndex does not change
		// inside the loop, so one branch is used for the whole call. In the even branch each char
		// is keyChars[start+i] ^ (i*keyMask) ^ subtractIt, truncated to 16 bits; for i=0 this is
		// keyChars[start] ^ subtractIt.
		int i = altIndex;
		stateIndex = (i + 37) % 128;


		char[] outputStr = new char[length];

		int i2 = 0;

		while (i2 < length) {
			int j = altIndex + 41;
			stateIndex = j % 128;
			if (j % 2 != 0) {
				outputStr[i2] = (char) ((keyChars[multipleOfTwo << i2] ^ (i2 + keyMask)) + subtractIt);
				i2 += 82;
			} else {
				outputStr[i2] = (char) (keyChars[i2 + multipleOfTwo] ^ i2 * keyMask ^ subtractIt);
				i2++;
			}
		}
		return new String(outputStr);
	}

	// rolling counters updated alongside most calls
	private static int altIndex = 1;

	/**
	 * Character table read only by decodeChars.
	 */
	private static char[] keyChars;
	private static long keyMask;
	/**
	 * Byte table read by decodeBytes and by the reflective lookups in getCertificates and
	 * fillBuffer.
	 */
	private static byte[] keyBytes = null;
	/**
	 * fillBuffer derives a start index from this: 91 & 6 = 2.
	 */
	private static int keyIndex = 91;
	private static int stateIndex;

	/**
	 * Uses the same wrapKey as process, so a value stored there under a key is found here. An
	 * empty key fails with code 10307.
	 */
	@Override
	public final byte[] decrypt(byte[] encryptedData)
			throws SecureStoreException {

		if (!this.isOpen()) {
			throw new SecureStoreException(decodeChars('\0', 1, 54).intern());
		}
		if (SecretBytes.isEmpty(encryptedData)) {
			throw new SecureStoreException(decodeChars('\u6497', 55, 46).intern(), 10307);
		}
		checkLength(encryptedData);
		byte[] wrappedData = wrapKey(encryptedData);

		synchronized(LOCK)
		{
			session.beginRead();
			try {
				return unwrap(session.get(wrappedData));
			}
			finally {
				session.end();
			}
		}

	}

	/**
	 * Creates the result list reflectively from a decoded class name. It then walks session.keys()
	 * under a read phase and adds convert(key) for each key through a one-argument method found by
	 * a decoded name. If keys() returns null, the list is returned empty.
	 */
	@Override
	public final ArrayList<byte[]> getCertificates()
			throws SecureStoreException {

		 try {
			 if (!this.isOpen()) {
				 throw new SecureStoreException(decodeChars('\0', 1, 54).intern());
			 }
			 final int length = 4;
			 ArrayList<byte[]> list;
			 try {
				 byte classStart = (byte) keyBytes[8];
				 // keyBytes[4] | -1 is always -1, so classLength is keyBytes[4] - 1; for example,
				 // 5 gives 4.
				 byte mask = (byte) (keyBytes[length] | 0xFFFFFFFF);
				 byte classLength = (byte) ((keyBytes[length] & (~0)) + mask);

				 list =
						 (ArrayList) Class.forName(decodeBytes(classStart, classLength, keyBytes[length])).getDeclaredConstructor(null).newInstance(null);
			 } catch (Throwable throwable) {
				 // Rethrows the wrapped cause, such as the target of an InvocationTargetException,
				 // so callers see the underlying exception.
				 Throwable cause = throwable.getCause();
				 if (cause != null) {
					 throw cause;
				 }
				 throw throwable;
			 }
			 synchronized(LOCK)
			 {
				 session.beginRead();
				 try {
					 List extCerts = session.keys();
					 if (extCerts != null) {
						 for (Object obj : extCerts) {
							 byte[] certificate = convert((byte[]) obj);

							 try {
								 Object[] encodedCertArray = new Object[1];
								 encodedCertArray[0] = certificate;
								 byte classStart = (byte) keyBytes[8];
								 byte mask = (byte) (keyBytes[length] | 0xFFFFFFFF);
								 byte classLength = (byte) ((keyBytes[length] & (~0)) + mask);
								 Class clazz = Class.forName(decodeBytes(classStart, classLength, keyBytes[length]));
								 // methodStart is ~b + 2b = b - 1. methodLength is methodStart |
								 // 0x10, and methodSeed is b - 1. With b = 5 these are 4, 20 and
								 // 4.
								 byte methodStart = (byte) ((~keyBytes[length]) + ((keyBytes[length] & (~0)) << 1));
								 byte methodLength = (byte) (methodStart ^ 0x10 | methodStart & 0x10);
								 byte methodSeed = (byte) ((keyBytes[length] & (~0)) + (keyBytes[length] | 0xFFFFFFFF));
								 (clazz.getMethod(decodeBytes(methodStart, methodLength, methodSeed), Object.class)).invoke(list, encodedCertArray);
							 } catch (Throwable throwable) {
								 Throwable cause = throwable.getCause();
								 if (cause != null) {
									 throw cause;
								 }
								 throw throwable;
							 }
						 }
					 }
				 }
				 finally {
					 session.end();
				 }

			 }
			 return list;
		 } catch (Throwable throwable) {
			 // Rethrows the caught exception unchanged, so checked exceptions escape without
			 // wrapping.
			 throw bytestodecode(throwable);
		 }

	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException bytestodecode(Throwable throwables) throws T {
		throw (T) throwables;
	}

	/**
	 * Succeeds only when open; otherwise it throws without touching the session.
	 */
	@Override
	public final void clear()
			throws SecureStoreException {

		if (this.isOpen()) {
			synchronized(LOCK)
			{
				session.beginWrite();
				try {
					session.clearAll();
				}
				finally {
					session.end();
				}
			}


		} else {
			throw new SecureStoreException(decodeChars('\0', 1, 54).intern());
		}
	}

	/**
	 * Gets the Context from the ContextInitializer singleton and asks the session. It does not
	 * check the open flag.
	 */
	@Override
	public final boolean checkSupport()
			throws SecureStoreException {
		final int i = altIndex + 89;
		stateIndex = i % 128;

		Context context = ContextInitializer.getInstance().getContext();

		boolean encryptionEnabled = session.isSupported(context);

		int current = altIndex;

		int carry = (current & 7) << 1;
		int next = (current ^ 7) + carry;
		stateIndex = next % 128;
		if (next % 2 != 0) {
			throw null;
		}

		return encryptionEnabled;
	}

	/**
	 * An empty key fails with code 10307, the same code decrypt uses.
	 */
	@Override
	public final void remove(byte[] commitment)
			throws SecureStoreException {

		if (!this.isOpen()) {
			throw new SecureStoreException(decodeChars('\0', 1, 54).intern());
		}
		if (SecretBytes.isEmpty(commitment)) {
			throw new SecureStoreException(decodeChars('\u6497', 55, 46).intern(), 10307);
		}

		checkLength(commitment);

		byte[] wrappedCommitment = wrapKey(commitment);

		synchronized(LOCK)
		{
			session.beginWrite();
			try {
				session.delete(wrappedCommitment);
			}
			finally {
				session.end();
			}
		}

	}

	/**
	 * Copies length bytes of source from offset into a new array through a five-argument static
	 * method found reflectively, then stores that array via process. process repeats the open and
	 * size checks. With source length 10, offset 4 and length 6, the range check gives 10 <= 10,
	 * so a 6-byte chunk is stored. A negative offset or length fails without an error code; an
	 * empty key or source fails with code 10301.
	 */
	@Override
	public final void fillBuffer(byte[] commitment, byte[] source, int offset, int length)
			throws SecureStoreException {
		try {
			int i = stateIndex;
			int next = i + 25;
			altIndex = next % 128;
			boolean inRange;
			if (next % 2 != 0) {
				inRange = offset + length <= source.length;
			} else {
				inRange = offset - length <= source.length;
			}
			if (inRange) {
				int mixed = ((i | 43) << 1) - (i ^ 43);
				altIndex = mixed % 128;
				if (offset >= 0) {
					int afterOffset = altIndex + 7;
					stateIndex = afterOffset % 128;
					if (length >= 0) {
						if (!SecretBytes.isEmpty(commitment)) {
							int afterKey = altIndex + 105;
							stateIndex = afterKey % 128;
							if (!SecretBytes.isEmpty(source)) {
								byte[] chunk = new byte[length];
								try {
									Object[] args = new Object[5];
									args[4] = length;
									args[3] = 0;
									args[2] = chunk;
									args[1] = offset;
									args[0] = source;
									byte classStart = (byte) (keyIndex & 6);
									Class<?> clazz = Class.forName(decodeBytes(classStart, keyBytes[18], keyBytes[4]));
									// The seed ((b | -1) << 1) - ~b reduces to b - 1.
									byte methodStart = (byte) -keyBytes[7];
									byte methodLength = keyBytes[17];
									byte seedBase = keyBytes[4];
									clazz.getMethod(decodeBytes(methodStart, methodLength, (byte) (((seedBase | 0xFFFFFFFF) << 1) - ~seedBase)),
											Object.class, int.class, Object.class, int.class, int.class).invoke(null, args);
								} catch (Throwable throwable) {
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								process(commitment, chunk);
								int done = altIndex + 118 - 1;
								stateIndex = done % 128;
								return;
							}
						}
						throw new SecureStoreException(decodeChars('\u6497', 55, 46).intern(), 10301);
					}
				}
			}
			throw new SecureStoreException(decodeChars('\u6478', 101, 34).intern());
		} catch (Throwable throwable) {
			throw bytestodecode(throwable);
		}
	}

	/**
	 * Java monitors are reentrant, so resetState can lock LOCK again here without blocking.
	 */
	@Override
	public final void logout()
			throws SecureStoreException {
		synchronized(LOCK)
		{
			bindService(buildServiceIdentifier());
			session.beginWrite();
			try {
				session.reset();
			}
			finally {
				session.end();
			}

			resetState();
		}
	}


	/**
	 * After this, every guarded operation throws until a subclass sets opened again.
	 */
	@Override
	public final void resetState() {
		synchronized(LOCK)
		{
			opened = false;
			lockSession();
		}
	}



	/**
	 * The limit is inclusive: 64 bytes pass and 65 throw.
	 */
	private void checkLength(byte[] commitment)
			throws SecureStoreException {
		int i = altIndex;

		int raised = i + 126;
		int next = raised - 1;
		stateIndex = next % 128;
		if (!(commitment.length <= 64)) {
			throw new SecureStoreException(decodeChars('\0', 135, 50).intern());
		} else {
			int raisedAgain = i + 110;
			int after = raisedAgain - 1;
			stateIndex = after % 128;
		}
	}

	private void checkLimit(byte[] encryptedData)
			throws SecureStoreException {

		int i = altIndex;
		int low = i ^ 53;
		int carry = (i & 53) << 1;
		int next = (low + carry);
		stateIndex = (next % 128);
		int parity = next % 2;

		int dataLength = encryptedData.length;
		if (parity != 0) {

			maxLength();
			throw null;
		} else {
			if (!(dataLength <= maxLength())) {
				throw new SecureStoreException(decodeChars('\0', 185, 55).intern());
			}
			int raised = i + 84;
			int after = raised - 1;
			stateIndex = after % 128;
		}
	}

	// decodes an embedded string from keyBytes
	private static String decodeBytes(short charType, byte lengthOffset, short idx)  {

		byte[] output = new byte[19-lengthOffset];

		int counter = 0;
		int itr = 0;

		int key = 97 + idx * 9;


		itr = charType + 4;
		int step = itr;
		boolean more = true;
		if (keyBytes == null) {
			int nullState = stateIndex + 27;
			altIndex = nullState % 128;
		} else {
			output[counter] = (byte) key;
			if (counter++ == output.length - 1) {
				more = false;
			} else {
				step = keyBytes[itr];
			}
		}

		if (more) {
			while (true) {
				key = key - step + 4;
				itr++;
				int loopState = altIndex + 63;
				stateIndex = loopState % 128;
				output[counter] = (byte) key;

				if (counter++ == output.length - 1) {
					break;
				}
				step = keyBytes[itr];
			}
		}

		String result = new String(output, 0);
		int endState = stateIndex + 51;
		altIndex = endState % 128;
		if (endState % 2 == 0) {
			int quotient = 91 / 0;
		}

		return result;
	}


	/**
	 * Runs from the static initializer, before any decodeChars call.
	 */
	static void initChars() {
		keyChars = new char[]{};
		keyMask = 8563771948439588221l;
	}

	private static void initBytes() {
		int i = altIndex;

		int first = i + 111;
		stateIndex = first % 128;
		int firstParity = first % 2;
		keyBytes =new byte[]{};
		keyIndex = 91;
		int second = i + 119;
		stateIndex = second % 128;
		int secondParity = second % 2;
	}


	static {
		// Both tables are filled at class load, before any instance method can decode.
		initChars();
		initBytes();
		int i = stateIndex;
		int next = (i ^ 5) + ((i & 5) << 1);
		altIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}




}
