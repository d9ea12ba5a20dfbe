package util.secure.storage;

import java.util.List;

import util.secure.store.SecureStore;
import util.secure.store.SecureStoreException;

/**
 * The secure storage as the SDK sees it. It is util.secure.store.SecureStore under the SDK's
 * method names: each method here runs the SecureStore method it stands for.
 */
public interface SecureStorage extends SecureStore
{
  /**
   * Each default only forwards; overriding the SecureStore method it names changes its behaviour
   * too.
   */
  public default void restore(StorageRecord record)
    throws SecureStoreException
  {
    setStructure(record);
  }

  public default void store(byte[] identifier, byte[] data)
    throws SecureStoreException
  {
    process(identifier, data);
  }

  /**
   * dataOffset and dataLen pick the slice of data that is passed on to fillBuffer.
   */
  public default void store(byte[] identifier, byte[] data, int dataOffset, int dataLen)
    throws SecureStoreException
  {
    fillBuffer(identifier, data, dataOffset, dataLen);
  }

  public default byte[] read(byte[] identifier)
    throws SecureStoreException
  {
    return decrypt(identifier);
  }

  public default List<byte[]> listIdentifiers()
    throws SecureStoreException
  {
    return getCertificates();
  }

  public default void clearItem(byte[] identifier)
    throws SecureStoreException
  {
    remove(identifier);
  }

  public default void clearAll()
    throws SecureStoreException
  {
    clear();
  }

  /**
   * The old password goes first and the new one second. The boolean is whatever verify returns.
   */
  public default boolean changePassword(byte[] oldPassword, byte[] newPassword)
    throws SecureStoreException
  {
    return verify(oldPassword, newPassword);
  }

  public default boolean exists()
    throws SecureStoreException
  {
    return checkSupport();
  }

  public default void reset()
    throws SecureStoreException
  {
    logout();
  }

  /**
   * close runs resetState and reset runs logout; the two are not interchangeable.
   */
  public default void close()
    throws SecureStoreException
  {
    resetState();
  }
}
