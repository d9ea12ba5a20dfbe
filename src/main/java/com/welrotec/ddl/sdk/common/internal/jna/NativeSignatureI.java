package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeSignatureI extends Library {

    /**
     * This symbol takes eight arguments. The caller must pass them in exactly this order, because
     * JNA maps them by position.
     */
    NativeSignatureI
            INSTANCE = Native.loadLibrary("b0c680", NativeSignatureI.class);

    // JNA binds this method to the native symbol of the same name.
    int _8yWjdjdKK5Gf1haUkyCutMRi6UjokxkQ3(
            Object sdc,
            Object outData,
            Object sdExists,
            Object stat,
            Object crNeeded,
            Object mkaNeeded,
            Object diNeeded,
            Object errorCode);
}
