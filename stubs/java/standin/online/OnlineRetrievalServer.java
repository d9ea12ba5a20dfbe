/*
 * Stand-in for the issuer's online-retrieval server (ISO 18013-5 server retrieval over the Web
 * API), which can't be had here; written for this project. A loopback HTTPS server on 127.0.0.1,
 * on a port the system chooses, with a self-signed TLS certificate for 127.0.0.1 and localhost made
 * when it is created. It serves the documents it has issued tokens for: a POST of
 * {"version", "token", "docRequests"} to <url>/identity is answered with {"documents": [JWS…]},
 * one ES256 JWS per requested document of the token, whose payload holds the requested elements
 * of that document and whose x5c header carries a document signer certificate issued by this
 * server's IACA. An unknown token, a malformed request or a wrong method get an error status.
 * Fault switches for tests: tamper the payload after signing, sign with a certificate that doesn't
 * chain to the IACA, answer an error status. A verifier pins the SHA-256 of the TLS certificate's
 * public key; trustOnThisMachine() puts the certificate in this JVM's default trust store, which a
 * pinning check also asks.
 *
 * Started from the command line (main) it issues a token for a sample mDL and prints what a
 * verifier and a holder need: the URL, the token, the IACA certificate and the TLS pin.
 */
package standin.online;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.JSONObjectUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.upokecenter.cbor.CBORObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OnlineRetrievalServer {

    /** The path the verifier posts to: the online token's URL + "/identity". */
    public static final String IDENTITY_PATH = "/identity";

    private static final long DAY = 86_400_000L;
    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    /** One document a token was issued for. */
    private static final class Document {
        final String docType;
        final Map<String, Map<String, Object>> nameSpaces;

        Document(String docType, Map<String, Map<String, Object>> nameSpaces) {
            this.docType = docType;
            this.nameSpaces = nameSpaces;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Document> issued = new ConcurrentHashMap<>();

    private final KeyPair iacaKey;
    private final X509Certificate iacaCertificate;
    private final KeyPair signerKey;
    private final X509Certificate signerCertificate;
    private final KeyPair foreignKey;
    private final X509Certificate foreignCertificate;
    private final KeyPair tlsKey;
    private final X509Certificate tlsCertificate;

    private volatile boolean tamperPayload;
    private volatile boolean foreignSigner;
    private volatile int errorStatus;

    private HttpsServer server;
    /** The trust store properties before {@link #trustOnThisMachine()}, given back by stop(). */
    private Map<String, String> trustStoreBefore;

    /** Makes the IACA, the document signer it issues, a foreign signer and the TLS certificate. */
    public OnlineRetrievalServer() throws GeneralSecurityException {
        try {
            iacaKey = ecKeyPair();
            X500Name iacaName = new X500Name("C=UT, O=Online retrieval stand-in, CN=Stand-in IACA");
            iacaCertificate = certificate(iacaName, iacaKey, iacaName, iacaKey, true, null);

            signerKey = ecKeyPair();
            signerCertificate = certificate(new X500Name("C=UT, O=Online retrieval stand-in, CN=Stand-in document signer"),
                    signerKey, iacaName, iacaKey, false, null);

            foreignKey = ecKeyPair();
            X500Name foreignName = new X500Name("C=UT, O=Elsewhere, CN=Foreign document signer");
            foreignCertificate = certificate(foreignName, foreignKey, foreignName, foreignKey, false, null);

            tlsKey = ecKeyPair();
            X500Name tlsName = new X500Name("CN=localhost");
            tlsCertificate = certificate(tlsName, tlsKey, tlsName, tlsKey, false, new GeneralNames(new GeneralName[] {
                    new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                    new GeneralName(GeneralName.dNSName, "localhost")}));
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralSecurityException("Cannot make the stand-in's certificates", e);
        }
    }

    private static KeyPair ecKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /**
     * A certificate for subject's key signed by issuer's key: a CA certificate (the IACA), a TLS
     * server certificate (with its alternative names) or a document signer.
     */
    private X509Certificate certificate(X500Name subject, KeyPair subjectKey, X500Name issuer, KeyPair issuerKey,
                                        boolean ca, GeneralNames tlsNames) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509ExtensionUtils extensions = new JcaX509ExtensionUtils();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, new BigInteger(64, random),
                new Date(now - DAY), new Date(now + 365 * DAY), subject, subjectKey.getPublic())
                .addExtension(Extension.subjectKeyIdentifier, false,
                        extensions.createSubjectKeyIdentifier(subjectKey.getPublic()))
                .addExtension(Extension.authorityKeyIdentifier, false,
                        extensions.createAuthorityKeyIdentifier(issuerKey.getPublic()));
        if (ca) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(0))
                    .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        } else {
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
        }
        if (tlsNames != null) {
            builder.addExtension(Extension.subjectAlternativeName, false, tlsNames)
                    .addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKey.getPrivate())));
    }

    /** Listens on 127.0.0.1 on a port the system chooses. */
    public synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("tls", tlsKey.getPrivate(), KEY_PASSWORD, new X509Certificate[] {tlsCertificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_PASSWORD);
        // The first TLS provider: under Robolectric that is Conscrypt, as for the verifier's side.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, random);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext(IDENTITY_PATH, this::handle);
        https.start();
        server = https;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (trustStoreBefore != null) {
            for (Map.Entry<String, String> property : trustStoreBefore.entrySet()) {
                if (property.getValue() == null) {
                    System.clearProperty(property.getKey());
                } else {
                    System.setProperty(property.getKey(), property.getValue());
                }
            }
            trustStoreBefore = null;
        }
    }

    /**
     * Until stop(), this machine's default trust store (javax.net.ssl.trustStore, which the
     * platform's default TrustManagerFactory reads) holds only this server's TLS certificate: the
     * machine trusts the stand-in as a device trusts an issuer's server whose certificate a public
     * CA issued. A verifier's certificate pinning still checks the pinned hashes.
     */
    public synchronized void trustOnThisMachine() throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("online-retrieval-stand-in", tlsCertificate);
        File file = File.createTempFile("online-retrieval-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, KEY_PASSWORD);
        }
        Map<String, String> before = new LinkedHashMap<>();
        for (String property : new String[] {"javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType",
                "javax.net.ssl.trustStorePassword"}) {
            before.put(property, System.getProperty(property));
        }
        if (trustStoreBefore == null) {
            trustStoreBefore = before;
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(KEY_PASSWORD));
    }

    /** The server's URL, the one an online token carries; the verifier appends "/identity". */
    public synchronized String getUrl() {
        if (server == null) {
            throw new IllegalStateException("The online-retrieval stand-in is not started");
        }
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Issues a token for one document: its docType and its elements by namespace. Returns the token
     * string that goes into the online token beside {@link #getUrl()}.
     */
    public String issue(String docType, Map<String, Map<String, Object>> nameSpaces) {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String token = Base64URL.encode(bytes).toString();
        issued.put(token, new Document(docType, nameSpaces));
        return token;
    }

    /**
     * The value of the holder's webapi_info element for a token: a map {1: url, 2: token}, which the
     * verifier reads into its online token.
     */
    public CBORObject webApiInfo(String token) {
        return CBORObject.NewMap().Add(1, getUrl()).Add(2, token);
    }

    /** The root the document signer chains to; a verifier takes it as an IACA certificate. */
    public X509Certificate getIacaCertificate() {
        return iacaCertificate;
    }

    public X509Certificate getTlsCertificate() {
        return tlsCertificate;
    }

    /** SHA-256 of the TLS certificate's public key (SubjectPublicKeyInfo), the form a verifier pins. */
    public byte[] getTlsPublicKeyHash() {
        try {
            return MessageDigest.getInstance("SHA-256").digest(tlsCertificate.getPublicKey().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fault: each JWS gets a changed payload after it is signed. */
    public void setTamperPayload(boolean tamperPayload) {
        this.tamperPayload = tamperPayload;
    }

    /** Fault: the documents are signed by a key whose certificate does not chain to the IACA. */
    public void setForeignSigner(boolean foreignSigner) {
        this.foreignSigner = foreignSigner;
    }

    /** Fault: every request is answered with this status and an error body; 0 answers normally. */
    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (errorStatus != 0) {
                answer(exchange, errorStatus, error("Server error requested"));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, error("Only POST is served"));
                return;
            }
            Map<String, Object> request;
            try (InputStream in = exchange.getRequestBody()) {
                request = JSONObjectUtils.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (ParseException e) {
                answer(exchange, 400, error("Malformed request: " + e.getMessage()));
                return;
            }
            Object token = request.get("token");
            Document document = token instanceof String ? issued.get(token) : null;
            Object docRequests = request.get("docRequests");
            if (!"1.0".equals(request.get("version")) || !(docRequests instanceof List)) {
                answer(exchange, 400, error("Unsupported version or no docRequests"));
                return;
            }
            if (document == null) {
                answer(exchange, 401, error("Unknown token"));
                return;
            }
            List<String> documents = new ArrayList<>();
            for (Object docRequest : (List<?>) docRequests) {
                if (docRequest instanceof Map && document.docType.equals(((Map<?, ?>) docRequest).get("docType"))) {
                    documents.add(sign(payload(document, ((Map<?, ?>) docRequest).get("nameSpaces"))));
                }
            }
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("documents", documents);
            answer(exchange, 200, JSONObjectUtils.toJSONString(response));
        } catch (JOSEException e) {
            answer(exchange, 500, error("Signing failed: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    /** The requested elements that the document holds, by namespace: {"doctype", "namespaces", "iat"}. */
    private static Map<String, Object> payload(Document document, Object requested) {
        Map<String, Object> nameSpaces = new LinkedHashMap<>();
        if (requested instanceof Map) {
            for (Map.Entry<?, ?> nameSpace : ((Map<?, ?>) requested).entrySet()) {
                Map<String, Object> held = document.nameSpaces.get(String.valueOf(nameSpace.getKey()));
                if (held == null || !(nameSpace.getValue() instanceof Map)) {
                    continue;
                }
                Map<String, Object> elements = new LinkedHashMap<>();
                for (Object element : ((Map<?, ?>) nameSpace.getValue()).keySet()) {
                    if (held.containsKey(String.valueOf(element))) {
                        elements.put(String.valueOf(element), held.get(String.valueOf(element)));
                    }
                }
                nameSpaces.put(String.valueOf(nameSpace.getKey()), elements);
            }
        }
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("doctype", document.docType);
        payload.put("namespaces", nameSpaces);
        payload.put("iat", System.currentTimeMillis() / 1000);
        return payload;
    }

    /** ES256 JWS, compact, with the signer's certificate in x5c; the fault switches act here. */
    private String sign(Map<String, Object> payload) throws JOSEException {
        X509Certificate certificate = foreignSigner ? foreignCertificate : signerCertificate;
        PrivateKey key = (foreignSigner ? foreignKey : signerKey).getPrivate();
        JWSObject jws;
        try {
            jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.ES256)
                    .x509CertChain(Collections.singletonList(Base64.encode(certificate.getEncoded())))
                    .build(), new Payload(payload));
        } catch (GeneralSecurityException e) {
            throw new JOSEException("Cannot encode the signer certificate", e);
        }
        jws.sign(new ECDSASigner((ECPrivateKey) key));
        String[] parts = jws.serialize().split("\\.");
        if (tamperPayload) {
            parts[1] = Base64URL.encode(JSONObjectUtils.toJSONString(tampered(payload))).toString();
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    /** The same payload with every element value changed. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> tampered(Map<String, Object> payload) {
        Map<String, Object> nameSpaces = new LinkedHashMap<>();
        for (Map.Entry<String, Object> nameSpace : ((Map<String, Object>) payload.get("namespaces")).entrySet()) {
            Map<String, Object> elements = new LinkedHashMap<>();
            for (Map.Entry<String, Object> element : ((Map<String, Object>) nameSpace.getValue()).entrySet()) {
                elements.put(element.getKey(), "changed " + element.getValue());
            }
            nameSpaces.put(nameSpace.getKey(), elements);
        }
        Map<String, Object> changed = new LinkedHashMap<>(payload);
        changed.put("namespaces", nameSpaces);
        return changed;
    }

    private static String error(String message) {
        return JSONObjectUtils.toJSONString(Collections.singletonMap("error", message));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the stand-in until the process ends, with a token for a sample mDL, and prints the URL,
     * the token, the webapi_info value, the IACA certificate and the TLS pin (base64).
     */
    public static void main(String[] args) throws Exception {
        OnlineRetrievalServer server = new OnlineRetrievalServer();
        server.start();
        Map<String, Object> mdl = new LinkedHashMap<>();
        mdl.put("family_name", "Doe");
        mdl.put("given_name", "Jane");
        mdl.put("birth_date", "1990-01-01");
        mdl.put("document_number", "UT1234567");
        String token = server.issue("org.iso.18013.5.1.mDL", Collections.singletonMap("org.iso.18013.5.1", mdl));
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        System.out.println("url          " + server.getUrl());
        System.out.println("token        " + token);
        System.out.println("webapi_info  " + base64.encodeToString(server.webApiInfo(token).EncodeToBytes()));
        System.out.println("iaca         " + base64.encodeToString(server.getIacaCertificate().getEncoded()));
        System.out.println("tls pin      " + base64.encodeToString(server.getTlsPublicKeyHash()));
    }
}
