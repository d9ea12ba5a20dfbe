package com.welrotec.ddl.sdk.common.internal.storage.impl

import android.content.Context
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage

/**
 * The context is only a constructor parameter; no instance keeps it.
 */
internal class GuidedDataStorageImpl(context: Context) : GuidedDataStorage {
}
