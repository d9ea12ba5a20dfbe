/*
 * Exposes a JWS-signed online response, with checks on its signature and signer certificate and
 * access to its JSON payload.
 */
package com.welrotec.ddl.sdk.common.verification.response;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public interface OnlineResponseDocument {

    boolean isJwsSignatureValid();

    boolean isJwsSignerCertValid(X509Certificate... rootCaCerts);

    JSONObject getPayload() throws JSONException;
}
