package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureA extends Library {
    /**
     * Interface initialization loads the native library "b0c680". If it is missing, JNA throws an
     * error the first time this interface is used.
     */
    NativeSignatureA
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureA.class);

    // JNA binds this method to the native symbol of the same name.
    int _Bhk2HEi9E5ubWPiUxo52zJGZXR4FKGYBoEEPqhtR3xs3(Object inHandle, Object outHandle, Object outLength, Object errorCode);
}
