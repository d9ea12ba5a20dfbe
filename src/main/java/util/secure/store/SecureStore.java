/*
 * Contract for a byte-keyed store: add, look up, remove, clear and list entries, plus session
 * lifecycle and a platform support check. Every method declares SecureStoreException.
 * AbstractSecureStore does not implement setStructure or verify, so concrete classes must.
 */
package util.secure.store;

import java.util.ArrayList;

import util.d.dd.CryptoFactory;

public abstract interface SecureStore
{



  public abstract void logout()
    throws SecureStoreException;

  public abstract void setStructure(CryptoFactory structure)
    throws SecureStoreException;

  public abstract void clear()
    throws SecureStoreException;

  public abstract void process(byte[] key, byte[] value)
    throws SecureStoreException;

  public abstract boolean isOpen()
    throws SecureStoreException;

  public abstract byte[] decrypt(byte[] key)
    throws SecureStoreException;

  public abstract ArrayList<byte[]> getCertificates()
    throws SecureStoreException;

  public abstract void remove(byte[] key)
    throws SecureStoreException;

  public abstract boolean verify(byte[] first, byte[] second)
    throws SecureStoreException;

  public abstract void resetState()
    throws SecureStoreException;

  public abstract boolean checkSupport()
    throws SecureStoreException;

  public abstract void fillBuffer(byte[] key, byte[] source, int offset, int length)
    throws SecureStoreException;
}
