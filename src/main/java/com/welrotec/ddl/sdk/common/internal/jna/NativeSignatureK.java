package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureK extends Library {
    /**
     * Binds a five-argument native symbol from the shared library.
     */
    NativeSignatureK
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureK.class);

    // JNA binds this method to the native symbol of the same name.
    int _Bhk2HEi9E5ubWPiUxo52zJB3CxopdKgJLSxykNExxgYS(
            Object inHandle,
            Object grHandle,
            Object cHandle,
            Object newRecChallenge,
            Object errorHandle);
}
