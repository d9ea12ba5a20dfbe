package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureN extends Library {
    /**
     * The nonce and its size are passed as separate arguments.
     */
    NativeSignatureN
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureN.class);

    // JNA binds this method to the native symbol of the same name.
    int _8yWjdjdKK5GV1aHwqLZSdodNpjDjq284W(
            Object nonce,
            Object size,
            Object inDataHandle,
            Object outDataHandle,
            Object grHandle,
            Object outDataSizeHandle,
            Object errorHandle);
}
