package com.welrotec.ddl.sdk.common.internal.storage.impl;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.medl.MK;

import util.d.dd.StorageType;

/**
 * Class create secure or confidential storages
 *
 */
public class DataStorageFactory {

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
			// util.d.dd's context and storage-key chain read their names from tables that this build
			// leaves empty (see the README), so every call builds DataStorageImpl over the file
			// store that the SDK keeps itself; nothing is cached per alias.
			return new DataStorageImpl(new FileSecureStorage(CommonContextProvider.getContext(), alias), storageType);
		} catch (RuntimeException e) {
			throw new DataStorageException(e);
		}
	}
}
