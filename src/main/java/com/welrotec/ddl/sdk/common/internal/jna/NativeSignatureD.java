package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureD extends Library {

    /**
     * All arguments are typed Object, so JNA picks the native mapping from the runtime type of
     * each argument passed.
     */
    NativeSignatureD
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureD.class);

    // JNA binds this method to the native symbol of the same name.
    int _DfiS11N2RFUeTSkgMF3vppHgQkE2z9ZqXZc5eMBnwdhU(
            Object cHandle,
            Object oHandle,
            Object kDepHandle,
            Object dHandle,
            Object outHandle,
            Object errorCode);
}
