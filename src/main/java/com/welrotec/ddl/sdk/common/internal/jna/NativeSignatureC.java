package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureC extends Library {

    /**
     * JNA resolves the symbol by method name when it is first called, not when the library is
     * loaded.
     */
    NativeSignatureC
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureC.class);

    // JNA binds this method to the native symbol of the same name.
    int _8NQfxNJ4Ebwxkgtj9Goizb8vzgbwvqYNej23iyVrrbZb(
            Object inHandle,
            Object grHandle,
            Object pinHandle,
            Object pinLength,
            Object outHandle,
            Object errorCode);
}
