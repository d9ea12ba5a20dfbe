/*
 * Holds a single session key in a secret storage from DataStorageFactory, unlocked with a
 * caller-supplied key on each read or write. init must run first to set the static storage field.
 * Unlike KMM, neither accessor is synchronized.
 */
package com.welrotec.ddl.sdk.common.internal.storage.impl;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.medl.MK;

class KSess {

  private static final byte[] KEY_KSESS = "ksess".getBytes();
  private static final String SS_KSESS = "1oBINRtXsM2q";
  private static DataStorage ssKSess;

  KSess() {}

  @MK
  static void init() throws DataStorageException {
    ssKSess = DataStorageFactory.getSecretDataStorage(SS_KSESS);
  }

  /** Get the session key. */
  @MK
  static byte[] getKSess(final byte[] key) throws DataStorageException {
    if (!ssKSess.exists()) {
      throw new DataStorageException("SS_KSESS doesn't exist!");
    }

    byte[] kSess = null;
    // Open sits outside the try, so if it throws, close is not called.
    ssKSess.open(key);

    try {
      // The bytes from read are returned unchecked, so a null result reaches the caller as null.
      kSess = ssKSess.read(KEY_KSESS);
    } finally {
      ssKSess.close();
    }
    return kSess;
  }

  /** Replaces any existing storage content with the given session key. */
  @MK
  static void storeKSess(final byte[] key, final byte[] kSess) throws DataStorageException {
    if (ssKSess.exists()) {
      ssKSess.reset();
    }

    ssKSess.open(key);
    try {
      ssKSess.store(KEY_KSESS, kSess);
    } finally {
      ssKSess.close();
    }
  }
}
