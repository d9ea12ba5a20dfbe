package com.welrotec.ddl.sdk.verification.verifier.verification.session;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.SessionDataFailedStatus;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;

import java.util.List;
import java.util.Map;

/**
 * Verifier session interface
 */
public interface VerifierSession {

    /**
     * Callbacks report the session's progress, in roughly the order onSessionOpened,
     * onSessionEstablished, then onResponseReceived once per request. An initial request is sent
     * only after onSessionEstablished. onError reports a failure through a SessionDataFailedStatus
     * instead of an exception. onTransmittedDeviceEngagementReceived delivers the holder's
     * engagement data. Every callback receives the session so one handler can serve several
     * sessions.
     */
    interface EventHandler {
        /**
         * Verifier session opened
         */
        void onSessionOpened(VerifierSession session);

        /**
         * Session established, we can send request now
         */
        void onSessionEstablished(VerifierSession session);

        /**
         * Response received
         *
         * @param responsesMap map of documents. Key is a docType.
         *                     Value is list of documents received for particular docType.
         */
        void onResponseReceived(VerifierSession session, Map<String, List<ResponseDocument>> responsesMap);

        /**
         * Transmitted device engagement received
         */
        void onTransmittedDeviceEngagementReceived(VerifierSession session, HolderDeviceEngagement holderDeviceEngagement);

        /**
         * Error happen
         */
        void onError(VerifierSession session, SessionDataFailedStatus status);

        /**
         * Session closed
         */
        void onSessionClosed(VerifierSession session);
    }

    /**
     * Open session
     */
    void open();

    /**
     * Send initial mdlRequest
     */
    void sendInitialRequest(MdlRequest mdlRequest) throws GeneralException;

    /**
     * Send another mdlRequest (after receiving the response)
     */
    void sendAnotherRequest(MdlRequest mdlRequest);

    /**
     * Close session
     */
    void close();
}
