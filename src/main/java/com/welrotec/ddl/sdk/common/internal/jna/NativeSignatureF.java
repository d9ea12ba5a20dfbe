package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureF extends Library {

    /**
     * Same argument shape as NativeSignatureE, but bound to a different native symbol.
     */
    NativeSignatureF
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureF.class);

    // JNA binds this method to the native symbol of the same name.
    int _W44WRgJKcmc14MuBqzwqZa(Object outLength, Object outHandle);
}
