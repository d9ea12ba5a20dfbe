package com.welrotec.ddl.sdk.common.verification.engagement.nfc;

import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;

/**
 * Receives progress of reading engagement data from an NFC tag. Completion carries the parsed
 * DeviceEngagement, and failure carries only a message.
 */
public interface ReaderNfcStaticHandoverCallback {

    /**
     * Notify that the reading engagement data from NFC Tag has started.
     */
    void onEngagementDataReadStart();

    /**
     * Notify that the reading engagement data from NFC Tag has finished.
     */
    void onEngagementDataReadDone(DeviceEngagement deviceEngagement);

    /**
     * Notify that there was an error during reading engagement data from NFC Tag
     * @param errMsg error details.
     */
    void onError(String errMsg);


}
