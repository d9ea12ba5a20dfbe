package com.welrotec.ddl.sdk.common.internal.server;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class for any response from server.
 *
 */
public class DWResponseBase {

    private static final String TAG = "DdlResponseBase";
    /**
     * The status code
     */
    private final int statusCode;
    /**
     * The response's header
     */
    private final Map<String, List<String>> header;
    /**
     * The response's body
     */
    private final byte[] responseBody;

    /**
     * Ctor
     *
     * @param response     the response's status code
     * @param header       the response's header
     * @param responseBody the response's binary data
     */
    protected DWResponseBase(int response, Map<String, List<String>> header, byte[] responseBody) {
        this.statusCode = response;
        this.header = header;
        // The body and header are kept by reference, and getters return them unchanged.
        this.responseBody = responseBody;
    }

    /**
     * @param statusCode the status code to check
     * @return true if the status code is in the 200-299 range
     */
    public boolean is2XX(int statusCode) {
        // Checks the given argument, not this response's own status code. Both 200 and 299 count
        // as success.
        return statusCode >= 200 && statusCode <= 299;
    }

    /**
     * Returns the response body
     *
     * @return the response body
     */
    public byte[] getResponseBody() {
        return responseBody;
    }

    /**
     * Returns the response's header
     *
     * @return the response's header
     */
    public Map<String, List<String>> getHeader() {
        return header;
    }

    /**
     * Returns the response's status code
     *
     * @return the response's status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns specific error code
     *
     * @return the error code
     */

    public String getErrorCode() {
        // Returns an empty string when the body is not a JSON object or has no string "error"
        // field.
        String string = "";
        try {
            // The body is decoded with the platform default charset. A null body throws
            // NullPointerException, which is not caught.
            string = new JSONObject(new String(responseBody)).getString("error");
        } catch (JSONException unused) {
        }
        return string;
    }

    /**
     * Returns specific error description
     *
     * @return the error description
     */

    public String getErrorDesc() {
        // Returns an empty string when the body is not a JSON object or has no string
        // "description" field.
        String string = "";
        try {
            string = new JSONObject(new String(responseBody)).getString("description");
        } catch (JSONException unused) {
        }
        return string;
    }
}
