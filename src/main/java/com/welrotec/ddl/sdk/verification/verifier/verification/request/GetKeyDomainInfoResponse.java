/*
 * Parses a key-domain JSON body in the constructor. keyAlgorithm, signatureAlgorithm, subject and
 * extensions are required, and a missing one raises BadServerResponseException. The other fields
 * are optional: absent strings become "" and absent numbers become 0. For example, a body with
 * only the four required keys yields keySize 0 and name "".
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeyDomainInfoResponse extends DWResponseBase {

    private String csrTemplateId;
    private String name;
    private String keyAlgorithm;
    /**
     * 0 both when "keySize" is absent and when it cannot be read as a number, so 0 does not tell
     * these apart.
     */
    private int keySize;
    private int publicKeyExponent;
    /**
     * Filled from the JSON key "signatureAlgorithm" and read through getSignatureAlorithm.
     */
    private String signatureAlorithm;
    private String subject;
    private String extensions;
    private String stdName;

    protected GetKeyDomainInfoResponse(RawResponse response) throws BadServerResponseException {
        super(response.getStatusCode(), response.getHeader(), response.getResponseBody());
        String responseStr = new String(response.getResponseBody());
        parseResponse(responseStr);
    }

    /**
     * Any failure stops parsing at that field, and the exception is rethrown so the constructor
     * fails as a whole.
     */
    private void parseResponse(String responseStr) throws BadServerResponseException {
        try {
            JSONObject response = new JSONObject(responseStr);
            csrTemplateId = response.optString("csrTemplateId");
            name = response.optString("name");
            keyAlgorithm = response.getString("keyAlgorithm");
            keySize = response.optInt("keySize");
            publicKeyExponent = response.optInt("publicKeyExponent");
            signatureAlorithm = response.getString("signatureAlgorithm");
            subject = response.getString("subject");
            // Extensions are kept as one string, and any structure inside it is left to the
            // caller.
            extensions = response.getString("extensions");
            stdName = response.optString("stdName");

        } catch (JSONException e) {
            throw new BadServerResponseException(e);
        }
    }

    public String getCsrTemplateId() {
        return csrTemplateId;
    }

    public String getName() {
        return name;
    }

    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public int getKeySize() {
        return keySize;
    }

    public int getPublicKeyExponent() {
        return publicKeyExponent;
    }

    public String getSignatureAlorithm() {
        return signatureAlorithm;
    }

    public String getSubject() {
        return subject;
    }

    public String getExtensions() {
        return extensions;
    }

    public String getStdName() {
        return stdName;
    }
}
