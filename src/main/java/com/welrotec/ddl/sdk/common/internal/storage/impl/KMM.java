/*
 * Persists one activation-state string under a fixed item key in a confidential storage that
 * DataStorageFactory returns by name. init must run before the other methods, because they
 * dereference the static storage field it sets. Each access opens the storage with a fixed key and
 * closes it again in a finally block. The accessors are synchronized on the class, so their
 * open/close pairs never interleave.
 */
package com.welrotec.ddl.sdk.common.internal.storage.impl;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.medl.MK;

/**
 * Keeps the activation state in a confidential data storage.
 */
final class KMM {

  private static final String storageName = "WCzQQlCW0JcSi";
  private static final byte[] storageKey = "yxLr##Y2vQLeL6i6&&".getBytes();
  private static final byte[] KEY_ACTIVATION_STATE = "ACTIVATION_STATE_3teg4".getBytes();

  static private DataStorage activationStorage;

  @MK
  static void init() throws DataStorageException {
    activationStorage = DataStorageFactory.getConfidentialDataStorage(storageName);
  }

  /** Stores the given state, or clears the stored one when {@code state} is null. */
  @MK
  static synchronized void updateActivationState(final String state) throws DataStorageException {
    try {
      activationStorage.open(storageKey);
      if (state != null) {
        activationStorage.store(KEY_ACTIVATION_STATE, state.getBytes());
      } else {
        activationStorage.clearItem(KEY_ACTIVATION_STATE);
      }
    } finally {
      activationStorage.close();
    }
  }

  @MK
  static synchronized String getActivationState() throws DataStorageException {
    // An existing storage with no stored item yields this empty string, not null.
    String result = "";
    if (activationStorage.exists()) {
      activationStorage.open(storageKey);

      try {
        final byte[] readBytes = activationStorage.read(KEY_ACTIVATION_STATE);
        if (readBytes != null) {
          result = new String(readBytes);
        }
      } finally {
        activationStorage.close();
      }
    } else {
      // When exists reports false, the method throws rather than returning the empty default.
      throw new DataStorageException("SS_MM doesn't exist!");
    }
    return result;
  }

  @MK
  static synchronized void deleteAllData() throws DataStorageException {

    // The call re-enters the synchronized updateActivationState while already holding the class
    // lock, which Java's reentrant monitors allow.
    updateActivationState(null);
  }

}
