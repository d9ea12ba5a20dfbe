package util.d.dd;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import util.secure.storage.CryptoException;
import util.secure.storage.DecodeMode;
import util.secure.storage.FingerprintProvider;
import util.secure.storage.StorageRecord;

/**
 * Crypto behind a DelegatingEngine. Items are encrypted with a random AES data key (CryptoUtil).
 * The data key lives in the SecureFileStore key file of the service, wrapped with a key derived
 * from the storage password and the device fingerprints of the storage record.
 */
final class EngineDelegate {
	private static final int IV_LENGTH = 16;

	private String serviceId;
	private byte[] dataKey;
	private byte[] fingerprint;

	EngineDelegate(String serviceId) {
		this.serviceId = serviceId;
	}

	// Loads the data key of the service, or creates and saves one when the service has no key file.
	void configure(String serviceId, CryptoFactory parameters) throws EngineException {
		this.serviceId = serviceId;
		// Any parameters that are not a StorageRecord throw ClassCastException.
		StorageRecord record = (StorageRecord) parameters;
		byte[] print = fingerprintOf(record);
		byte[] password = record.getPassword();
		byte[] wrappingKey = null;
		try {
			wrappingKey = wrappingKey(password, print);
			SecureFileStore keyFile = new SecureFileStore(serviceId);
			byte[] key;
			if (keyFileExists(serviceId)) {
				// A wrong password or fingerprint fails here with CryptoException, before release,
				// so the previous keys stay in place.
				key = CryptoUtil.decrypt(wrappingKey, keyFile.loadKey(serviceId), CryptoUtil.buildBuffer());
			} else {
				key = CryptoUtil.buildKey();
				keyFile.saveKey(serviceId, CryptoUtil.encrypt(wrappingKey, key, CryptoUtil.buildBuffer()));
			}
			// Old keys are wiped only once the new key is ready.
			release();
			dataKey = key;
			fingerprint = print;
		} catch (CryptoException e) {
			// print is wiped only on failure. On success it becomes the held fingerprint.
			SecretBytes.wipe(print);
			throw engineException(e);
		} finally {
			SecretBytes.wipe(password);
			SecretBytes.wipe(wrappingKey);
		}
	}

	// Re-wraps the data key for newPassword. Returns false when oldPassword does not open it.
	boolean check(byte[] oldPassword, byte[] newPassword, DecodeMode settings) throws EngineException {
		byte[] oldKey = null;
		byte[] newKey = null;
		byte[] stored = null;
		try {
			SecureFileStore keyFile = new SecureFileStore(serviceId);
			byte[] wrapped = keyFile.loadKey(serviceId);
			oldKey = wrappingKey(oldPassword, fingerprint);
			try {
				stored = CryptoUtil.decrypt(oldKey, wrapped, CryptoUtil.buildBuffer());
			} catch (CryptoException wrongPassword) {
				return false;
			}
			// Decrypting is not enough. The result must equal the loaded data key, or the old
			// password is refused.
			if (!Arrays.equals(stored, dataKey)) {
				return false;
			}
			newKey = wrappingKey(newPassword, fingerprint);
			keyFile.storeKey(serviceId, CryptoUtil.encrypt(newKey, dataKey, CryptoUtil.buildBuffer()));
			return true;
		} catch (CryptoException e) {
			throw engineException(e);
		} finally {
			SecretBytes.wipe(oldKey);
			SecretBytes.wipe(newKey);
			SecretBytes.wipe(stored);
		}
	}

	// Encrypts an item value under a fresh IV, which leads the result.
	byte[] encodeBytes(byte[] data) throws EngineException {
		try {
			// A fresh random IV for every value, so equal values are stored as different bytes.
			byte[] iv = CryptoUtil.newBuffer(IV_LENGTH);
			byte[] cipherText = CryptoUtil.encrypt(dataKey, data, iv);
			byte[] result = new byte[IV_LENGTH + cipherText.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
			return result;
		} catch (CryptoException e) {
			throw engineException(e);
		}
	}

	// Reverses encodeBytes; a missing item (null) stays null.
	byte[] decodeBytes(byte[] data) throws EngineException {
		if (data == null) {
			return null;
		}
		// Exactly 16 bytes is an IV with no cipher text, and is refused as well.
		if (data.length <= IV_LENGTH) {
			throw new EngineException("Stored item is too short");
		}
		try {
			return CryptoUtil.decrypt(dataKey, Arrays.copyOfRange(data, IV_LENGTH, data.length),
					Arrays.copyOf(data, IV_LENGTH));
		} catch (CryptoException e) {
			throw engineException(e);
		}
	}

	// Item identifiers are encrypted under a zero IV, so one identifier always gives one digest.
	byte[] digestBytes(byte[] data) throws EngineException {
		try {
			return CryptoUtil.encrypt(dataKey, data, CryptoUtil.buildBuffer());
		} catch (CryptoException e) {
			throw engineException(e);
		}
	}

	// Turns a digest from digestBytes back into the identifier.
	byte[] convertBytes(byte[] data) throws EngineException {
		try {
			return CryptoUtil.decrypt(dataKey, data, CryptoUtil.buildBuffer());
		} catch (CryptoException e) {
			throw engineException(e);
		}
	}

	// Deletes the key file of the service, so its items can no longer be decrypted.
	void prepareFor(String serviceId) throws EngineException {
		this.serviceId = serviceId;
		try {
			new SecureFileStore(serviceId).deleteKeyFile();
		} catch (CryptoException e) {
			throw engineException(e);
		}
	}

	// Wipes the keys held in memory.
	void release() {
		SecretBytes.wipe(dataKey);
		SecretBytes.wipe(fingerprint);
		dataKey = null;
		fingerprint = null;
	}

	private static boolean keyFileExists(String serviceId) {
		// Looks in the app's files directory through the context from ContextInitializer.init, and
		// throws if init has not run.
		return ContextInitializer.getInstance().getContext().getFileStreamPath(serviceId).exists();
	}

	// The fingerprints of all validators of the record, in the order they were added.
	private static byte[] fingerprintOf(StorageRecord record) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Values other than FingerprintProviders are skipped. With none, the fingerprint is empty.
		for (Object value : record.getAttributes().values()) {
			if (value instanceof FingerprintProvider) {
				byte[] data = ((FingerprintProvider) value).getDeviceFingerprintData();
				out.write(data, 0, data.length);
			}
		}
		return out.toByteArray();
	}

	private static byte[] wrappingKey(byte[] password, byte[] fingerprint) throws EngineException {
		try {
			// The password is the HMAC key, so an empty or null one throws
			// IllegalArgumentException and is reported as EngineException.
			return CipherHelper.hmac(password, fingerprint);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new EngineException("Cannot derive the storage key");
		}
	}

	private static EngineException engineException(CryptoException e) {
		// An EngineException passes through as is. Any other CryptoException keeps only its
		// message, and its cause is dropped.
		return e instanceof EngineException ? (EngineException) e : new EngineException(e.getMessage());
	}
}
