/*
 * Keeps one app-wide Context; setContext must run before getContext, and each later call
 * overwrites the stored value.
 */
package com.welrotec.ddl.sdk.common.providers

import android.content.Context

object CommonContextProvider {
        private lateinit var appContext: Context

        @JvmStatic
        fun setContext(context: Context) {
            CommonContextProvider.appContext = context
        }
        @JvmStatic
        fun getContext(): Context {
            // Reading before any setContext throws this plain Exception instead of Kotlin's
            // UninitializedPropertyAccessException.
            if (!CommonContextProvider::appContext.isInitialized) throw Exception("CommonContextProvider not initialized yet");
            return appContext
        }
}
