package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureJ extends Library {

    /**
     * Arguments are passed positionally. Changing their order here changes what the native side
     * receives.
     */
    NativeSignatureJ
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureJ.class);

    // JNA binds this method to the native symbol of the same name.
    int _DfiS11N2RFUShKNu8jTe5hSQbXHDyW4A2q6W4wNwRNQ1(
            Object inData,
            Object encryptedData,
            Object decryptedDataLength,
            Object errorCode);
}
