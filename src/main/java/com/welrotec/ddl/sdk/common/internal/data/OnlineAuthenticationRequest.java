package com.welrotec.ddl.sdk.common.internal.data;

import java.util.HashMap;

/**
 * Data object that contains information about the authentication request.
 */
public interface OnlineAuthenticationRequest {
    /**
     * Get the message to be signed
     *
     * @return The challenge as a byte array
     */
    byte[] getChallenge();

    /**
     * Get the type of document to be used to sign the message.
     *
     * @return The document type
     */
    String getDocumentType();

    /**
     * Get Service Provider name.
     *
     * @return The Service Provider name.
     */
    String getServiceProviderName();

    /**
     * Get Authentication ID.
     *
     * @return The Authentication ID.
     */
    String getAuthenticationId();

    /**
     * Get Authentication Request ID. This is the ID that identifies this authentication request.
     *
     * @return The Authentication Request ID.
     */
    String getAuthenticationRequestId();

    /**
     * Possible additional context data to the online authentication request
     *
     * @return Map with context data of request
     */
    HashMap<String, String> getContextData();

}
