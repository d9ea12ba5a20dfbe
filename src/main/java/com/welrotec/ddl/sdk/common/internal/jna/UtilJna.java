/*
 * Reads a version string from a native call: the call object gets an output buffer, is invoked,
 * and its int result gives the number of bytes copied from the output pointer into a Java String.
 * An IOException is rethrown wrapped in GeneralException.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;

import java.io.IOException;

public class UtilJna {
    // Counters for the opaque parity checks below.
    private static int stateA;

    private static int stateE = 1 ;

    public static String getNativeVersion() throws GeneralException {
        final Ddl_get_versionSecureChannel nativeCall = new Ddl_get_versionSecureChannel();
        final String c;
        try {
            // Prepares the output buffer ahead of invoke; the result bytes are read from its
            // pointer afterwards.
            nativeCall.setOutputObjectBuffer();
            final int retVal = nativeCall.invoke();
            // retVal bytes are read from offset 0 and decoded with the platform default charset.
            c = new String(nativeCall.getOutputPointerValue().getByteArray(0L, retVal));
        } catch (IOException e) {
            throw new GeneralException(e);
        }
        int j = stateA;
        int i = j & 45;
        int i2 = ((j ^ 45) | i) << 1;
        int i3 = -((j | 45) & ~i);
        // The arithmetic reduces to stateA + 45; with stateA at its default 0 this gives 45, so
        // stateE becomes 45.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        stateE = i4 % 128;
        if (i4 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        return c;
    }

}
