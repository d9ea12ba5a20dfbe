package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.SessionDataFailedStatus;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequestBuilder;
import com.welrotec.ddl.sdk.common.verification.response.NameSpace;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParser;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.DocRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.ItemRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.MdlRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.session.VerifierSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import holder.HolderDevice;

/**
 * Offline verification end to end over BLE, through DWVerifierSdk, against the holder stand-in
 * (stubs/java/holder): engagement from the "mdoc:" QR code, session, request, DeviceResponse and
 * the checks the app makes on it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVerificationTest {

    private static final List<String> REQUESTED = Arrays.asList(
            "given_name", "family_name", "birth_date", "sex", "portrait", "senior_citizen", "issue_date", "expiry_date");
    private static final byte[] PORTRAIT = new byte[700]; // more than one BLE chunk

    static HolderDevice.Builder holder() {
        Arrays.fill(PORTRAIT, (byte) 0x5a);
        LocalDate today = LocalDate.now();
        return new HolderDevice.Builder()
                .element("given_name", "Jana")
                .element("family_name", "Novak")
                .element("birth_date", LocalDate.of(1950, 4, 2))
                .element("sex", 2)
                .element("portrait", PORTRAIT)
                .element("senior_citizen", true)
                .element("issue_date", today.minusYears(1))
                .element("expiry_date", today.plusYears(4));
    }

    /** The request as MobileIdVerificationFragment builds it. */
    static MdlRequest request() {
        NameSpaceRequestBuilder nameSpace = new NameSpaceRequestBuilder(HolderDevice.ISO_NAMESPACE);
        for (String element : REQUESTED) {
            nameSpace.addDataItemRequest(element, true);
        }
        return new MdlRequestBuilder().addDocRequest(new DocRequestBuilder(
                new ItemRequestBuilder(HolderDevice.MID_DOC_TYPE).addNameSpaceRequest(nameSpace.build()).build(), null).build())
                .build();
    }

    static String configuration(X509Certificate iaca) throws Exception {
        return new JSONObject()
                .put("componentConfigurations", new JSONObject()
                        .put("documentDefinitionUrl", new JSONObject().put("url", "https://definitions.example")
                                .put("parameters", new JSONObject().put("apiPath", "/api/v1/definitions"))))
                .put("depPublicKeys", new JSONArray())
                .put("iacaCertificates", new JSONArray().put(Base64.encodeToString(iaca.getEncoded(), Base64.NO_WRAP)))
                .put("licenseDownloadUrl", new JSONObject().put("url", "https://licence.example").put("apiPath", "/api/v1/licence"))
                .put("publicKeyHashes", new JSONArray())
                .toString();
    }

    /** What the verifier's session reported; the first report of a result or an end releases the test. */
    static final class Session implements VerifierSession.EventHandler {
        final CountDownLatch ended = new CountDownLatch(1);
        HolderDeviceEngagement engagement;
        VerifierSession session;
        volatile Map<String, List<ResponseDocument>> documents;
        volatile SessionDataFailedStatus error;
        volatile boolean closed;

        @Override public void onSessionOpened(VerifierSession session) { }
        @Override public void onSessionEstablished(VerifierSession session) { }
        @Override public void onTransmittedDeviceEngagementReceived(VerifierSession session, HolderDeviceEngagement engagement) { }

        @Override
        public void onResponseReceived(VerifierSession session, Map<String, List<ResponseDocument>> responsesMap) {
            documents = responsesMap;
            ended.countDown();
        }

        @Override
        public void onError(VerifierSession session, SessionDataFailedStatus status) {
            error = status;
            ended.countDown();
        }

        @Override
        public void onSessionClosed(VerifierSession session) {
            closed = true;
            ended.countDown();
        }

        ResponseDocument document() {
            assertNull(error);
            assertEquals(1, documents.get(HolderDevice.MID_DOC_TYPE).size());
            return documents.get(HolderDevice.MID_DOC_TYPE).get(0);
        }

        /** MobileIdVerificationFragment.verifyOfflineData. */
        boolean verified(ResponseDocument doc) {
            return doc.msoIsDocTypeValid() && doc.msoIsSignatureValid() && doc.msoIsValidityInfoValid()
                    && doc.msoIsDocSignerCertValid(DWVerifierSdk.getEmbeddedIaCaCerts().toArray(new X509Certificate[0]))
                    && (doc.isDeviceAuthSignatureValid(engagement) || doc.isDeviceAuthMacValid(engagement));
        }
    }

    /** The app's path: SDK behind the licence with the holder's IACA, QR code, request, session over BLE. */
    private static Session verify(HolderDevice holder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The licence check refuses here; what it would give is applied as the SDK's next step.
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, "not a licence"));
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(configuration(holder.getIacaCertificate()));
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT");
        holder.attach(app);

        Session result = new Session();
        result.engagement = new HolderDeviceEngagementParser(holder.getQrCode()).parse();
        result.session = DWVerifierSdk.initiateVerificationAsVerifier(
                Robolectric.buildActivity(Activity.class).setup().get(), result.engagement, null, request(), result);
        result.session.open();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from the holder", result.ended.await(30, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void theHoldersDocumentIsReadAndPassesTheAppsChecks() throws Exception {
        HolderDevice holder = holder().build();

        Session result = verify(holder);
        ResponseDocument doc = result.document();

        assertEquals(new HashSet<>(REQUESTED), new HashSet<>(holder.getRequestedElements()));
        assertTrue(result.verified(doc));
        assertTrue(doc.isDeviceAuthSignatureValid(result.engagement));
        assertEquals(Collections.nCopies(REQUESTED.size(), true), Arrays.asList(doc.msoGetDataDigestValidity().values().toArray()));
        NameSpace nameSpace = doc.getNameSpaces().get(HolderDevice.ISO_NAMESPACE);
        assertEquals("Jana", nameSpace.getIssuerSignedItemMap().get("given_name").getValueInString());
        assertEquals("2", nameSpace.getIssuerSignedItemMap().get("sex").getValueInString());
        assertEquals("true", nameSpace.getIssuerSignedItemMap().get("senior_citizen").getValueInString());
        assertEquals("1950-04-02", nameSpace.getIssuerSignedItemMap().get("birth_date").getValueInString());
        assertArrayEquals(PORTRAIT, nameSpace.getIssuerSignedItemMap().get("portrait").getValueInBytes());

        result.session.close();
        assertTrue(result.closed);
    }

    @Test
    public void aDeviceMacAuthenticatesTheHolderToo() throws Exception {
        Session result = verify(holder().deviceMac().build());
        ResponseDocument doc = result.document();

        assertTrue(doc.isDeviceAuthMacValid(result.engagement));
        assertFalse(doc.isDeviceAuthSignatureValid(result.engagement));
        assertTrue(result.verified(doc));
    }

    @Test
    public void eachFaultFailsItsCheck() throws Exception {
        // A value changed after signing: only the digests show it; the app does not look at them.
        ResponseDocument tampered = verify(holder().tamperAfterSigning("given_name", "Mallory").build()).document();
        assertEquals(Boolean.FALSE, tampered.msoGetDataDigestValidity().get(HolderDevice.ISO_NAMESPACE + ":given_name"));
        assertEquals(Boolean.TRUE, tampered.msoGetDataDigestValidity().get(HolderDevice.ISO_NAMESPACE + ":family_name"));
        assertTrue(tampered.msoIsSignatureValid());

        Session foreign = verify(holder().foreignDocumentSigner().build());
        assertFalse(foreign.document().msoIsDocSignerCertValid(DWVerifierSdk.getEmbeddedIaCaCerts().toArray(new X509Certificate[0])));
        assertTrue(foreign.document().msoIsSignatureValid());
        assertFalse(foreign.verified(foreign.document()));

        Session expired = verify(holder().expired().build());
        assertFalse(expired.document().msoIsValidityInfoValid());
        assertFalse(expired.verified(expired.document()));

        Session wrongKey = verify(holder().wrongDeviceSignature().build());
        assertFalse(wrongKey.document().isDeviceAuthSignatureValid(wrongKey.engagement));
        assertTrue(wrongKey.document().msoIsSignatureValid());
        assertFalse(wrongKey.verified(wrongKey.document()));
    }

    @Test
    public void aHolderThatWithholdsOrClosesGivesNoDocument() throws Exception {
        HolderDevice withholding = holder().withholdElements().build();
        Session withheld = verify(withholding);
        assertEquals(new HashSet<>(REQUESTED), new HashSet<>(withholding.getRequestedElements()));
        assertTrue(withheld.documents.isEmpty());

        Session closed = verify(holder().closeBeforeAnswer().build());
        assertTrue(closed.closed);
        assertNull(closed.documents);

        // An answer that does not decrypt ends the session, as the app learns through onSessionClosed.
        Session undecryptable = verify(holder().skipMessageCounter().build());
        assertTrue(undecryptable.closed);
        assertNull(undecryptable.documents);
    }
}
