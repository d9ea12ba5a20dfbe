package com.welrotec.ddl.sdk.common.internal.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Conversions of secrets held as char arrays into bytes without going through a String.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * UTF-8 bytes of the chars; null gives null.
     */
    public static byte[] toBytes(char[] chars) {
        if (chars == null) {
            return null;
        }
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        // encode may return a buffer whose backing array is larger than the output, so only
        // position to limit is copied.
        return Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
    }
}
