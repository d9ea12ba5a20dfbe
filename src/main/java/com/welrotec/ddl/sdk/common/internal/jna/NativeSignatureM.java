package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureM extends Library {
    /**
     * Same parameter shape as NativeSignatureD, but the first two handles are in swapped order.
     */
    NativeSignatureM
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureM.class);

    // JNA binds this method to the native symbol of the same name.
    int _P4tyEk1gJdKGfWUrPx9gLN(
            Object cHandle,
            Object inHandle,
            Object kDepHandle,
            Object dHandle,
            Object outHandle,
            Object errorCode);
}
