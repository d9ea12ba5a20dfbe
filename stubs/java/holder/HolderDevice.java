/*
 * Stand-in for the holder's phone (a device, not a library): an mdoc holder written for this
 * project's tests, so that the verifier's offline chain (engagement, BLE session, DeviceResponse
 * checks) runs whole under Robolectric. It holds one document whose MSO it has signed at run time
 * with a document-signer certificate under its own IACA certificate (BouncyCastle), shows its
 * "mdoc:" engagement with a BLE option (mdoc peripheral server mode), takes the GATT server's
 * part over Robolectric's Bluetooth shadows (HolderBleLink) and answers each request it receives
 * with the requested elements, authenticated with its device key over the session transcript.
 * Engagement encoding, session keys and device authentication are the SDK's own holder-side
 * classes (DeviceEngagementImpl, AbstractSession, DeviceAuthHolder).
 */
package holder;

import android.app.Activity;
import android.bluetooth.BluetoothGattServer;
import android.net.wifi.aware.AttachCallback;
import android.content.Context;

import com.upokecenter.cbor.CBORException;
import com.upokecenter.cbor.CBORObject;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.verification.DeviceAuthHolder;
import com.welrotec.ddl.sdk.common.internal.verification.VerificationDataSrc;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodWifi;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodNfc;
import com.welrotec.ddl.sdk.common.internal.verification.response.IssuerSignedItemImpl;
import com.welrotec.ddl.sdk.common.internal.verification.session.SessionData;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.KeyAgreement;

import COSE.AlgorithmID;
import COSE.Attribute;
import COSE.HeaderKeys;
import COSE.OneKey;
import COSE.Sign1Message;

/**
 * The holder's phone. Build one with {@link Builder}, put {@link #getIacaCertificate()} among the
 * verifier's IACA certificates, {@link #attach(Context)} it to the verifier's Bluetooth and let the
 * verifier read {@link #getQrCode()}.
 */
public final class HolderDevice {

    public static final String MID_DOC_TYPE = "org.iso.18013.5.1.mID";
    public static final String ISO_NAMESPACE = "org.iso.18013.5.1";

    /** ErrorCode 0 of ISO 18013-5: data not returned. */
    private static final int DATA_NOT_RETURNED = 0;
    private static final String DOC_SIGNER_USAGE = "1.0.18013.5.1.2";
    private static final int SESSION_ENCRYPTION_ERROR = 10;
    private static final int CBOR_DECODING_ERROR = 11;
    private static final int SESSION_TERMINATION = 20;
    /** The NFC carrier's limits: short APDUs, as phones' ISO-DEP links carry them. */
    private static final int NFC_MAX_COMMAND = 255;
    private static final int NFC_MAX_RESPONSE = 256;

    private final String docType;
    /** The issuer-signed items as this phone sends them, by namespace and identifier. */
    private final Map<String, Map<String, IssuerSignedItemImpl>> items;
    private final CBORObject issuerAuth;
    private final X509Certificate iacaCertificate;
    /** The key this phone authenticates with; the MSO's device key unless built with a wrong one. */
    private final KeyPair authenticationKey;
    private final boolean deviceMac;
    private final boolean withholdElements;
    private final boolean closeBeforeAnswer;
    private final boolean skipMessageCounter;
    private final boolean centralClientMode;
    private final HolderSession session;
    private final DeviceEngagementImpl engagement;
    private final UUID serviceUuid = UUID.randomUUID();
    private final String qrCode;
    private final List<String> requestedElements = new ArrayList<>();
    private final HolderWifiAwareLink wifiAwareLink;

    private HolderDevice(Builder builder) throws Exception {
        docType = builder.docType;
        deviceMac = builder.deviceMac;
        withholdElements = builder.withholdElements;
        closeBeforeAnswer = builder.closeBeforeAnswer;
        skipMessageCounter = builder.skipMessageCounter;
        centralClientMode = builder.centralClientMode;

        // The issuer: its IACA certificate and the document signer under it (or under another IACA
        // of the same name, for a signer that does not chain to this one).
        CBORObject issuingCountry = builder.elements.getOrDefault(ISO_NAMESPACE, Collections.emptyMap()).get("issuing_country");
        String country = issuingCountry != null ? issuingCountry.AsString() : "UT";
        X500Name iacaName = new X500Name("C=" + country + ", CN=Holder stand-in IACA");
        X500Name signerName = new X500Name("C=" + country + ", CN=Holder stand-in document signer");
        KeyPair iacaKey = newKeyPair();
        iacaCertificate = iacaCertificate(iacaName, iacaKey);
        KeyPair signerIssuerKey = builder.foreignDocumentSigner ? newKeyPair() : iacaKey;
        X509Certificate signerIssuer = builder.foreignDocumentSigner ? iacaCertificate(iacaName, signerIssuerKey) : iacaCertificate;
        KeyPair signerKey = newKeyPair();
        X509Certificate documentSigner = documentSignerCertificate(signerName, signerKey, signerIssuer, signerIssuerKey);

        // Issuance: each element becomes an IssuerSignedItem whose digest goes into the MSO.
        KeyPair deviceKey = newKeyPair();
        authenticationKey = builder.wrongDeviceSignature ? newKeyPair() : deviceKey;
        SecureRandom random = new SecureRandom();
        items = new LinkedHashMap<>();
        CBORObject valueDigests = CBORObject.NewMap();
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        for (Map.Entry<String, Map<String, CBORObject>> nameSpace : builder.elements.entrySet()) {
            Map<String, IssuerSignedItemImpl> signed = new LinkedHashMap<>();
            CBORObject digests = CBORObject.NewMap();
            int digestId = 0;
            for (Map.Entry<String, CBORObject> element : nameSpace.getValue().entrySet()) {
                byte[] salt = new byte[16];
                random.nextBytes(salt);
                IssuerSignedItemImpl item = IssuerSignedItemImpl.create(digestId, salt, element.getKey(), element.getValue());
                digests.Add(digestId, sha256.digest(item.toTag24CborBytes()));
                // A value changed after signing keeps its digest ID and salt: its digest no longer matches.
                CBORObject tampered = builder.tampered.get(element.getKey());
                signed.put(element.getKey(), tampered == null ? item
                        : IssuerSignedItemImpl.create(digestId, salt, element.getKey(), tampered));
                digestId++;
            }
            items.put(nameSpace.getKey(), signed);
            valueDigests.Add(nameSpace.getKey(), digests);
        }
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        Instant validFrom = builder.expired ? now.minus(60, ChronoUnit.DAYS) : now;
        Instant validUntil = builder.expired ? now.minus(30, ChronoUnit.DAYS) : now.plus(30, ChronoUnit.DAYS);
        CBORObject mso = CBORObject.NewMap()
                .Add("version", "1.0")
                .Add("digestAlgorithm", "SHA-256")
                .Add("valueDigests", valueDigests)
                .Add("deviceKeyInfo", CBORObject.NewMap()
                        .Add("deviceKey", new OneKey(deviceKey.getPublic(), null).AsCBOR()))
                .Add("docType", docType)
                .Add("validityInfo", CBORObject.NewMap()
                        .Add("signed", tdate(validFrom))
                        .Add("validFrom", tdate(validFrom))
                        .Add("validUntil", tdate(validUntil)));
        issuerAuth = issuerAuth(mso, documentSigner, signerKey);

        // The engagement: a fresh EDeviceKey and the BLE option, as the "mdoc:" QR code shows it:
        // this phone as GATT server (peripheral server mode) or as GATT client (central client mode).
        session = new HolderSession();
        // Or, built with wifiAware, Wi-Fi Aware with this phone publishing and serving.
        List<TransferMethod> methods = Collections.singletonList(builder.wifiAware
                ? new TransferMethodWifi(1, builder.wifiAwarePassphrase == null ? null : builder.wifiAwarePassphrase.toCharArray())
                : centralClientMode
                ? new TransferMethodBle(1, false, true, null, serviceUuid)
                : new TransferMethodBle(1, true, false, serviceUuid, null));
        if (builder.nfcCarrier) {
            // The NFC carrier instead: the reader that reads the engagement by NFC stays for the transfer.
            methods = Collections.singletonList(new TransferMethodNfc(1, NFC_MAX_COMMAND, NFC_MAX_RESPONSE));
        }
        engagement = DeviceEngagementImpl.create(methods, Collections.emptyList(), Collections.emptyMap(), null, session, false);
        qrCode = engagement.toQrString();
        wifiAwareLink = builder.wifiAware ? new HolderWifiAwareLink(this, session.getHolderEPubKeyBytes(), builder.wifiAwarePassphrase) : null;
    }

    /** The IACA certificate the document signer chains to, for the verifier's trusted roots. */
    public X509Certificate getIacaCertificate() {
        return iacaCertificate;
    }

    /** The device engagement as the holder's screen shows it: "mdoc:" and base64url CBOR. */
    public String getQrCode() {
        return qrCode;
    }

    /** The element identifiers of the last request this phone received, in the request's order. */
    public synchronized List<String> getRequestedElements() {
        return new ArrayList<>(requestedElements);
    }

    /**
     * Puts this phone within reach of the verifier's Bluetooth (Robolectric's shadows in the given
     * context): it advertises its service, so the verifier's scan finds it, and serves the GATT
     * connection the verifier opens. The connection completes once the main looper runs.
     */
    public void attach(Context context) {
        new HolderBleLink(this, serviceUuid).attach(context);
    }

    /**
     * For a phone built with {@link Builder#centralClientMode()}: connects as GATT client to the
     * reader's GATT server (opened in the given context, advertising the engagement's service
     * UUID), starts the session and answers the reader's request. Robolectric keeps no list of
     * the GATT servers a process opens, so the reader's server is handed in.
     */
    public void connect(Context context, BluetoothGattServer readerServer) {
        new HolderBleClientLink(this, serviceUuid).connect(context, readerServer);
    }

    /**
     * For a phone built with {@link Builder#wifiAware(String)}: puts it within reach of the
     * verifier's Wi-Fi Aware (Robolectric's shadows in the given context), before the verifier's
     * session opens: its HTTP server listens, and the verifier's attach waits for this phone's
     * stack, which {@link #attachedWifiAware} answers.
     */
    public void attachWifiAware(Context context) throws IOException {
        wifiAwareLink.attach(context);
    }

    /**
     * Answers the verifier's Wi-Fi Aware attach as the device's stack: the verifier's subscription
     * discovers this phone's service, its data path comes up on the main looper, and this phone
     * answers each POST /mDL on it. Robolectric keeps no attach callbacks, so the verifier's is
     * handed in.
     */
    public void attachedWifiAware(AttachCallback verifierAttach) {
        wifiAwareLink.attached(verifierAttach);
    }

    /**
     * Holds this phone to the reader's phone, which is in NFC reader mode for the given activity
     * (Robolectric's NfcAdapter shadow): its card emulation serves the Handover Select message with
     * this engagement and its carrier (NFC static handover) and, for the NFC carrier, the data
     * transfer that follows over the same ISO-DEP link. As on a phone, the session transcript
     * then holds the engagement as NFC carries it and the Handover Select message. The reader
     * reads on its own thread.
     */
    public void tap(Activity reader) throws InvalidEngagementDataException {
        byte[] handoverSelect = engagement.getOverallStaticHandoverSelectMsg();
        engagement.setHasEngagedViaNfc();
        byte[] id = ByteBuffer.allocate(8).putLong(serviceUuid.getLeastSignificantBits()).array();
        new HolderNfcTag(Arrays.copyOf(id, 7), new HolderNfcCard(this, handoverSelect)).presentTo(reader);
    }

    /**
     * Holds this phone, as NFC reader, to the verifier's phone that emulates a tag with its own
     * engagement (the HCE service the verifier's app started in the given context): reads the
     * Handover Select message over ISO-DEP and returns the verifier's engagement, decoded into
     * this phone's session (its reader key, the Handover Select message) as a holder does.
     */
    public DeviceEngagement readEngagementTag(Context verifier) throws Exception {
        return HolderNfcReader.read(verifier, session);
    }

    /**
     * Reads the verifier's engagement written on an NFC sticker (NFC static handover), decoded into
     * this phone's session as {@link #readEngagementTag(Context)} does.
     */
    public DeviceEngagement readEngagementTag(HolderNfcSticker sticker) throws Exception {
        return DeviceEngagementImpl.decode(sticker.getNdefMessage(), session, true);
    }

    void open() {
        session.open();
    }

    /** Ends the session: SessionData with status 20 (session termination). */
    byte[] terminate() {
        session.close();
        return session.status(SESSION_TERMINATION);
    }

    void close() {
        session.close();
    }

    boolean isOpen() {
        return !session.isClosed();
    }

    /**
     * What this phone sends back for a whole message from the reader: SessionData with the
     * DeviceResponse, or with an error status; null when it ends the session instead.
     */
    byte[] answer(byte[] message) {
        SessionData sessionData;
        try {
            sessionData = session.receive(message);
        } catch (CBORException e) {
            return session.status(CBOR_DECODING_ERROR);
        } catch (Exception e) {
            return session.status(SESSION_ENCRYPTION_ERROR);
        }
        if (sessionData.getFailedStatus() != null) {
            return null;
        }
        try {
            byte[] deviceResponse = respond(CBORObject.DecodeFromBytes(sessionData.getPlainData()));
            if (skipMessageCounter) {
                session.seal(deviceResponse);
            }
            return closeBeforeAnswer ? null : session.seal(deviceResponse);
        } catch (CBORException e) {
            return session.status(CBOR_DECODING_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            return session.status(SESSION_ENCRYPTION_ERROR);
        }
    }

    /** The DeviceResponse to a DeviceRequest: for each request of this phone's docType, its document. */
    private byte[] respond(CBORObject deviceRequest) throws Exception {
        synchronized (this) {
            requestedElements.clear();
        }
        CBORObject documents = CBORObject.NewArray();
        CBORObject documentErrors = CBORObject.NewArray();
        for (CBORObject docRequest : deviceRequest.get("docRequests").getValues()) {
            CBORObject itemsRequest = CBORObject.DecodeFromBytes(docRequest.get("itemsRequest").GetByteString());
            String requestedDocType = itemsRequest.get("docType").AsString();
            if (docType.equals(requestedDocType)) {
                documents.Add(document(itemsRequest.get("nameSpaces")));
            } else {
                documentErrors.Add(CBORObject.NewMap().Add(requestedDocType, DATA_NOT_RETURNED));
            }
        }
        CBORObject response = CBORObject.NewMap().Add("version", "1.0");
        if (documents.size() > 0) {
            response.Add("documents", documents);
        }
        if (documentErrors.size() > 0) {
            response.Add("documentErrors", documentErrors);
        }
        return response.Add("status", 0).EncodeToBytes();
    }

    /**
     * The Document for the requested namespaces: the requested elements this phone holds (none
     * when withholding; the others as errors), the MSO, and the device authentication over the
     * session transcript with empty device-signed namespaces.
     */
    private CBORObject document(CBORObject requestedNameSpaces) throws Exception {
        CBORObject issuerNameSpaces = CBORObject.NewMap();
        CBORObject errors = CBORObject.NewMap();
        for (CBORObject nameSpace : requestedNameSpaces.getKeys()) {
            Map<String, IssuerSignedItemImpl> held = items.getOrDefault(nameSpace.AsString(), Collections.emptyMap());
            CBORObject returned = CBORObject.NewArray();
            CBORObject notReturned = CBORObject.NewMap();
            for (CBORObject identifier : requestedNameSpaces.get(nameSpace).getKeys()) {
                synchronized (this) {
                    requestedElements.add(identifier.AsString());
                }
                IssuerSignedItemImpl item = held.get(identifier.AsString());
                if (item != null && !withholdElements) {
                    returned.Add(CborUtil.toTag24DataItem(item.toCborBytes()));
                } else {
                    notReturned.Add(identifier, DATA_NOT_RETURNED);
                }
            }
            if (returned.size() > 0) {
                issuerNameSpaces.Add(nameSpace, returned);
            }
            if (notReturned.size() > 0) {
                errors.Add(nameSpace, notReturned);
            }
        }
        CBORObject issuerSigned = CBORObject.NewMap();
        if (issuerNameSpaces.size() > 0) {
            issuerSigned.Add("nameSpaces", issuerNameSpaces);
        }
        issuerSigned.Add("issuerAuth", issuerAuth);

        CBORObject deviceNameSpaces = CborUtil.toTag24DataItem(CBORObject.NewMap().EncodeToBytes());
        DeviceAuthHolder authentication = new DeviceAuthHolder(session, docType, deviceNameSpaces.EncodeToBytes(), deviceKeyOperations());
        CBORObject deviceAuth = deviceMac
                ? CBORObject.NewMap().Add("deviceMac", authentication.generateDeviceAuthMac())
                : CBORObject.NewMap().Add("deviceSignature", authentication.generateDeviceAuthEcdsa());

        CBORObject document = CBORObject.NewMap()
                .Add("docType", docType)
                .Add("issuerSigned", issuerSigned)
                .Add("deviceSigned", CBORObject.NewMap().Add("nameSpaces", deviceNameSpaces).Add("deviceAuth", deviceAuth));
        if (errors.size() > 0) {
            document.Add("errors", errors);
        }
        return document;
    }

    /** The device key's operations, as a phone's secure element would do them. */
    private VerificationDataSrc.VerificationDataCallback deviceKeyOperations() {
        return new VerificationDataSrc.VerificationDataCallback() {
            @Override
            public DWByteArray ecdsaWithDeviceKey(DWByteArray data) throws NoSuchAlgorithmException, GeneralException {
                try {
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign(authenticationKey.getPrivate());
                    signature.update(data.toByteArray());
                    return new DWByteArray(signature.sign());
                } catch (InvalidKeyException | SignatureException e) {
                    throw new GeneralException(e);
                }
            }

            @Override
            public DWByteArray ecdhWithDeviceKey(PublicKey otherPublicKey) throws NoSuchAlgorithmException, InvalidKeyException {
                KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
                agreement.init(authenticationKey.getPrivate());
                agreement.doPhase(otherPublicKey, true);
                return new DWByteArray(agreement.generateSecret());
            }
        };
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    private static CBORObject tdate(Instant instant) {
        return CBORObject.FromObjectAndTag(instant.toString(), 0);
    }

    /** A self-signed IACA certificate, valid from two days ago for three years. */
    private static X509Certificate iacaCertificate(X500Name name, KeyPair key) throws Exception {
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 2 * 86400000L),
                new Date(now + 3 * 365 * 86400000L), name, key.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(0))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign))
                .addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(key.getPublic()));
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(key.getPrivate())));
    }

    /**
     * A document-signer certificate as ISO 18013-5 Annex B profiles it: valid for a year, with the
     * authority and subject key identifiers, key usage, issuer alternative name, CRL distribution
     * point and the document-signer extended key usage.
     */
    private static X509Certificate documentSignerCertificate(X500Name name, KeyPair key, X509Certificate issuer,
                                                             KeyPair issuerKey) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509ExtensionUtils extensions = new JcaX509ExtensionUtils();
        GeneralNames crl = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "https://iaca.example/crl"));
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(now + 1), new Date(now - 86400000L),
                new Date(now + 365 * 86400000L), name, key.getPublic())
                .addExtension(Extension.authorityKeyIdentifier, false, extensions.createAuthorityKeyIdentifier(issuer))
                .addExtension(Extension.subjectKeyIdentifier, false, extensions.createSubjectKeyIdentifier(key.getPublic()))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature))
                .addExtension(Extension.issuerAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "https://iaca.example")))
                .addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                        new DistributionPoint(new DistributionPointName(crl), null, null)}))
                .addExtension(Extension.extendedKeyUsage, true,
                        new ExtendedKeyUsage(KeyPurposeId.getInstance(new ASN1ObjectIdentifier(DOC_SIGNER_USAGE))));
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKey.getPrivate())));
    }

    /** IssuerAuth: an untagged COSE_Sign1 (ES256) over the tag-24 MSO, with the signer in x5chain. */
    private static CBORObject issuerAuth(CBORObject mso, X509Certificate documentSigner, KeyPair signerKey) throws Exception {
        Sign1Message message = new Sign1Message(false);
        message.addAttribute(HeaderKeys.Algorithm, AlgorithmID.ECDSA_256.AsCBOR(), Attribute.PROTECTED);
        message.addAttribute(CBORObject.FromObject(33), CBORObject.FromObject(documentSigner.getEncoded()), Attribute.UNPROTECTED);
        message.SetContent(CborUtil.toTag24DataItem(mso.EncodeToBytes()).EncodeToBytes());
        message.sign(new OneKey(signerKey.getPublic(), signerKey.getPrivate()));
        return message.EncodeToCBORObject();
    }

    /** A holder's phone with one document; the faults are for tests of the verifier's checks. */
    public static final class Builder {
        private String docType = MID_DOC_TYPE;
        private final Map<String, Map<String, CBORObject>> elements = new LinkedHashMap<>();
        private final Map<String, CBORObject> tampered = new LinkedHashMap<>();
        private boolean deviceMac;
        private boolean foreignDocumentSigner;
        private boolean expired;
        private boolean wrongDeviceSignature;
        private boolean withholdElements;
        private boolean closeBeforeAnswer;
        private boolean skipMessageCounter;
        private boolean centralClientMode;
        private boolean wifiAware;
        private String wifiAwarePassphrase;
        private boolean nfcCarrier;

        /** The document's type; {@link #MID_DOC_TYPE} unless set. */
        public Builder docType(String docType) {
            this.docType = docType;
            return this;
        }

        /** An element in {@link #ISO_NAMESPACE}; see {@link #element(String, String, Object)}. */
        public Builder element(String identifier, Object value) {
            return element(ISO_NAMESPACE, identifier, value);
        }

        /**
         * An element of the document: a String, Integer, Boolean or byte[], a LocalDate (as
         * full-date, tag 1004) or a CBORObject. An "issuing_country" element also names the
         * certificates' country ("UT" without one). The MSO is valid from now for 30 days, so an
         * issue_date must not be after today nor an expiry_date less than 30 days ahead.
         */
        public Builder element(String nameSpace, String identifier, Object value) {
            elements.computeIfAbsent(nameSpace, key -> new LinkedHashMap<>()).put(identifier, cbor(value));
            return this;
        }

        /** Authenticates with a device MAC (ECDH with the reader's key) instead of a signature. */
        public Builder deviceMac() {
            deviceMac = true;
            return this;
        }

        /** Fault: after the MSO is signed, the element is sent with this value instead. */
        public Builder tamperAfterSigning(String identifier, Object value) {
            tampered.put(identifier, cbor(value));
            return this;
        }

        /** Fault: the MSO's document signer is issued by another IACA (same name, other key). */
        public Builder foreignDocumentSigner() {
            foreignDocumentSigner = true;
            return this;
        }

        /** Fault: the MSO's validity ended 30 days ago. */
        public Builder expired() {
            expired = true;
            return this;
        }

        /** Fault: the device signature (or MAC) is made with a key other than the MSO's device key. */
        public Builder wrongDeviceSignature() {
            wrongDeviceSignature = true;
            return this;
        }

        /** Fault: the requested elements are withheld; the document carries only their errors. */
        public Builder withholdElements() {
            withholdElements = true;
            return this;
        }

        /** Fault: after reading the request the phone ends the session (state 0x02) unanswered. */
        public Builder closeBeforeAnswer() {
            closeBeforeAnswer = true;
            return this;
        }

        /** Fault: the answer is sealed under the next message counter, so it does not decrypt. */
        public Builder skipMessageCounter() {
            skipMessageCounter = true;
            return this;
        }

        /**
         * The engagement offers BLE with this phone as GATT client (mdoc central client mode): the
         * reader advertises and serves, this phone {@link #connect connects}.
         */
        public Builder centralClientMode() {
            centralClientMode = true;
            return this;
        }

        /**
         * The engagement offers Wi-Fi Aware instead of BLE, with this passphrase, or with none
         * (null): then both sides derive it from EDeviceKey.
         */
        public Builder wifiAware(String passphrase) {
            wifiAware = true;
            wifiAwarePassphrase = passphrase;
            return this;
        }

        /**
         * The engagement offers the NFC carrier (ISO-DEP, short APDUs): the reader that taps this
         * phone ({@link #tap}) exchanges the session over NFC too.
         */
        public Builder nfcCarrier() {
            nfcCarrier = true;
            return this;
        }

        public HolderDevice build() throws Exception {
            return new HolderDevice(this);
        }

        private static CBORObject cbor(Object value) {
            if (value instanceof CBORObject) {
                return (CBORObject) value;
            }
            if (value instanceof LocalDate) {
                return CBORObject.FromObjectAndTag(value.toString(), 1004);
            }
            return CBORObject.FromObject(value);
        }
    }
}
