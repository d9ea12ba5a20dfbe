package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureL extends Library {
    /**
     * This is the widest binding here, with nine positional arguments.
     */
    NativeSignatureL
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureL.class);

    // JNA binds this method to the native symbol of the same name.
    int _NAdjNh4U6N2McBjBCPQbpq(
            Object hcHandle,
            Object gr,
            Object pHandle,
            Object pLength,
            Object dcsHandle,
            Object captchaTForgerHandle,
            Object otSessionCookies,
            Object otCookies,
            Object errorCode);
}
