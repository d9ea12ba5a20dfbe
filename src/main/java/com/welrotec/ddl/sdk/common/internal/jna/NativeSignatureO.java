package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureO extends Library {

    /**
     * The error code is the last of three positional arguments.
     */
    NativeSignatureO
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureO.class);

    // JNA binds this method to the native symbol of the same name.
    int _F9sDkdS2hkafrAZj57axqMZSJ9r1safVz(Object outLength, Object outHandle, Object errorCode);
}
