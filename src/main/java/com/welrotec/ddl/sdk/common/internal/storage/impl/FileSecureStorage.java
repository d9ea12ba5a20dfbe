package com.welrotec.ddl.sdk.common.internal.storage.impl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import util.d.dd.CryptoFactory;
import util.secure.storage.FingerprintProvider;
import util.secure.storage.SecureStorage;
import util.secure.storage.StorageRecord;
import util.secure.store.SecureStoreException;

/**
 * One password-protected storage of the SDK, kept as one file in the app's private directory:
 * salt | IV | AES-GCM of its items, under a key derived (PBKDF2-HMAC-SHA256) from the password
 * and the device fingerprint that the storage record carries. {@link DataStorageImpl} works over
 * it; util.d.dd's own store chain reads its names from tables that this build leaves empty.
 */
final class FileSecureStorage implements SecureStorage {

    private static final String DIRECTORY = "ddl_storage";
    private static final int SALT_LENGTH = 16;
    /**
     * A fresh random salt and IV are drawn for every save, so each write uses a newly derived key
     * and a new 12-byte GCM IV.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Neither ITERATIONS nor KEY_BITS is written to the file, so changing either makes existing
     * storages unreadable.
     */
    private static final int ITERATIONS = 10000;
    private static final int KEY_BITS = 256;

    private final File file;
    private final SecureRandom random = new SecureRandom();
    /** Items by identifier, ordered by their bytes; null while the storage is closed. */
    private Map<ByteBuffer, byte[]> items;
    private byte[] password;
    private byte[] fingerprint;

    FileSecureStorage(Context context, String alias) {
        this.file = new File(context.getDir(DIRECTORY, Context.MODE_PRIVATE), alias);
    }

    @Override
    public synchronized void setStructure(CryptoFactory structure) throws SecureStoreException {
        StorageRecord record = (StorageRecord) structure;
        // The fingerprint is empty when no attribute is a FingerprintProvider, and the last
        // provider found wins.
        byte[] print = new byte[0];
        for (Object validator : record.getAttributes().values()) {
            if (validator instanceof FingerprintProvider) {
                print = ((FingerprintProvider) validator).getDeviceFingerprintData();
            }
        }
        byte[] secret = record.getPassword();
        // Loading happens before any field is set, so a wrong password throws and leaves this
        // object's state as it was.
        Map<ByteBuffer, byte[]> loaded = file.exists() ? load(secret, print) : new TreeMap<>();
        password = secret;
        fingerprint = print;
        items = loaded;
        // A new storage is written at once, empty, so checkSupport reports it as created from then
        // on.
        if (!file.exists()) {
            save();
        }
    }

    @Override
    public synchronized boolean isOpen() {
        return items != null;
    }

    @Override
    public synchronized void process(byte[] key, byte[] value) throws SecureStoreException {
        // Keys and values are cloned in, so callers may wipe their arrays afterwards. Every write
        // re-encrypts and rewrites the whole file.
        assertOpen().put(ByteBuffer.wrap(key.clone()), value.clone());
        save();
    }

    @Override
    public synchronized void fillBuffer(byte[] key, byte[] source, int offset, int length) throws SecureStoreException {
        // Arrays.copyOfRange pads with zero bytes when offset + length runs past the end of
        // source.
        process(key, Arrays.copyOfRange(source, offset, offset + length));
    }

    @Override
    public synchronized byte[] decrypt(byte[] key) throws SecureStoreException {
        // ByteBuffer keys compare by content, so a fresh wrap of equal bytes finds the item. The
        // value is cloned out so callers cannot change the stored copy.
        byte[] value = assertOpen().get(ByteBuffer.wrap(key));
        return value == null ? null : value.clone();
    }

    @Override
    public synchronized ArrayList<byte[]> getCertificates() throws SecureStoreException {
        ArrayList<byte[]> identifiers = new ArrayList<>();
        for (ByteBuffer key : assertOpen().keySet()) {
            // array() is exactly the key, since every key is wrapped from an exact-length array,
            // and the clone keeps the map's keys unchanged.
            identifiers.add(key.array().clone());
        }
        return identifiers;
    }

    @Override
    public synchronized void remove(byte[] key) throws SecureStoreException {
        // The file is rewritten only when an item was actually removed.
        if (assertOpen().remove(ByteBuffer.wrap(key)) != null) {
            save();
        }
    }

    @Override
    public synchronized void clear() throws SecureStoreException {
        assertOpen().clear();
        save();
    }

    /** Changes the password; false when the old one is not this storage's. */
    @Override
    public synchronized boolean verify(byte[] oldPassword, byte[] newPassword) throws SecureStoreException {
        assertOpen();
        // A false result leaves the password and the file unchanged. On true, the file is sealed
        // again under the new password at once.
        if (!Arrays.equals(oldPassword, password)) {
            return false;
        }
        password = newPassword.clone();
        save();
        return true;
    }

    /** Whether the storage has been created on this device. */
    @Override
    public synchronized boolean checkSupport() {
        return file.exists();
    }

    /** Deletes the storage and all its items. */
    @Override
    public synchronized void logout() throws SecureStoreException {
        // Closing first means no later write on this object can recreate the file.
        resetState();
        if (file.exists() && !file.delete()) {
            throw new SecureStoreException("Storage could not be deleted", 10501);
        }
    }

    /** Closes the storage: its items and password leave memory. */
    @Override
    public synchronized void resetState() {
        if (password != null) {
            // The password bytes are zeroed before the reference is dropped, while the items are
            // only dropped.
            Arrays.fill(password, (byte) 0);
        }
        items = null;
        password = null;
        fingerprint = null;
    }

    private Map<ByteBuffer, byte[]> assertOpen() throws SecureStoreException {
        if (items == null) {
            throw new SecureStoreException("Storage is not open", 10502);
        }
        return items;
    }

    private Map<ByteBuffer, byte[]> load(byte[] secret, byte[] print) throws SecureStoreException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            in.readFully(salt);
            in.readFully(iv);
            // Everything after the salt and IV is the ciphertext together with its 16-byte GCM
            // tag.
            byte[] sealed = new byte[(int) file.length() - SALT_LENGTH - IV_LENGTH];
            in.readFully(sealed);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, secret, print, salt, iv);
            // The plaintext is laid out exactly as save writes it.
            DataInputStream plain = new DataInputStream(new java.io.ByteArrayInputStream(cipher.doFinal(sealed)));
            Map<ByteBuffer, byte[]> loaded = new TreeMap<>();
            for (int count = plain.readInt(); count > 0; count--) {
                byte[] key = new byte[plain.readInt()];
                plain.readFully(key);
                byte[] value = new byte[plain.readInt()];
                plain.readFully(value);
                loaded.put(ByteBuffer.wrap(key), value);
            }
            return loaded;
        } catch (GeneralSecurityException e) {
            // A GCM tag failure lands here, so a wrong password, a changed fingerprint and a
            // damaged file all give the same error.
            throw new SecureStoreException("Wrong password or damaged storage", 10503);
        } catch (IOException e) {
            throw new SecureStoreException("Storage could not be read", 10504);
        }
    }

    private void save() throws SecureStoreException {
        try {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(plain);
            // The layout is the item count, then for each item the key length, key, value length
            // and value, with big-endian ints. load must read it in the same order.
            out.writeInt(items.size());
            for (Map.Entry<ByteBuffer, byte[]> item : items.entrySet()) {
                // capacity equals the key length because every key is wrapped from an exact-length
                // array.
                out.writeInt(item.getKey().capacity());
                out.write(item.getKey().array());
                out.writeInt(item.getValue().length);
                out.write(item.getValue());
            }
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(salt);
            random.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, password, fingerprint, salt, iv).doFinal(plain.toByteArray());
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                fileOut.write(salt);
                fileOut.write(iv);
                fileOut.write(sealed);
            }
        } catch (GeneralSecurityException | IOException e) {
            throw new SecureStoreException("Storage could not be written", 10505);
        }
    }

    private static Cipher cipher(int mode, byte[] secret, byte[] print, byte[] salt, byte[] iv)
            throws GeneralSecurityException {
        char[] chars = new char[secret.length + print.length];
        for (int i = 0; i < secret.length; i++) {
            chars[i] = (char) (secret[i] & 0xff);
        }
        for (int i = 0; i < print.length; i++) {
            chars[secret.length + i] = (char) (print[i] & 0xff);
        }
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(chars, salt, ITERATIONS, KEY_BITS)).getEncoded();
        // The joined chars are wiped once the key has been derived.
        Arrays.fill(chars, '\0');
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // With a 128-bit tag, any changed byte of the sealed data makes doFinal fail on load.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
