/*
 * Pairs a message header with its raw content bytes.
 */
package com.welrotec.ddl.sdk.common.internal.data;

public interface DWMessage {
    DWMessageHeader getMessageHeader();

    byte[] getContent();
}
