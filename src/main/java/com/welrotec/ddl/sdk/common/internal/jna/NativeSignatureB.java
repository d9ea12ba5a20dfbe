package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureB extends Library {
    /**
     * Loads the same "b0c680" library that every other interface here loads. A missing library
     * therefore fails each of them.
     */
    NativeSignatureB
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureB.class);

    // JNA binds this method to the native symbol of the same name.
    int _8yWjdjdKK5GNmGXk2WMFohCRnimRaTF8y(
            Object inHandle,
            Object grHandle,
            Object kpdWrappedHandle,
            Object sdcHandle,
            Object outHandle,
            Object outLength,
            Object errorCode);
}
