package com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport;

/**
 * Transport verifier interface.
 */
public interface TransportVerifier {

    /**
     * Initiates the transport layer.
     */
    void open();

    /**
     * Closes the transport layer.
     */
    void close();

    /**
     * Sends the session establishment data to the other party.
     */
    void sendSessionEstablishmentData();

    /**
     * Sends session encrypted request
     *
     * @param encryptedResp encrypted request
     */
    void sendRequest(byte[] encryptedResp);

}
