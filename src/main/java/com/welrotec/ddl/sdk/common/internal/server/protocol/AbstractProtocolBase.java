package com.welrotec.ddl.sdk.common.internal.server.protocol;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for all protocol implementations
 */
public abstract class AbstractProtocolBase {

    /**
     * The map is shared across calls and only ever written by subclasses during encodeRequest, so
     * it holds whatever the last encoding put there; callers should read it after encoding.
     */
    private final Map<String, List<String>> httpConnHeader = new HashMap<>();

    AbstractProtocolBase() {
    }

    /**
     * Encode the supplied raw server request according to the specific protocol scheme.
     * @param method HTTP header parameters associated to the request
     * @param body Raw request body
     * @return Encoded request
     * @throws GeneralException Encoding failed
     */
    public abstract byte[] encodeRequest(Map<String, List<String>> method, byte[] body) throws GeneralException;

    /**
     * Decode the supplied raw server response according to the specific protocol scheme.
     * @param method HTTP header parameters associated to the response
     * @param data Raw response data
     * @return Decoded response
     * @throws GeneralException Decoding failed
     */
    public abstract RawResponse decodeResponse(Map<String, List<String>> method, byte[] data) throws GeneralException;

    /**
     * Get the updated HTTP header map info
     * @return Map with HTTP header info
     */
    public Map<String, List<String>> getHttpConnHeader() {
        // The live map is returned, not a copy, so entries put by callers persist into later
        // reads.
        return httpConnHeader;
    }
}
