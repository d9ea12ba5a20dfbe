package com.welrotec.ddl.sdk.common.internal.storage.impl;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil;
import com.welrotec.medl.MK;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps one random div per storage type in a secret data storage opened with K1U. A storage's
 * password is its div encrypted under the session key (see GuidedDataStorageImpl).
 */
final class Div {

  /** The storages of GuidedDataStorageImpl, one div each. */
  enum Type {
    DATA,
    KEY,
    LOG
  }

  private static final String SS_DIV = "LLi24p4pbPoj";
  /** 32 bytes, the size of the K1x keys the divs are opened with. */
  private static final int DIV_SIZE = 32;
  private static DataStorage ssDiv;

  @MK
  static void init() throws DataStorageException {
    ssDiv = DataStorageFactory.getSecretDataStorage(SS_DIV);
  }

  /** Replaces any existing divs with fresh random ones, one per type, sealed under pub. */
  @MK
  static void createDivs(final byte[] pub) throws DataStorageException {
    // Resetting first drops divs sealed under an earlier pub, so storage passwords derived from
    // the old divs no longer match.
    if (ssDiv.exists()) {
      ssDiv.reset();
    }

    ssDiv.open(pub);
    try {
      for (final Type type : Type.values()) {
        final byte[] div = CryptoUtil.random(DIV_SIZE);
        try {
          // Each div is stored under its type's name, so renaming a Type loses the div stored
          // under the old name.
          ssDiv.store(type.name().getBytes(), div);
        } finally {
          // The local copy is wiped whether or not store succeeds.
          CryptoUtil.wipe(div);
        }
      }
    } finally {
      ssDiv.close();
    }
  }

  /** Get the divs of the given types; the caller wipes them. */
  @MK
  static Map<Type, byte[]> getDiv(final byte[] pub, final Type... types) throws DataStorageException {
    // init must have run first, because ssDiv is null until then. Divs also have to have been
    // created.
    if (!ssDiv.exists()) {
      throw new DataStorageException("SS_DIV doesn't exist!");
    }

    final Map<Type, byte[]> divs = new EnumMap<>(Type.class);
    ssDiv.open(pub);
    try {
      for (final Type type : types) {
        // An empty types argument still opens and closes ssDiv and returns an empty map.
        divs.put(type, ssDiv.read(type.name().getBytes()));
      }
    } finally {
      ssDiv.close();
    }
    return divs;
  }
}
