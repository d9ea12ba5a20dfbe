/*
 * Holds one process-wide GuidedDataStorage, built on the first getStorage call and returned by
 * every later call.
 */
package com.welrotec.ddl.sdk.common.internal.storage

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.internal.storage.impl.GuidedDataStorageImpl

object GuidedDataStorageManager {

    /**
     * Kotlin's default lazy mode is synchronized, so simultaneous first calls still construct one
     * instance.
     */
    private val instance: GuidedDataStorage by lazy { GuidedDataStorageImpl() }

    @JvmStatic
    @Throws(DataStorageException::class)
    fun getStorage(): GuidedDataStorage = instance
}
