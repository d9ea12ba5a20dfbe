package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.OnlineTokenImpl;
import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequestBuilder;
import com.welrotec.ddl.sdk.common.verification.response.OnlineResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.verification.OnlineRetrievalCallback;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.ItemRequestBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.online.OnlineRetrievalServer;

/**
 * DWVerifierSdk.initiateOnlineRetrievalAsVerifier against the online-retrieval stand-in, behind the
 * licence: the configuration carries the stand-in's IACA certificate and the pin of its TLS key.
 */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkOnlineRetrievalTest {

    /**
     * The doc type goes to the server's issue call and the ItemRequest, while the namespace keys
     * the issued elements and the payload's "namespaces" map, so both must match.
     */
    private static final String MDL = "org.iso.18013.5.1.mDL";
    private static final String ISO = "org.iso.18013.5.1";

    private OnlineRetrievalServer server;
    private String token;

    /** What the SDK hands the callback. */
    private static final class Answer implements OnlineRetrievalCallback {
        /**
         * Status stays 0 until a callback runs, so 0 shows that no response reached the callback.
         * Documents stays null on error, and errorBody stays null on success.
         */
        int status;
        List<OnlineResponseDocument> documents;
        String errorBody;

        @Override
        public void onSuccess(int statusCode, Map<String, List<String>> header, List<OnlineResponseDocument> documents) {
            this.status = statusCode;
            this.documents = documents;
        }

        @Override
        public void onError(int statusCode, Map<String, List<String>> header, String body) {
            this.status = statusCode;
            this.errorBody = body;
        }
    }

    @Before
    public void startServerAndApplyConfiguration() throws Exception {
        // A device has an ANDROID_ID, to which the SDK's storage (read by isRegistered) binds its key.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        server = new OnlineRetrievalServer();
        server.start();
        // This registers the server's TLS certificate as trusted on this machine. The last test
        // leaves this step out to show what happens with neither trust nor pins.
        server.trustOnThisMachine();
        Map<String, Object> mdl = new LinkedHashMap<>();
        mdl.put("family_name", "Doe");
        mdl.put("given_name", "Jane");
        mdl.put("birth_date", "1990-01-01");
        // The token is kept in a field because holderToken reads it on each call, so reassigning
        // it changes what the next retrieval asks for.
        token = server.issue(MDL, Collections.singletonMap(ISO, mdl));
        // This pins the hash of the server's TLS key, so the pin check passes in every test except
        // the one that configures again.
        configure(server.getTlsPublicKeyHash());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void configure(byte[] pin) throws Exception {
        // initialize is refused but still stores the context. The configuration is then applied
        // directly, past the licence. A later call replaces the pins set by an earlier one.
        DWVerifierSdkTest.initializeRefused(DWVerifierSdkTest.undecryptableLicence());
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(
                DWVerifierSdkTest.configuration(server.getIacaCertificate(), pin));
    }

    /** As the holder's webapi_info element carries it, read as NameSpaceImpl reads it. */
    private OnlineToken holderToken() {
        return new OnlineTokenImpl(server.webApiInfo(token));
    }

    private static ItemRequest request() {
        NameSpaceRequestBuilder nameSpace = new NameSpaceRequestBuilder(ISO);
        nameSpace.addDataItemRequest("given_name", false);
        nameSpace.addDataItemRequest("family_name", false);
        return new ItemRequestBuilder(MDL).addNameSpaceRequest(nameSpace.build()).build();
    }

    /** Retrieves with the configuration's pins, as the app passes them. */
    private Answer retrieve() throws Exception {
        Answer answer = new Answer();
        // The pins are read back from the configuration just applied rather than built here, which
        // is how the app passes them.
        DWVerifierSdk.initiateOnlineRetrievalAsVerifier(holderToken(), Collections.singletonList(request()), answer,
                DWVerifierSdk.getEmbeddedOnlineRetrievalPinnedTlsCertHashes());
        return answer;
    }

    private static X509Certificate[] iacas() {
        return DWVerifierSdk.getEmbeddedIaCaCerts().toArray(new X509Certificate[0]);
    }

    @Test
    public void theServerAnswersTheRequestedElementsSignedUnderTheIaca() throws Exception {
        Answer answer = retrieve();

        assertEquals(200, answer.status);
        assertEquals(1, answer.documents.size());
        OnlineResponseDocument document = answer.documents.get(0);
        // The signature over the payload and the signer's chain to the configured IACA are
        // separate checks. The next test breaks them one at a time.
        assertTrue(document.isJwsSignatureValid());
        assertTrue(document.isJwsSignerCertValid(iacas()));
        JSONObject elements = document.getPayload().getJSONObject("namespaces").getJSONObject(ISO);
        assertEquals("Jane", elements.getString("given_name"));
        assertEquals("Doe", elements.getString("family_name"));
        assertFalse("not requested", elements.has("birth_date"));

        // Without an activated account the app takes the NonActivated call, with no client certificate.
        Answer nonActivated = new Answer();
        DWVerifierSdk.initiateOnlineRetrievalAsVerifierNonActivated(holderToken(), Collections.singletonList(request()),
                nonActivated, DWVerifierSdk.getEmbeddedOnlineRetrievalPinnedTlsCertHashes(), null, null);
        assertEquals(200, nonActivated.status);
        assertTrue(nonActivated.documents.get(0).isJwsSignerCertValid(iacas()));
    }

    @Test
    public void aChangedPayloadOrAForeignSignerIsRefused() throws Exception {
        // The payload is changed after signing, so the changed value still reads back but the
        // signature no longer holds.
        server.setTamperPayload(true);
        OnlineResponseDocument tampered = retrieve().documents.get(0);
        assertEquals("changed Jane", tampered.getPayload().getJSONObject("namespaces").getJSONObject(ISO).getString("given_name"));
        assertFalse(tampered.isJwsSignatureValid());

        // Tampering is switched off first, so the second case breaks only the signer's chain while
        // the signature stays valid.
        server.setTamperPayload(false);
        server.setForeignSigner(true);
        OnlineResponseDocument foreign = retrieve().documents.get(0);
        assertTrue(foreign.isJwsSignatureValid());
        assertFalse(foreign.isJwsSignerCertValid(iacas()));
    }

    @Test
    public void anErrorStatusOrAnUnknownTokenGoesToOnError() throws Exception {
        server.setErrorStatus(503);
        Answer failed = retrieve();
        assertEquals(503, failed.status);
        assertNull(failed.documents);
        assertTrue(failed.errorBody.contains("error"));

        // Setting 0 clears the error status, so the 401 below comes from the unknown token alone.
        server.setErrorStatus(0);
        // holderToken reads this field, so the next request names a token the server never issued.
        token = "not-issued";
        Answer unknown = retrieve();
        assertEquals(401, unknown.status);
        assertNull(unknown.documents);
    }

    @Test
    public void aServerWhoseKeyIsNotPinnedIsRefused() throws Exception {
        // This configures with the SHA-256 of the IACA's key instead of the TLS key, so no pin
        // matches the server.
        configure(MessageDigest.getInstance("SHA-256").digest(server.getIacaCertificate().getPublicKey().getEncoded()));
        Answer answer = new Answer();

        GeneralException refused = assertThrows(GeneralException.class, () -> DWVerifierSdk.initiateOnlineRetrievalAsVerifier(
                holderToken(), Collections.singletonList(request()), answer,
                DWVerifierSdk.getEmbeddedOnlineRetrievalPinnedTlsCertHashes()));
        assertTrue(refused.getMessage(), refused.getMessage().contains("no matching public key"));
        // The refusal comes before any request goes out: the callback never ran, so status keeps
        // its default of 0.
        assertEquals("no request went out", 0, answer.status);
    }

    @Test
    public void withoutPinsAServerThatTheDeviceDoesNotTrustIsRefused() throws Exception {
        // This server is not registered as trusted and no pins are passed, so only the device's
        // own trust decides, and it refuses the connection.
        OnlineRetrievalServer untrusted = new OnlineRetrievalServer();
        untrusted.start();
        try {
            String untrustedToken = untrusted.issue(MDL, Collections.singletonMap(ISO, Collections.<String, Object>singletonMap("given_name", "Jane")));
            Answer answer = new Answer();

            assertThrows(NoServerConnectionException.class, () -> DWVerifierSdk.initiateOnlineRetrievalAsVerifier(
                    new OnlineTokenImpl(untrusted.webApiInfo(untrustedToken)), Collections.singletonList(request()), answer,
                    Collections.emptyList()));
            assertEquals("no answer was read", 0, answer.status);
        } finally {
            untrusted.stop();
        }
    }
}
