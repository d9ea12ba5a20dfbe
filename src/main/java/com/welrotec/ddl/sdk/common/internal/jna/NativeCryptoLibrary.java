/*
 * Declares the JNA binding that loads the native library "b0c680" and exposes one six-argument
 * entry point returning int.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeCryptoLibrary extends Library {

    NativeCryptoLibrary INSTANCE = Native.loadLibrary("b0c680", NativeCryptoLibrary.class);

    int _73J84P2uM5RdaVqCuQrQcEds4jHUofwWYcy7eFgJF8ec(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
