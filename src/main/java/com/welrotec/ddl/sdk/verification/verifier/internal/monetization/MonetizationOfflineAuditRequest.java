package com.welrotec.ddl.sdk.verification.verifier.internal.monetization;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request to be sent for the monetization offline audit
 */
public final class MonetizationOfflineAuditRequest extends DWRequestBase
{

    /**
     * Builds the request to be sent for offline audits.
     *
     * @param formattedOfflineAudits the formatted offline audits to be sent to the server
     * @param useMonetizationDirectMode indicates if direct mode shall be used
     * @param clientId (used only in direct mode) the client id value previously retrieved from the server
     * @param kDepAES (used only in direct mode) the client id secret key
     * @param baseUrl the specified server base url
     * @throws GeneralException if the request data cannot be built
     */
    protected MonetizationOfflineAuditRequest(List<JSONObject> formattedOfflineAudits,
                                    boolean useMonetizationDirectMode,
                                    String clientId,
                                    DWByteArray kDepAES,
                                    String baseUrl)
        throws GeneralException
    {
        // Direct mode uses request type 3 with an empty URL and an associated DEP built from the
        // client id and key; otherwise type 99 goes to baseUrl plus the offline endpoint with no
        // DEP.
        super(useMonetizationDirectMode ? 3 : 99,
              useMonetizationDirectMode ? "" : baseUrl + NetworkUtil.getServerConfig().
                      getMonetizationOfflineEndPoint(),
              useMonetizationDirectMode ? NetworkUtil.newAssociatedDEP(
                  DWReqMethod.POST, NetworkUtil.getServerConfig().
                      getMonetizationOfflineEndPoint(), clientId, kDepAES,
                  48) : NetworkUtil.
                  newNoDEP());
        addHttpConnHeader("X-Http-Method", Collections.singletonList(DWReqMethod.POST.
                toString()));

        // In direct mode the content type goes with the request data; otherwise it is a plain HTTP
        // connection header.
        if(useMonetizationDirectMode)
            addRequestDataHeader("Content-Type",
                                 Collections.singletonList("application/json"));
        else
            addHttpConnHeader("Content-Type", Collections.singletonList("application/json"));

        try
        {
            // A JSON failure is rethrown without its cause.
            setRequestData(generateDocRequest(formattedOfflineAudits));
        } catch(JSONException e)
        {
            throw new GeneralException();
        }
    }

    /**
     * Converting the supplied data into a JSON format
     *
     * @param formattedOfflineAudits the formatted offline audits to be sent to the server
     * @return byte array data JSON request to be sent
     */
    public byte[] generateDocRequest(List<JSONObject> formattedOfflineAudits)
        throws JSONException
    {
        JSONObject offlineAuditJsonRequest = new JSONObject();
        JSONArray offlineAuditItemsArray = new JSONArray();
        for(JSONObject auditJson : formattedOfflineAudits)
        {
            // Works on a copy made through toString so that removing "sent" does not change the
            // caller's object, which is later marked sent and stored again.
            final JSONObject auditJsonClone = new JSONObject(auditJson.toString());
            if(auditJsonClone.has("sent"))
                auditJsonClone.remove("sent");
            offlineAuditItemsArray.put(auditJsonClone);
        }
        // Request body shape: {"monetizationOfflineAudits":[audit, ...]}, with the local "sent"
        // flag removed from each audit.
        offlineAuditJsonRequest.put("monetizationOfflineAudits", offlineAuditItemsArray);
        final String offlineAuditJsonRequestString = offlineAuditJsonRequest.toString();
        // Encoded with the platform default charset.
        return offlineAuditJsonRequestString.getBytes();
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] responseData,
                                            Map<String, List<String>> responseHeaders) throws
                                                                                       GeneralException,
                                                                                       BadServerResponseException,
                                                                                       ErrorResponseStatusException
    {
        return decodeResponseData(responseData, responseHeaders);
    }
}
