/*
 * Turns a raw server reply into a response holding document definitions. The constructor copies
 * status, headers and body from a RawResponse and rejects any non-2xx status. Otherwise it parses
 * the body as JSON and builds a map of DocumentDefinition objects from it, which the getters
 * return unchanged.
 */
package com.welrotec.ddl.sdk.common.internal.server.document;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.data.DocumentDefinition;
import com.welrotec.ddl.sdk.common.internal.data.DocumentDefinitionBuilder;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetDocumentDefinitionResponse extends DWResponseBase {

    private static final String TAG = "GetDocumentDefinitionFileResponse";

    private final JSONObject mDocumentDefinitionRaw;

    private final Map<String, DocumentDefinition> mDocumentDefinitions;

    public GetDocumentDefinitionResponse(RawResponse raw)
            throws ErrorResponseStatusException, BadServerResponseException {
        super(raw.getStatusCode(), raw.getHeader(), raw.getResponseBody());

        // A non-2xx status throws before any parsing, carrying the status and the getErrorCode()
        // value.
        if (!is2XX(getStatusCode())) {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        } else {
            try {
                // The body bytes are decoded with the platform default charset. A JSONException
                // from this parse or from the builder becomes BadServerResponseException.
                mDocumentDefinitionRaw = new JSONObject(new String(raw.getResponseBody()));
                mDocumentDefinitions = DocumentDefinitionBuilder.fromJsonObject(mDocumentDefinitionRaw);
            } catch (JSONException e) {
                throw new BadServerResponseException(e);
            }
        }
    }

    public JSONObject getDocumentDefinitionJson(){
        return mDocumentDefinitionRaw;
    }

    public Map<String, DocumentDefinition> getDocumentDefinition() {
        return mDocumentDefinitions;
    }

}
