package com.welrotec.ddl.sdk.common.internal.storage.impl;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.medl.MK;

import util.d.dd.ContextInitializer;
import util.d.dd.StorageInitException;
import util.d.dd.StorageKey;
import util.d.dd.StorageKeyProvider;
import util.d.dd.StorageType;

/**
 * Class create secure or confidential storages
 *
 */
public class DataStorageFactory {

	/**
	 * Not synchronized, so two first calls at once can both run the context initialization.
	 */
	private static boolean initialized = false;

	@MK
	public static DataStorage getConfidentialDataStorage(final String alias) throws DataStorageException {
		return getDataStorage(alias, StorageType.CONFIDENTIAL);
	}

	@MK
	public static DataStorage getSecretDataStorage(final String alias) throws DataStorageException {
		return getDataStorage(alias, StorageType.SECRET);
	}

	@MK
	private static DataStorage getDataStorage(final String alias, final StorageType storageType) throws DataStorageException {
		try {
			// Initialize the storage context on first use
			if (!initialized) {
				ContextInitializer.init(CommonContextProvider.getContext());
				initialized = true;
			}
			// Every call loads the key and builds a new storage instance; nothing is cached per
			// alias.
			final StorageKey dataStorageKey = StorageKeyProvider.load(storageType, alias);
			return new DataStorageImpl(dataStorageKey, storageType);
		} catch (StorageInitException e) {
			throw new DataStorageException(e);
		}
	}
}
