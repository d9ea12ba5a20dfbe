package com.welrotec.ddl.sdk.common.verification.engagement.nfc;

/**
 * Receives progress of writing engagement data to an NFC tag. This is a start notice, then either
 * completion or onError with a message.
 */
public interface WriterNfcStaticHandoverCallback {
    /**
     * Notify that the writing engagement data to NFC has started.
     */
    void onEngagementDataWriteStart();

    /**
     * Notify that the writing engagement data to NFC has finished.
     */
    void onEngagementDataWriteDone();

    /**
     * Notify that there was an error during writing engagement data to NFC Tag
     * @param errMsg error details.
     */
    void onError(String errMsg);
}
