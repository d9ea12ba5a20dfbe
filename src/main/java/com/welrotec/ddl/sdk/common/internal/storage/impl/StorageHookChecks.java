/*
 * Supplies one shared list of storage and authentication classes to be checked for hooks. The list
 * is filled on the first call that finds it empty, and the same instance is returned to every
 * caller.
 */
package com.welrotec.ddl.sdk.common.internal.storage.impl;

import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderFpImpl;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderPinImpl;
import com.welrotec.ddl.sdk.common.internal.autentication.K1;
import com.welrotec.ddl.sdk.common.internal.autentication.K2;
import com.welrotec.medl.LightArrayList;

/**
 * List of the storage classes to be checked for hooks.
 */
public final class StorageHookChecks {
  private static final LightArrayList HOOK_CHECK_LIST = new LightArrayList();

  /**
   * Get the check list, filling it on first use.
   */
  public static LightArrayList getHookChecklist() {

    // If a caller empties the returned list, the next call refills it with the same ten classes.
    if (HOOK_CHECK_LIST.isEmpty()) {
      HOOK_CHECK_LIST.add(DataStorageFactory.class);
      HOOK_CHECK_LIST.add(DataStorageImpl.class);
      HOOK_CHECK_LIST.add(Div.class);
      HOOK_CHECK_LIST.add(AuthenticationProviderFpImpl.class);
      HOOK_CHECK_LIST.add(GuidedDataStorageImpl.class);
      HOOK_CHECK_LIST.add(K1.class);
      HOOK_CHECK_LIST.add(K2.class);
      // KMM and KSess are the activation-state and session-key stores in this package.
      HOOK_CHECK_LIST.add(KMM.class);
      HOOK_CHECK_LIST.add(KSess.class);
      HOOK_CHECK_LIST.add(AuthenticationProviderPinImpl.class);
    }

    return HOOK_CHECK_LIST;
  }

}
