/*
 * Sends an SDK request over HTTP(S) and hands the raw reply back to the request for parsing.
 * sendRequest encodes the request, adds an optional special header and builds the full URL from
 * the request's domain type. sendRequestInternal then opens the connection, sets up TLS, writes
 * the body and reads the reply. It maps timeouts and I/O failures to SDK exceptions. The only
 * state kept across calls is the TLS socket factory, which is created on the first HTTPS request
 * and reused after that.
 */
package com.welrotec.ddl.sdk.common.internal.server.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.managers.SpecialHttpHeaderManager;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.DWSession;
import com.welrotec.ddl.sdk.common.internal.util.BcProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;

/**
 * Holds the base URLs, tenant values and TLS material that every request sent through this session
 * uses.
 */
public class DWSessionImpl implements DWSession {
    private static final String TAG = "DWSessionImpl";
    /**
     * May be null, in which case no pinning check runs after connecting.
     */
    private final PinnedCertificateManager pinCertMgr;
    private final SpecialHttpHeaderManager specialHttpHeaderManager;
    private final String mobileMessengerUrl;
    private final String dwgUrl;
    private final String dssUrl;
    private final String tenantId;
    private final String monetizationUrl;
    private final String monetizationTenant;
    /**
     * Passed to the TLS socket factory when it is first built.
     */
    private final KeyManager[] keyManagers;
    

    /**
     * Built lazily by the first HTTPS request and reused by later requests.
     */
    private TlsSocketFactory socketFactory = null;

    /**
     * The parameter order is not the field order: monetizationUrl and monetizationTenant come
     * before tenantId, so callers must match this signature.
     */
    public DWSessionImpl(PinnedCertificateManager pinCertMgr, SpecialHttpHeaderManager specialHttpHeaderManager, String mobileMessengerUrl, String dwgUrl, String dssUrl, String monetizationUrl, String monetizationTenant, String tenantId, KeyManager[] keyManagers) {
        this.pinCertMgr = pinCertMgr;
        this.specialHttpHeaderManager = specialHttpHeaderManager;
        this.mobileMessengerUrl = mobileMessengerUrl;
        this.dwgUrl = dwgUrl;
        this.dssUrl = dssUrl;
        this.tenantId = tenantId;
        this.monetizationUrl = monetizationUrl;
        this.monetizationTenant = monetizationTenant;
        this.keyManagers = keyManagers;
    }

    /**
     * Returns null for a null stream; otherwise reads 8192-byte chunks until read returns -1 and
     * returns every byte read, sized first by available().
     */
    private static byte[] readInputStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(in.available());
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) >= 0) {
            byteArrayOutputStream.write(buf, 0, len);
        }
        return byteArrayOutputStream.toByteArray();
    }


    @Override
    public <T extends DWResponseBase> T sendRequest(DWRequestBase requestBase) throws GeneralException, ServerConnectionTimedOutException, BadServerResponseException, NoServerConnectionException, ErrorResponseStatusException {
        byte[] reqBody = requestBase.encodeRequest();
        Map<String, List<String>> headers = requestBase.getHttpConnHeader();
        String url;

        // The header goes into the map returned by the request itself, and it replaces any entry
        // with the same key.
        if (specialHttpHeaderManager.isSpecialHeaderUsed()) {
            headers.put(specialHttpHeaderManager.getSpecialHeaderKey(), specialHttpHeaderManager.getSpecialHeaderValue());
        }


        // The domain type picks the base URL; MONETIZATION and BLANK substitute the monetization
        // tenant for {tenantId}, the others use tenantId. Any other type is rejected before a
        // connection is opened.
        switch (requestBase.getDomainUrlType()) {
            case DWRequestBase.MESSENGER:
                url = mobileMessengerUrl + requestBase.getUrl().replace("{tenantId}", tenantId);
                break;
            case DWRequestBase.DWG:
                url = dwgUrl + requestBase.getUrl().replace("{tenantId}", tenantId);
                break;
            case DWRequestBase.MONETIZATION:
                url = monetizationUrl + requestBase.getUrl().replace("{tenantId}",
                        monetizationTenant);
                break;
            case DWRequestBase.DSS:
                url = dssUrl + requestBase.getUrl().replace("{tenantId}", tenantId);
                break;
            case DWRequestBase.BLANK:
                // The request URL is already absolute here
                url = requestBase.getUrl().replace("{tenantId}", monetizationTenant);
                break;
            default:
                throw new GeneralException("Invalid URL");
        }

        Pair<byte[], Map<String, List<String>>> raw;

        {
            // Headers are final by this point, including any special header added above.
            raw = sendRequestInternal(url, requestBase.getHttpConnMethod(), reqBody, headers);
        }
        // The headers passed here include the synthetic status-code entry added in
        // sendRequestInternal.
        DWResponseBase resp = requestBase.parseHttpResponse(raw.first, raw.second);
        return (T) resp;
    }

    private Pair<byte[], Map<String, List<String>>> sendRequestInternal(String url, DWReqMethod method, byte[] reqBody, Map<String, List<String>> headers) throws NoServerConnectionException, ServerConnectionTimedOutException, BadServerResponseException, GeneralException {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        // The returned position is restored in the outermost finally, so it is put back on every
        // exit path, including thrown exceptions.
        int providerPosition = BcProvider.removeBcProvider();
        try {
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setUseCaches(false);
                // Both timeouts are 30 seconds; hitting either surfaces as SocketTimeoutException
                // and becomes ServerConnectionTimedOutException below.
                conn.setReadTimeout(30000 /* milliseconds */);
                conn.setConnectTimeout(30000 /* milliseconds */);
                conn.setRequestMethod(method.toString());
                // Only POST enables output, and only POST writes a body further down; other
                // methods never send reqBody.
                if (method == DWReqMethod.POST) {
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                }
                Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    // Multiple values are joined into one property, so the list ["a","b"] is sent
                    // as "a,b".
                    conn.setRequestProperty(entry.getKey(), TextUtils.join(",", entry.getValue()));
                }

                // The factory must be set before connect() for the handshake to use it.
                if (conn instanceof HttpsURLConnection) {
                    if (socketFactory == null) {
                        try {
                            socketFactory = new TlsSocketFactory(keyManagers, null);
                        } catch (NoSuchAlgorithmException | KeyManagementException e) {
                            // If the factory cannot be built, the request fails with no connection
                            // attempt made.
                            throw new NoServerConnectionException(e);
                        }
                    }
                    ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
                }

                conn.connect();

                if (conn instanceof HttpsURLConnection && pinCertMgr != null) {
                    // Runs after the handshake and before any request body is written.
                    pinCertMgr.checkCertificatePinning(((HttpsURLConnection) conn), null, true);
                }

                if (method == DWReqMethod.POST) {
                    try (OutputStream outputStream = conn.getOutputStream()) {
                        // An empty body still opens and closes the output stream, so the POST goes
                        // out with no content.
                        if (reqBody.length > 0) {
                            outputStream.write(reqBody);
                        }
                    }
                }

                int respCode;
                try {
                    respCode = conn.getResponseCode();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An unreadable status becomes -1, which fails the success check below and is
                    // reported as "HTTP error code: -1".
                    respCode = -1;
                }

                // Only 200, 201 and 204 are treated as success
                if (respCode != HttpURLConnection.HTTP_OK && respCode != HttpURLConnection.HTTP_NO_CONTENT && respCode != HttpURLConnection.HTTP_CREATED) {
                    inputStream = conn.getErrorStream();
                    if (inputStream != null) {
                        // Drain the error body
                        new String(readInputStream(inputStream));
                    }
                    // The message carries only the code; the error body read above is discarded.
                    throw new BadServerResponseException("HTTP error code: " + respCode);
                }

                inputStream = conn.getInputStream();
                if (inputStream == null) {
                    throw new BadServerResponseException("No response received");
                }

                // The header map is copied because the one returned by getHeaderFields cannot be
                // modified.
                Map<String, List<String>> headerFields = new HashMap<>(conn.getHeaderFields());
                if (!headerFields.containsKey("X-Http-Response-Status-Code")) {
                    // This is added only if the server did not send it. For example, a 204 reply
                    // without it gets the entry ["204"], so the parser can always read the status.
                    headerFields.put("X-Http-Response-Status-Code", Arrays.asList(String.valueOf(respCode)));
                }
                // The body is read in full here, before the finally block closes the stream and
                // disconnects.
                return new Pair<>(readInputStream(inputStream), headerFields);
            } finally {
                if (inputStream != null) {
                    // A failure while closing is also an IOException and is mapped by the handlers
                    // below.
                    inputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (SocketTimeoutException e) {
            // This handler must come before the IOException handler, because
            // SocketTimeoutException is a subclass of IOException and would otherwise be reported
            // as NoServerConnectionException.
            throw new ServerConnectionTimedOutException("HTTP connection timed out", e);
        } catch (IOException e) {
            throw new NoServerConnectionException("Error in HTTP connection", e);
        } finally {
            BcProvider.restoreBcProvider(providerPosition);
        }
    }

}
