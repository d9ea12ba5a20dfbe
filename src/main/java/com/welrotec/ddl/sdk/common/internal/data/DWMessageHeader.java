package com.welrotec.ddl.sdk.common.internal.data;

/**
 * Header of a {@link DWMessage}, held apart from the message's raw content bytes.
 */
public interface DWMessageHeader {
}
