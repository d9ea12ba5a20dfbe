package com.welrotec.ddl.sdk.common.internal.server;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.protocol.AbstractProtocolBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class for any request to server.
 *
 */
public abstract class DWRequestBase {

    /**
     * domainType for messenger services
     */
    public static final int MESSENGER = 1;
    /**
     * domainType for DWG services
     */
    public static final int DWG = 2;
    /**
     * domainType for Monetization services
     */
    public static final int MONETIZATION = 3;
    public static final int DSS = 4;
    /**
     * domainType for tenant
     */
    public static final int TENANT_MAIN = 47;
    public static final int TENANT_MONETIZATION = 48;
    /**
     * domainType when no specific type should be used
     */
    public static final int BLANK = 99 ;
    /**
     * The url of the request
     */
    private final String url;
    /**
     * The request's domain type
     */
    private final int domainUrlType;
    /**
     * HTTP method
     */
    private final DWReqMethod httpConnMethod;
    /**
     * Additional HTTP headers
     */
    private final Map<String, List<String>> httpConnHeader = new HashMap<String, List<String>>();
    /**
     * Headers passed to the protocols when encoding the request data
     */
    private final Map<String, List<String>> requestDataHeader = new HashMap<String, List<String>>();
    private final AbstractProtocolBase[] mProtocolBases;

    /**
     * Request's data
     */
    private byte[] requestData;

    /**
     * Constructor with an explicit http method.
     *
     * @param domainUrlType  the request's domain type
     * @param url            the request url
     * @param httpConnMethod the request http method
     * @param protocolBases  the protocols used to encode the request and decode the response
     */
    private DWRequestBase(int domainUrlType, String url, DWReqMethod httpConnMethod, AbstractProtocolBase... protocolBases) {
        this.domainUrlType = domainUrlType;
        this.url = url;
        this.httpConnMethod = httpConnMethod;
        // The varargs array is stored as passed, so its order fixes the encoding order.
        mProtocolBases = protocolBases;
    }

    /**
     * Every request built through this constructor uses POST.
     */
    protected DWRequestBase(int domainUrlType, String url, AbstractProtocolBase... protocolBases){
        this(domainUrlType, url, DWReqMethod.POST, protocolBases);
    }

    /**
     * Applies each protocol in array order to a copy of the request data, so the caller's array is
     * never changed. Each protocol's output is the next one's input. With no request data it
     * returns an empty array and no protocol runs, so no protocol headers are collected.
     */
    public byte[] encodeRequest() throws GeneralException {
        if (requestData ==null) return new byte[0];
        byte[] response = this.requestData.clone();
        for (AbstractProtocolBase abstractProtocolBase : mProtocolBases) {
            response = abstractProtocolBase.encodeRequest(requestDataHeader, response);
            // Protocol headers are copied into the connection headers after each encoding step. A
            // later protocol overwrites an earlier protocol's value, or one added through
            // addHttpConnHeader, for the same key.
            for (Map.Entry<String, List<String>> entry : abstractProtocolBase.getHttpConnHeader().entrySet()) {
                httpConnHeader.put(entry.getKey(), entry.getValue());
            }
        }
        return response;
    }

    /**
     * Undoes the encoding by running the protocols from last to first. Only the innermost protocol
     * gets the raw data and headers. Every earlier one gets the header and body of the previous
     * result. With no protocols this returns null.
     */
    protected RawResponse decodeResponseData(byte[] data, Map<String, List<String>> header) throws GeneralException {

        RawResponse rawResponse = null;
        // Cloning keeps the protocols from changing the caller's buffer.
        byte[] tempData = data.clone();
        // protocols are applied in reverse order of encoding
        for (int i = (mProtocolBases.length - 1); i >=0 ; i--) {
            if (rawResponse==null) {
                rawResponse = mProtocolBases[i].decodeResponse(header, tempData);
            } else {
                rawResponse = mProtocolBases[i].decodeResponse(rawResponse.getHeader(), rawResponse.getResponseBody());
            }
        }
        return rawResponse;
    }

    /**
     * Parses the HTTP response to a specific DWResponseBase
     *
     * @param raw - the raw data from the server.
     * @param header - the response headers
     * @return DWResponseBase after parsing is completed.
     * @throws GeneralException
     * @throws BadServerResponseException
     * @throws ErrorResponseStatusException
     */
    public abstract DWResponseBase parseHttpResponse(byte[] raw, Map<String, List<String>> header) throws
            GeneralException, BadServerResponseException, ErrorResponseStatusException;

    /**
     * Returns the additional http header.
     *
     * @return the additional http header
     */
    public Map<String, List<String>> getHttpConnHeader() {
        // This is the live map, not a copy. encodeRequest adds to it, so read it after encoding to
        // see the protocol headers.
        return httpConnHeader;
    }

    /**
     * Add a http additional http header
     *
     * @param key   the header name
     * @param value the header value
     */
    protected void addHttpConnHeader(String key, List<String> value) {
        httpConnHeader.put(key, value);
    }

    /**
     * Returns the http method
     *
     * @return the http method
     */
    public DWReqMethod getHttpConnMethod() {
        return httpConnMethod;
    }

    /**
     * Returns the request's url
     *
     * @return the request's url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns the request data
     *
     * @return the request data
     */
    public byte[] getRequestData() {
        return requestData;
    }

    /**
     * Set the request data
     *
     * @param requestData the request data
     */
    protected void setRequestData(byte[] requestData) {
        // The array is kept by reference. encodeRequest clones it before encoding.
        this.requestData = requestData;
    }

    /**
     * Returns the request's domain type
     *
     * @return the request's domain type
     */
    public int getDomainUrlType() {
        return domainUrlType;
    }

    /**
     * Add http header to the raw data
     *
     * @param key   the header name
     * @param value the header value
     */
    protected void addRequestDataHeader(String key, List<String> value) {
        // These headers go to every protocol's encodeRequest. They are not sent as connection
        // headers unless a protocol returns them.
        requestDataHeader.put(key, value);
    }
}
