package com.welrotec.ddl.sdk.common.verification.engagement.nfc;

/**
 * Receives progress of an HCE NFC read of engagement data. This is a start notice, then either
 * completion or onError with a message.
 */
public interface HceNfcStaticHandoverCallback {

    /**
     * Notify that the reading engagement data from NFC Tag has started.
     */
    void onEngagementDataReadStart();

    /**
     * Notify that the reading engagement data from NFC Tag has finished.
     */
    void onEngagementDataReadDone();

    /**
     * Notify that there was an error during reading engagement data from NFC Tag
     * @param errMsg error details.
     */
    void onError(String errMsg);

}
