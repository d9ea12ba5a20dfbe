package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.jna.CryptoJna;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.impl.DataStorageFactory;
import com.welrotec.medl.MK;

/**
 * The K1 keys, each a 32-byte device-bound secret made by the native library: K1U opens the
 * storages of the SDK and is kept here, in a confidential data storage; K1S (handed to the
 * authentication providers) and K1F (sealed by the fingerprint provider) are only created here.
 */
public final class K1 {

  private static final String SS_K1U = "2ZOTKJantHMB";
  private static final byte[] storageKey = "mdwSluY)zBec5fvZ5Q".getBytes();
  private static final byte[] KEY_K1U = "k1u".getBytes();

  private static DataStorage ssK1U;

  private K1() {}

  @MK
  public static void init() throws DataStorageException {
    ssK1U = DataStorageFactory.getConfidentialDataStorage(SS_K1U);
  }

  /** Creates a new K1U, replacing the stored one; the caller wipes the returned copy. */
  @MK
  public static synchronized byte[] createK1U() throws GeneralException, DataStorageException {
    // synchronized so that a create and a read cannot interleave on the shared storage between
    // open and close.
    final byte[] k1U = CryptoJna.INSTANCE.createK1x();
    if (ssK1U.exists()) {
      // Reset comes before open, so the old K1U is gone once this runs, even if store then fails.
      ssK1U.reset();
    }

    ssK1U.open(storageKey);
    try {
      ssK1U.store(KEY_K1U, k1U);
    } finally {
      // close runs even if store throws, so the storage is never left open.
      ssK1U.close();
    }
    return k1U;
  }

  /** Get the stored K1U; the caller wipes it. */
  @MK
  public static synchronized byte[] getK1U() throws DataStorageException {
    // Throws instead of returning null when createK1U never ran; init must run before any method
    // that uses ssK1U.
    if (!ssK1U.exists()) {
      throw new DataStorageException("SS_K1U doesn't exist!");
    }

    byte[] k1U = null;
    ssK1U.open(storageKey);

    try {
      k1U = ssK1U.read(KEY_K1U);
    } finally {
      ssK1U.close();
    }
    return k1U;
  }

  /** Creates a new K1S; it is not kept here. */
  @MK
  public static byte[] createK1S() throws GeneralException {
    return CryptoJna.INSTANCE.createK1x();
  }

  /** Creates a new K1F; it is not kept here. */
  @MK
  public static byte[] createK1F() throws GeneralException {
    return CryptoJna.INSTANCE.createK1x();
  }
}
