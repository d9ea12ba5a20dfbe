package com.welrotec.ddl.sdk.verification.verifier;

import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParserTest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.upokecenter.cbor.CBORObject;
import com.welrotec.ddl.sdk.common.exceptions.BleNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NotInitializedException;
import com.welrotec.ddl.sdk.common.exceptions.SessionDataFailedStatus;
import com.welrotec.ddl.sdk.common.internal.verification.request.MdlRequestImpl;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequestBuilder;
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble.BleCentralTransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParser;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.DocRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.ItemRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.MdlRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.verification.session.VerifierSession;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;


/**
 * DWVerifierSdk over DWVerifierSdkImpl: initialize() with its security checks and licence, then,
 * behind the licence, what the licence's configuration gives.
 */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkTest {

    /** A licence of the right shape, SEQUENCE { [01] cypher, [02] config, [03] 5F43 { SEQUENCE { [01] aes, [02] rsa } } }. */
    static String undecryptableLicence() {
        // The fields are zero-filled at the shape's lengths: 48 and 64 bytes for the keys, 32 each
        // for cypher and config. The keys come to 2+48+2+64 = 116 bytes of value, or 118 with
        // their header.
        byte[] keys = tlv(0x30, concat(tlv(0x01, new byte[48]), tlv(0x02, new byte[64])));
        // The value is 34 + 34 + 123 = 191 bytes, so the outer length takes the two-byte form 0x81
        // 0xBF, and the whole licence is 194 bytes.
        byte[] licence = tlv(0x30, concat(tlv(0x01, new byte[32]), tlv(0x02, new byte[32]),
                tlv(0x03, concat(new byte[] {0x5f, 0x43}, length(keys.length), keys))));
        return Base64.encodeToString(licence, Base64.NO_WRAP);
    }

    private static byte[] tlv(int tag, byte[] value) {
        return concat(new byte[] {(byte) tag}, length(value.length), value);
    }

    /**
     * This uses the short form below 128, else 0x81 and one byte, which covers lengths up to 255.
     * A longer value would keep only its low byte.
     */
    private static byte[] length(int length) {
        return length < 128 ? new byte[] {(byte) length} : new byte[] {(byte) 0x81, (byte) length};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static X509Certificate iacaCertificate() throws Exception {
        return certificate(ecKeyPair(), "C=UT, CN=Test IACA");
    }

    private static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /** Self-signed. */
    private static X509Certificate certificate(KeyPair keyPair, String subject) throws Exception {
        X500Name name = new X500Name(subject);
        // Issuer equals subject and the key signs its own certificate. The serial is 1, and the
        // certificate is valid from now for 86400000 ms, which is one day.
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name,
                keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keyPair.getPrivate())));
    }

    /** The configuration JSON that LicenseManager.readLicense hands on, as a licence would carry it. */
    public static String configuration(X509Certificate iaca, byte[] pinnedHash) throws Exception {
        // iacaCertificates holds the DER encoding in Base64, and publicKeyHashes holds the raw pin
        // bytes in Base64. Dropping licenseDownloadUrl makes the apply call refuse, as a test
        // below shows.
        return new JSONObject()
                .put("componentConfigurations", new JSONObject()
                        .put("documentDefinitionUrl", new JSONObject()
                                .put("url", "https://definitions.example")
                                .put("parameters", new JSONObject().put("apiPath", "/api/v1/definitions")))
                        .put("messenger", new JSONObject().put("url", "https://messenger.example").put("tenant", "tenant-1")))
                .put("depPublicKeys", new JSONArray())
                .put("iacaCertificates", new JSONArray().put(Base64.encodeToString(iaca.getEncoded(), Base64.NO_WRAP)))
                .put("licenseAttributes", new JSONObject().put("activationCodePrefix", "T").put("environment", "test"))
                .put("licenseDownloadUrl", new JSONObject().put("url", "https://licence.example").put("apiPath", "/api/v1/licence"))
                .put("publicKeyHashes", new JSONArray().put(Base64.encodeToString(pinnedHash, Base64.NO_WRAP)))
                .put("version", 1)
                .toString();
    }

    private static MdlRequest request() {
        NameSpaceRequestBuilder nameSpace = new NameSpaceRequestBuilder("org.iso.18013.5.1");
        nameSpace.addDataItemRequest("given_name", false);
        return new MdlRequestBuilder().addDocRequest(new DocRequestBuilder(
                new ItemRequestBuilder("org.iso.18013.5.1.mDL").addNameSpaceRequest(nameSpace.build()).build(),
                null).build()).build();
    }

    /**
     * The handler does nothing because these tests look only at what the calls return or throw.
     */
    private static final VerifierSession.EventHandler HANDLER = new VerifierSession.EventHandler() {
        @Override public void onSessionOpened(VerifierSession session) { }
        @Override public void onSessionEstablished(VerifierSession session) { }
        @Override public void onResponseReceived(VerifierSession session, Map<String, List<ResponseDocument>> responsesMap) { }
        @Override public void onTransmittedDeviceEngagementReceived(VerifierSession session, HolderDeviceEngagement engagement) { }
        @Override public void onError(VerifierSession session, SessionDataFailedStatus status) { }
        @Override public void onSessionClosed(VerifierSession session) { }
    };

    /**
     * On this machine initialize() refuses: the common SDK's root check, or else the licence (the
     * native stand-in opens none). Before its checks the common SDK has stored the context.
     */
    public static Application initializeRefused(String licence) {
        Application app = RuntimeEnvironment.getApplication();
        // The refusal is asserted, so a test fails here at once if initialize ever succeeds on
        // this machine.
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, licence));
        return app;
    }

    @Test
    public void initializeRefusesALicenceItCannotDecryptAndStaysUninitialized() {
        initializeRefused(undecryptableLicence());

        // After the refusal, the configuration getters throw NotInitializedException rather than
        // return empty values.
        assertThrows(NotInitializedException.class, DWVerifierSdk::getEmbeddedIaCaCerts);
        assertThrows(NotInitializedException.class, DWVerifierSdk::getSelectedLicenseConfigurationDetails);
    }

    @Test
    public void initializeRefusesAMalformedLicenceAndStaysUninitialized() {
        initializeRefused("not a licence");

        assertThrows(NotInitializedException.class, DWVerifierSdk::isRegistered);
    }

    @Test
    public void theLicenceCheckRefusesBothLicences() {
        // isValidLicense is called without initialize here, so the context is set directly first.
        CommonContextProvider.setContext(RuntimeEnvironment.getApplication());

        assertFalse(DWVerifierSdk.isValidLicense(undecryptableLicence()));
        assertFalse(DWVerifierSdk.isValidLicense("not a licence"));
    }

    @Test
    public void aSessionNeedsTheInitializedSdk() throws Exception {
        initializeRefused(undecryptableLicence());
        HolderDeviceEngagement engagement = new HolderDeviceEngagementParser(HolderDeviceEngagementParserTest.holderQrCode(UUID.randomUUID())).parse();

        assertThrows(NotInitializedException.class, () -> DWVerifierSdk.initiateVerificationAsVerifier(
                Robolectric.buildActivity(Activity.class).setup().get(), engagement, null, request(), HANDLER));
    }

    @Test
    public void behindTheLicenceTheConfigurationGivesTheIacaCertificatesAndPins() throws Exception {
        initializeRefused(undecryptableLicence());
        X509Certificate iaca = iacaCertificate();
        // The pin is the SHA-256 of the key's encoded SubjectPublicKeyInfo, 32 bytes long. The
        // IACA's own key serves here because no connection is made.
        byte[] pin = MessageDigest.getInstance("SHA-256").digest(iaca.getPublicKey().getEncoded());

        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(configuration(iaca, pin));

        assertEquals(Collections.singletonList(iaca), DWVerifierSdk.getEmbeddedIaCaCerts());
        assertEquals(1, DWVerifierSdk.getEmbeddedOnlineRetrievalPinnedTlsCertHashes().size());
        // The pin comes back as the bytes put in, decoded from the Base64 in the configuration.
        assertArrayEquals(pin, DWVerifierSdk.getEmbeddedOnlineRetrievalPinnedTlsCertHashes().get(0));
        assertEquals("https://licence.example",
                DWVerifierSdk.getSelectedLicenseConfigurationDetails().getLicenseDownloadUrl().getUrl());
    }

    @Test
    public void aConfigurationWithoutItsUrlsIsRefused() throws Exception {
        initializeRefused(undecryptableLicence());
        JSONObject config = new JSONObject(configuration(iacaCertificate(), new byte[32]));
        config.remove("licenseDownloadUrl");

        // Applying is all or nothing: after the failed apply, the IACA getter still reports not
        // initialized.
        assertThrows(GeneralException.class,
                () -> DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(config.toString()));
        assertThrows(NotInitializedException.class, DWVerifierSdk::getEmbeddedIaCaCerts);
    }

    /** Behind the licence, with Bluetooth on and its permissions granted. */
    private static Application behindTheLicenceWithBluetooth() throws Exception {
        Application app = initializeRefused(undecryptableLicence());
        // A device has an ANDROID_ID, to which the SDK's storage (read by isRegistered) binds its key.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Only the length of a SHA-256 pin matters here, since no online retrieval runs on this
        // path.
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(configuration(iacaCertificate(), new byte[32]));
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // These are the three runtime Bluetooth permissions that scanning, advertising and
        // connecting ask for.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        return app;
    }

    @Test
    public void behindTheLicenceAHolderEngagementGivesASessionReadyToOpen() throws Exception {
        behindTheLicenceWithBluetooth();
        UUID uuid = UUID.randomUUID();
        HolderDeviceEngagement engagement = new HolderDeviceEngagementParser(HolderDeviceEngagementParserTest.holderQrCode(uuid)).parse();

        // The app passes no transfer method: the holder's engagement decides.
        VerifierSession session = DWVerifierSdk.initiateVerificationAsVerifier(
                Robolectric.buildActivity(Activity.class).setup().get(), engagement, null, request(), HANDLER);

        VerifierSessionImpl impl = (VerifierSessionImpl) session;
        // The holder's QR offers BLE with a service UUID, so the verifier takes the central role
        // and looks for that UUID.
        assertTrue(impl.getTransport() instanceof BleCentralTransportVerifier);
        assertEquals(uuid, ((BleCentralTransportVerifier) impl.getTransport()).getExpectedServiceUuid());
        // The request went with it: the session establishment carries the reader key and the
        // encrypted DeviceRequest.
        CBORObject establishment = CBORObject.DecodeFromBytes(impl.getSessionEstablishmentData());
        // Tag 24 marks the reader key as byte-wrapped CBOR. Data longer than 16 bytes shows an
        // encrypted request was placed there, not an empty one.
        assertTrue(establishment.get("eReaderKey").HasMostOuterTag(24));
        assertTrue(establishment.get("data").GetByteString().length > 16);
    }

    @Test
    public void aNonActivatedSessionSignsItsRequestWithThePkcs12FilesCertificate() throws Exception {
        Application app = behindTheLicenceWithBluetooth();
        KeyPair keyPair = ecKeyPair();
        X509Certificate certificate = certificate(keyPair, "C=UT, CN=Test Reader");
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with nulls starts an empty store.
        store.load(null, null);
        // One password protects both the key entry and the file, since the SDK call takes only
        // one.
        store.setKeyEntry("reader", keyPair.getPrivate(), "secret".toCharArray(), new X509Certificate[] {certificate});
        File file = new File(app.getCacheDir(), "reader.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MdlRequest request = request();

        VerifierSession session = DWVerifierSdk.initiateVerificationAsVerifierNonActivated(activity,
                new HolderDeviceEngagementParser(HolderDeviceEngagementParserTest.holderQrCode(UUID.randomUUID())).parse(),
                null, request, HANDLER, file.getPath(), "secret");

        // Once the transport has asked for the establishment data, the DeviceRequest it carries
        // has a readerAuth led by the file's certificate (x5chain, 33: the leaf, then its chain).
        VerifierSessionImpl impl = (VerifierSessionImpl) session;
        // Only the side effect of this call matters here: the request is encoded afterwards
        // against the same session.
        impl.getSessionEstablishmentData();
        CBORObject docRequest = CBORObject.DecodeFromBytes(((MdlRequestImpl) request).encode(impl)).get("docRequests").get(0);
        // readerAuth is a COSE_Sign1 array. Index 1 is its unprotected header map, and label 33 in
        // that map holds the chain, leaf first.
        assertArrayEquals(certificate.getEncoded(), docRequest.get("readerAuth").get(1).get(33).get(0).GetByteString());
        // The file's password is checked when the session starts, so a wrong one throws and no
        // session is returned.
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initiateVerificationAsVerifierNonActivated(activity,
                new HolderDeviceEngagementParser(HolderDeviceEngagementParserTest.holderQrCode(UUID.randomUUID())).parse(),
                null, request, HANDLER, file.getPath(), "wrong"));
    }

    @Test
    public void withBluetoothOffTheHolderEngagementIsRefused() throws Exception {
        Application app = initializeRefused(undecryptableLicence());
        // Unlike the helper above, no Bluetooth permissions are granted here and the adapter is
        // off.
        DWVerifierSdkImpl.getInstance().applyLicenseConfiguration$verifier(configuration(iacaCertificate(), new byte[32]));
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        HolderDeviceEngagement engagement = new HolderDeviceEngagementParser(HolderDeviceEngagementParserTest.holderQrCode(UUID.randomUUID())).parse();

        assertThrows(BleNotAvailableException.class, () -> DWVerifierSdk.initiateVerificationAsVerifier(
                Robolectric.buildActivity(Activity.class).setup().get(), engagement, null, request(), HANDLER));
    }
}
