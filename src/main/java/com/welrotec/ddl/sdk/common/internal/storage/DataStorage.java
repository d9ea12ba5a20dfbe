package com.welrotec.ddl.sdk.common.internal.storage;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;

import java.util.List;

/**
 * Represents common interface to access data storage (secure storage)
 */
public interface DataStorage {

	/**
	 * Stores data in the data storage under provided identifier. If there is already present some data similar data
	 * are overwritten.
	 *
	 * @param identifier
	 *            The identifier of data to store.
	 * @param data
	 *            The array of data to store.
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during storing the data
	 */
	public abstract void store(byte[] identifier, byte[] data) throws DataStorageException;

	/**
	 * Stores data in the data storage under provided identifier. If there is already present some data similar data
	 * are overwritten.
	 *
	 * @param identifier
	 *            The identifier of data to store.
	 * @param data
	 *            The array of data to store.
	 * @param dataOffset
	 *            The start offset in the data.
	 * @param dataLen
	 *            The number of bytes to be copied.
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during storing the data
	 */
	public abstract void store(byte[] identifier, byte[] data, int dataOffset, int dataLen) throws DataStorageException;

	/**
	 * Clears data associated with provided identifier. If no data is associated with given identifier nothing happens.
	 *
	 * @param identifier
	 *            The identifier of data to clear.
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during clearing the data
	 */
	public abstract void clearItem(byte[] identifier) throws DataStorageException;

	/**
	 * Clears all data written to the data storage. If no data has been stored before the method doesn't do anything.
	 *
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during clearing the storage
	 */
	public abstract void clearAll() throws DataStorageException;

	/**
	 * Reads item from the data storage. If it was not written before null is returned.
	 *
	 * @param identifier
	 *            The identifier of data to read.
	 *
	 * @return data associated with given identifier or null if there is no data associated with given identifier.
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during reading the data
	 */
	public abstract byte[] read(byte[] identifier) throws DataStorageException;

	/**
	 * Returns list of all item identifiers currently written to the data storage in order they were written to the
	 * storage. That is the longer item is there the newer it is. If there is no items stored this method will return
	 * empty list.
	 *
	 * @return list of identifiers of all stored items
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during reading the identifiers
	 */
	public abstract List<byte[]> readAllItemIdentifiers() throws DataStorageException;

	/**
	 * Opens the secure data storage if it is closed. If the storage is already open this method doesn't do anything.
	 * After successful open of the storage it is used to store and read data.
	 *
	 * @param newPassword
	 *            The Password used to protect the storage. It is assumed the storage is opened with the same password
	 *            which was used to create the storage.
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during opening the storage
	 */
	public abstract void open(byte[] newPassword) throws DataStorageException;

	/**
	 * Changes the password to the data storage. If password cannot be changed (for example storage is closed) then this
	 * method returns false.
	 *
	 * @param oldPassword
	 *            The old Password used to protect the storage which is being changed
	 * @param newPassword
	 *            The new Password used to protect the storage after password change.
	 *
	 * @return true if password has been successfully changed, otherwise false.
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during changing the password
	 */
	public abstract boolean changePassword(byte[] oldPassword, byte[] newPassword) throws DataStorageException;

	/**
	 * Closes storage if it is not closed. The closed storage is locked and cannot be accessed.
	 *
	 * @throws DataStorageException
	 *             if some unspecified exception occurs during closing of the storage
	 */
	public void close() throws DataStorageException;

	/**
	 * Returns information about storage status
	 *
	 * @return true if datastorage is open, else returns false
	 */
	public abstract boolean isOpen() throws DataStorageException;

	/**
	 * Resets the data storage deleting all items in it. Resetting storage it is not same as clearing it. Reset closes
	 * storage and destroys its content in a way that later on storage could be reused.
	 *
	 * @throws DataStorageException
	 *             if storage cannot be reset or some unspecified exception occurs during closing the storage
	 */
	public abstract void reset() throws DataStorageException;

	/**
	 * Returns information about data storage status
	 *
	 * @return true if data storage already exists;otherwise false.
	 * @throws DataStorageException
	 *             if the storage status cannot be determined
	 */
	public abstract boolean exists() throws DataStorageException;
}
