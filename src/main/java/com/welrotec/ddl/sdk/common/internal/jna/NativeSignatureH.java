package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureH extends Library {
    /**
     * The int return value comes straight from the native symbol.
     */
    NativeSignatureH
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureH.class);

    // JNA binds this method to the native symbol of the same name.
    int _XFAjitb3XDi(
            Object algorithmStr,
            Object pAlgorithm,
            Object inData,
            Object outData,
            Object errorCode);
}
