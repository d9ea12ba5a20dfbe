package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureE extends Library {
    /**
     * Output parameters come first in this symbol, unlike most of the others here.
     */
    NativeSignatureE
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureE.class);

    // JNA binds this method to the native symbol of the same name.
    int _LAtQhHRVNLohV7oVkxuLGc(Object outLength, Object outHandle);
}
