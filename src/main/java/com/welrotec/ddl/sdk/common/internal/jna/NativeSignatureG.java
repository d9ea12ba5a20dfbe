package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureG extends Library {
    /**
     * Loaded separately from the other interfaces, though the library name is the same.
     */
    NativeSignatureG
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureG.class);

    // JNA binds this method to the native symbol of the same name.
    int _ByvRAbHryHqYSeqx1wJUhKntGqusEhvyd(
            Object sdExistsHandle,
            Object outHandle,
            Object refresHandle,
            Object errorCodeHandle);
}
