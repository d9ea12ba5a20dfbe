/*
 * Sends an online data request and hands the reply to a callback. A JSON body built from the token
 * and item requests is POSTed over HTTPS to the web API URL carried by the token, and the reply's
 * documents come back as parsed JWS objects or as an error. The TLS socket factory is created on
 * first use and kept in a field, so later calls on the same instance reuse it. After connecting
 * and before writing, the server certificates go through pinning when a PinnedCertificateManager
 * is set, then a check against the caller's reference certificates. Connection failures are
 * thrown, while HTTP status and document results reach the callback.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;
import com.welrotec.ddl.sdk.common.internal.server.impl.PinnedCertificateManager;
import com.welrotec.ddl.sdk.common.internal.server.impl.TlsSocketFactory;
import com.welrotec.ddl.sdk.common.internal.util.BcProvider;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.OnlineTokenImpl;
import com.welrotec.ddl.sdk.common.internal.verification.response.OnlineResponseDocumentImpl;
import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest;
import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement;
import com.welrotec.ddl.sdk.common.verification.response.OnlineResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.DWVerifierSdk;
import com.welrotec.ddl.sdk.verification.verifier.internal.manager.CertificateChainStorageManager;
import com.welrotec.ddl.sdk.verification.verifier.internal.util.TlsCertUtil;
import com.welrotec.ddl.sdk.verification.verifier.verification.OnlineRetrievalCallback;
import com.nimbusds.jose.JOSEObject;
import com.nimbusds.jose.JWSObject;
import com.upokecenter.cbor.CBORObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRetrievalManager {

    private static final String TAG = "!OR!" + OnlineRetrievalManager.class.getSimpleName();

    /**
     * Null until the first prepareHttpConnectionForWebApi call builds it. From then on, the
     * certificate path and password passed by later calls have no effect on the client keys.
     */
    private TlsSocketFactory socketFactory = null;

    private final PinnedCertificateManager pinCertMgr;

    public OnlineRetrievalManager(PinnedCertificateManager pinCertMgr) {
        this.pinCertMgr = pinCertMgr;
    }

    /**
     * Returns null for a null stream, otherwise every byte up to end of stream. available() only
     * sizes the initial buffer, so an estimate of zero still works.
     */
    private static byte[] readInputStream(InputStream in) throws IOException {
        byte[] out = null;
        if (in != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(in.available());
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) >= 0) {
                bos.write(buf, 0, len);
            }
            out = bos.toByteArray();
        }
        return out;
    }

    /**
     * Returns without any check when no reference certificate is given: null, empty, or a single
     * null entry. Otherwise it passes only if the server's first certificate has the server
     * authentication usage and at least one reference verifies the chain. For example, with
     * references [A, B] where only B signs the chain, the check passes.
     */
    private static void verifyTlsCertificate(HttpsURLConnection conn, X509Certificate... certificate) throws NoServerConnectionException {
        if (certificate == null || certificate.length <= 0 || (certificate.length == 1 && certificate[0] == null)) {
            return;
        }

        try {
            // Needs a completed handshake. An unverified peer shows up as
            // SSLPeerUnverifiedException and is turned into NoServerConnectionException below.
            Certificate[] serverCertificates = conn.getServerCertificates();
            boolean chainVerified = false;
            boolean usageVerified = false;
            for (X509Certificate cert : certificate) {

                // The leaf usage check does not depend on cert and repeats for each reference. An
                // empty server chain leaves usageVerified false, so the check fails.
                if (serverCertificates.length > 0) {
                    boolean valid = TlsCertUtil.checkTlsCertExtUsage(serverCertificates[0]);
                    if (valid) {
                        usageVerified = true;
                    }
                }

                boolean verified = TlsCertUtil.checkTlsCertSignature(serverCertificates, cert);
                if (verified) {
                    chainVerified = true;
                }
            }

            if (!chainVerified || !usageVerified) {
                throw new NoServerConnectionException("Invalid TLS certificates");
            }
        } catch (SSLPeerUnverifiedException e) {
            throw new NoServerConnectionException("Invalid TLS certificates: " +
                    e.getLocalizedMessage());
        }

    }

    /**
     * Configures a POST connection with 30-second connect and read timeouts and output enabled for
     * the JSON body. The URL must open an HttpsURLConnection, because the cast before
     * setSSLSocketFactory would otherwise throw ClassCastException.
     */
    private HttpURLConnection prepareHttpConnectionForWebApi(URL url,
                                                             String certificatePath,
                                                             String certificatePassword,
                                                             X509Certificate... tlsServerCertificate) throws IOException, NoServerConnectionException, GeneralException {
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setUseCaches(false);
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        // Client key material is chosen once. It comes from the Android keystore when the SDK is
        // registered, else from the PKCS12 file when both path and password are given, else no
        // client keys are used. Each variant uses HTTPSTrustManager for server trust.
        if (socketFactory == null) {
            try {
                if (DWVerifierSdk.isRegistered()) {
                    CertificateChainStorageManager manager = new CertificateChainStorageManager();
                    KeyManagerFactory factory = manager.getKeyManagerFactoryFromAndroidKeystore();
                    KeyManager[] kms = factory.getKeyManagers();
                    socketFactory = new TlsSocketFactory(kms,
                            new TrustManager[]{new HTTPSTrustManager()});
                } else if (certificatePassword != null &&
                        certificatePath != null) {
                    CertificateChainStorageManager manager = new CertificateChainStorageManager();
                    KeyManagerFactory factory = manager.getKeyManagerFactoryFromPKCS12(certificatePath, certificatePassword);
                    KeyManager[] kms = factory.getKeyManagers();
                    socketFactory = new TlsSocketFactory(kms,
                            new TrustManager[]{new HTTPSTrustManager()});
                } else {
                    socketFactory = new TlsSocketFactory(null, new TrustManager[]{
                            new HTTPSTrustManager()});
                }
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                // Algorithm and TLS context failures are reported as connection failures, while
                // key, certificate and key store failures become GeneralException.
                throw new NoServerConnectionException(e);
            } catch (UnrecoverableKeyException | CertificateException | KeyStoreException e) {
                throw new GeneralException(e);
            }
        }

        ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);

        conn.setRequestProperty("Content-Type", "application/json");
        return conn;
    }

    /**
     * Same as the full overload with no PKCS12 path or password. So when the socket factory is
     * first built here, client keys come from the Android keystore only if the SDK is registered.
     */
    public void retrieveDataFromWebApi(OnlineToken onlineToken,
                                       List<ItemRequest> itemRequest,
                                       OnlineRetrievalCallback callback,
                                       X509Certificate... tlsServerCertificate) throws GeneralException, NoServerConnectionException, ServerConnectionTimedOutException {
        retrieveDataFromWebApi(onlineToken, itemRequest, callback, null, null, tlsServerCertificate);
    }

    public void retrieveDataFromWebApi(OnlineToken onlineToken,
                                       List<ItemRequest> itemRequest,
                                       OnlineRetrievalCallback callback,
                                       final String certificatePath,
                                       final String certificatePassword,
                                       X509Certificate... tlsServerCertificate) throws GeneralException, NoServerConnectionException, ServerConnectionTimedOutException {

        // An empty item list is rejected before the provider change and before any network work.
        if (itemRequest.isEmpty()) {
            throw new GeneralException("Items request cannot be empty");
        }

        // The position returned here is passed back to restoreBcProvider in the finally block, so
        // the provider is put back on every exit path, including thrown exceptions.
        int providerPosition = BcProvider.removeBcProvider();
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            // onlineToken must be an OnlineTokenImpl, since its web API URL is read through this
            // cast.
            conn = prepareHttpConnectionForWebApi(((OnlineTokenImpl) onlineToken).getWebApiUrl(), certificatePath, certificatePassword, tlsServerCertificate);

            // Connecting first completes the TLS handshake, which the pinning check and
            // verifyTlsCertificate need in order to read the server certificates.
            conn.connect();

            if (pinCertMgr != null) {
                try {
                    // Builds an in-memory key store holding the caller's reference certificates
                    // under aliases tlsCert0, tlsCert1 and so on. The first trust manager created
                    // over it is handed to the pinning check.
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null) initialises an empty key store; without it setCertificateEntry
                    // throws KeyStoreException.
                    keyStore.load(null);

                    for (int i = 0; i < tlsServerCertificate.length; i++) {
                        keyStore.setCertificateEntry("tlsCert" + i, tlsServerCertificate[i]);
                    }
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                            .getDefaultAlgorithm());
                    tmf.init(keyStore);

                    pinCertMgr.checkCertificatePinning((HttpsURLConnection) conn,
                            (X509TrustManager) tmf.getTrustManagers()[0], false);
                } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException e) {
                    throw new NoServerConnectionException("Certificate pinning check failed", e);
                }
            }

            verifyTlsCertificate((HttpsURLConnection) conn, tlsServerCertificate);

            JSONObject root = generateOnlineRequestStructure(onlineToken, itemRequest);
            // getBytes() encodes the body with the platform default charset. Any failure while
            // writing, including an IOException, is reported here as NoServerConnectionException
            // instead of reaching the IOException handler below.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(root.toString().getBytes());
            } catch (Exception e) {
                throw new NoServerConnectionException("Request write error", e);
            }

            String errorMessage = null;
            int responseCode = conn.getResponseCode();
            // Only status 200 is parsed. Any other status sends the error stream's text to
            // callback.onError, decoded with the default charset, or null when there is no error
            // stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                if (inputStream != null) {
                    StringBuilder content = new StringBuilder();
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Each line is re-joined with a newline character, so the parsed text
                            // ends with a newline and carriage returns are dropped.
                            content.append(line).append('\n');
                        }
                    }
                    parseResponse(callback, conn, responseCode, content.toString());
                } else {
                    callback.onError(responseCode, conn.getHeaderFields(), "no response received");
                }
            } else {
                inputStream = conn.getErrorStream();
                if (inputStream != null) {
                    errorMessage = new String(readInputStream(inputStream));
                }
                callback.onError(responseCode, conn.getHeaderFields(), errorMessage);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of IOException, so this handler must stay
            // before the IOException one for timeouts to be reported on their own.
            throw new ServerConnectionTimedOutException("HTTP connection timed out", e);
        } catch (IOException e) {
            throw new NoServerConnectionException("Error in HTTP connection", e);
        } finally {

            // Disconnects and closes whichever stream was last obtained. The success stream has
            // already been closed by its reader, and closing a Closeable a second time has no
            // effect.
            if (conn != null) {
                conn.disconnect();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BcProvider.restoreBcProvider(providerPosition);
        }
    }

    /**
     * Reads the body as JSON into CBOR and takes its documents entry, whose values must each be a
     * string in compact JOSE serialization. onSuccess is called only when every entry is a JWS;
     * the first entry of any other JOSE type stops the loop with onError. An empty documents array
     * gives onSuccess with an empty list.
     */
    private void parseResponse(OnlineRetrievalCallback callback,
                               HttpURLConnection conn,
                               int responseCode,
                               String channelData) {
        try {
            final CBORObject documents = CBORObject.FromJSONString(channelData).get("documents");

            final List<OnlineResponseDocument> onlineResponseDocuments = new ArrayList<>();
            for (final CBORObject document : documents.getValues()) {
                final JOSEObject joseObject = JOSEObject.parse(document.AsString());
                if (joseObject instanceof JWSObject) {
                    onlineResponseDocuments.add(new OnlineResponseDocumentImpl((JWSObject) joseObject));
                } else {
                    callback.onError(responseCode, conn.getHeaderFields(), "Unrecognized response format");
                    return;
                }
            }
            callback.onSuccess(responseCode, conn.getHeaderFields(), onlineResponseDocuments);
        } catch (ParseException e) {
            callback.onError(responseCode, conn.getHeaderFields(), e.getLocalizedMessage());
        } catch (NullPointerException e) {
            // Any NullPointerException while reading the documents is reported with this
            // no-consent message rather than its own text.
            callback.onError(responseCode, conn.getHeaderFields(), "No response received. Not given consent to any requested data");
        }
    }

    /**
     * Produces an object with version 1.0, the token, and a docRequests array holding one entry
     * per ItemRequest in list order. Each data element maps to its isToBeRetained flag. For
     * example, docType D with namespace N requesting element a to be retained gives
     * {"docType":"D","nameSpaces":{"N":{"a":true}}}.
     */
    private JSONObject generateOnlineRequestStructure(OnlineToken onlineToken, List<ItemRequest> request) throws GeneralException {
        String token = onlineToken.getToken();

        try {
            JSONArray docRequestsArray = new JSONArray();

            for (ItemRequest oneItemRequest : request) {
                JSONObject nameSpacesObject = new JSONObject();

                for (NameSpaceRequest oneNameSace : oneItemRequest.getRequestedNameSpaces()) {
                    JSONObject nameSpaceObject = new JSONObject();
                    Map<String, RequestedDataElement> requestedDataElements = oneNameSace.getRequestedDataElements();
                    for (String requestedDataElement : requestedDataElements.keySet()) {
                        nameSpaceObject.put(requestedDataElement, requestedDataElements
                                .get(requestedDataElement).isToBeRetained());
                    }

                    // If a namespace name repeats within one ItemRequest, the later one replaces
                    // the earlier entry, because JSONObject.put overwrites existing keys.
                    nameSpacesObject.put(oneNameSace.getNameSpaceName(), nameSpaceObject);
                }
                JSONObject docRequestObject = new JSONObject();
                docRequestObject.put("docType", oneItemRequest.getDocType());
                docRequestObject.put("nameSpaces", nameSpacesObject);

                docRequestsArray.put(docRequestObject);
            }

            JSONObject root = new JSONObject();
            root.put("version", "1.0");
            root.put("token", token);
            root.put("docRequests", docRequestsArray);

            return root;
        } catch (JSONException e) {
            // JSON building errors surface as a GeneralException with this fixed message.
            throw new GeneralException("Error when generating online request");
        }
    }
}
