// Stand-in for the SDK's back-end server (README, "Stand-ins"): a loopback sign-in service that
// speaks the server side of the SDK's protocols and answers from its own state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ApplicationSpecific;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's back-end server, which can't be had here: a plain sign-in service on a
 * loopback HTTP server that speaks the server side of what DWSessionImpl and the protocols send.
 * It decides nothing about licences.
 *
 * <ul>
 * <li>Plain requests (ProtocolNoDEP) reach the routes of {@link Layer#PLAIN} as they are.</li>
 * <li>The unassociated DEP (ProtocolUnassociatedDEP over util.d.dd.DepCrypto): SEQUENCE { 1, key
 * block, data block }. The key block carries the client's request key, response key and session
 * identifier under RSA-OAEP for this server's DEP key ({@link #depPublicKey()}, which the licence
 * configuration names); the body is AES-CBC under HMAC-SHA256(request key, 01 01 00 || session
 * identifier || nonce). The answer is SEQUENCE { 1, DEP status, data block } under the response
 * key; its HTTP status goes in the X-Http-Response-Status-Code header.</li>
 * <li>The associated DEP (ProtocolAssociatedDEP): SEQUENCE { SEQUENCE { 2, client id }, IV,
 * AES-GCM(SEQUENCE { method, path, time, [headers, body] }) } under the key that the client and
 * this server share since the activation's ECDH; the answer is SEQUENCE { SEQUENCE { 2, client id
 * }, IV, AES-GCM(SEQUENCE { status, headers, body }) } under the same key.</li>
 * </ul>
 *
 * Every request goes to the route of its layer, method and path ({@link #dispatch}); the routes
 * answer from the server's own state: activation tokens it issued, clients it registered (with the
 * push token and device information sent at activation, and the VERIFIER_ID header of their last
 * request), their keys, the messenger notifications queued for them, the offline audits they sent,
 * the document definitions file it holds, and the verifier certificates that its own CA issues
 * from the clients' certification requests and revokes in the CRL that it serves. It issues no
 * licences: the licence download is always refused.
 *
 * Start it with {@code new BackendServer("tenant-1").start()} and put {@link #url()},
 * {@link #tenantId()} and {@link #depPublicKey()} in the licence configuration, or run
 * {@link #main} for a standalone server.
 */
public final class BackendServer {

    /** How a request reaches the routes: as sent, or inside one of the two DEP envelopes. */
    public enum Layer { PLAIN, UNASSOCIATED_DEP, ASSOCIATED_DEP }

    /** A request as the routes see it, its envelope opened. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** The client whose key opened the associated DEP envelope; null on the other layers. */
        public final String clientId;

        Request(String method, String path, Map<String, List<String>> headers, byte[] body, String clientId) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.clientId = clientId;
        }

        public JsonObject json() {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        String string(String name) {
            JsonObject json = json();
            return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : null;
        }
    }

    /** An answer of a route, before the envelope of its layer. */
    public static final class Response {
        final int status;
        final Map<String, List<String>> headers = new HashMap<>();
        final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public static Response json(int status, JsonObject body) {
            Response response = new Response(status, body.toString().getBytes(StandardCharsets.UTF_8));
            response.headers.put("Content-Type", Collections.singletonList("application/json"));
            return response;
        }

        public static Response empty(int status) {
            return new Response(status, new byte[0]);
        }

        /** The error body that DWResponseBase reads: "error" and "description". */
        public static Response error(int status, String error, String description) {
            JsonObject body = new JsonObject();
            body.addProperty("error", error);
            body.addProperty("description", description);
            return json(status, body);
        }
    }

    public interface Handler {
        Response handle(Request request, Matcher path) throws Exception;
    }

    private static final class Route {
        final Layer layer;
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        /** The path with {name} for a segment, e.g. "/api/v1/tenants/{tenant}/clients/{client}". */
        Route(Layer layer, String method, String path, Handler handler) {
            this.layer = layer;
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher names = Pattern.compile("\\{(\\w+)}").matcher(path);
            int end = 0;
            while (names.find()) {
                regex.append(Pattern.quote(path.substring(end, names.start())))
                        .append("(?<").append(names.group(1)).append(">[^/:]+)");
                this.names.add(names.group(1));
                end = names.end();
            }
            this.pattern = Pattern.compile(regex.append(Pattern.quote(path.substring(end))).toString());
        }
    }

    /** A client as activation registers it. */
    private static final class Client {
        final String id;
        String pushNotificationToken;
        final JsonObject deviceInformation;
        String state = STATE_NOT_ACTIVATED;
        /** The server's ECDH key and the one-time code of the key activation that is pending. */
        KeyPair serverKey;
        String activationCode;
        /** The key of the associated DEP, shared with the client since the ECDH. */
        byte[] sharedKey;
        /** The token that the client must still send to reactivate; null when none is due. */
        String additionalToken;
        /** The VERIFIER_ID header of the client's last request; null when it sent none. */
        String verifierId;
        /** The key that push notifications to the client are encrypted with; null until generated. */
        byte[] pushEncryptionKey;
        /** Messenger notifications waiting for the client, by message id, oldest first. */
        final Map<String, String> notifications = new LinkedHashMap<>();
        /** The offline audits the client sent. */
        final JsonArray offlineAudits = new JsonArray();
        /** The client's verifier certificate; null when none has been issued or it was revoked. */
        X509Certificate certificate;

        Client(String id, String pushNotificationToken, JsonObject deviceInformation) {
            this.id = id;
            this.pushNotificationToken = pushNotificationToken;
            this.deviceInformation = deviceInformation;
        }
    }

    private static final class Token {
        final String additionalToken;
        boolean used;

        Token(String additionalToken) {
            this.additionalToken = additionalToken;
        }
    }

    /** The client states that ActivationManager reads. */
    private static final String STATE_NOT_ACTIVATED = "NOT_ACTIVATED";
    private static final String STATE_PRE_ACTIVATED = "PRE_ACTIVATED";
    private static final String STATE_ACTIVATED = "ACTIVATED";
    private static final String STATE_DELETED = "DELETED";
    private static final String CLIENT_SECRET_KEY = "CLIENT_SECRET_KEY";

    /** Statuses of the unassociated DEP (util.d.dd.StatusCode). */
    private static final int DEP_NO_ERROR = 0;
    private static final int DEP_INVALID_REQUEST = 10;
    private static final int DEP_UNSUPPORTED_VERSION = 11;
    private static final int DEP_INVALID_PUBLIC_KEY = 12;

    private static final String STATUS_HEADER = "X-Http-Response-Status-Code";
    private static final String OCTET_STREAM = "application/octet-stream";
    /** The header that DWSessionImpl adds to every request while the app sets a special header. */
    private static final String VERIFIER_ID_HEADER = "VERIFIER_ID";

    /** Actions of the messenger notifications (DWVerifierSdk.MESSENGER_ACTION_*). */
    private static final String ACTION_CERTIFICATE_ISSUED = "certificate.issued";
    private static final String ACTION_CERTIFICATE_REVOKED = "certificate.revoked";

    /** The CA that issues the verifier certificates, and where its revocation list is served. */
    private static final X500Name CA_NAME = new X500Name("O=Stand-in,CN=Stand-in Verifier CA");
    private static final String CRL_PATH = "/crl/verifier-ca.crl";
    /** Extended key usage of a reader authentication certificate (ISO/IEC 18013-5). */
    private static final String MDL_READER_AUTH = "1.0.18013.5.1.6";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final String tenantId;
    private final KeyPair depKey;
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Client> clients = new HashMap<>();
    /** Serial numbers of the revoked verifier certificates, with their revocation time. */
    private final Map<BigInteger, Date> revoked = new LinkedHashMap<>();
    private JsonObject documentDefinitions = new JsonObject();
    private KeyPair caKey;
    private X509Certificate caCertificate;
    private HttpServer server;

    public BackendServer(String tenantId) throws GeneralSecurityException {
        this.tenantId = tenantId;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        depKey = generator.generateKeyPair();

        // Account: activation and its ECDH (unassociated DEP), then the client's own calls.
        route(Layer.UNASSOCIATED_DEP, "POST", "/api/v1/tenants/{tenant}/clients:activate", this::activate);
        route(Layer.UNASSOCIATED_DEP, "POST", "/api/v1/tenants/{tenant}/clients/key:activate", this::activateKey);
        route(Layer.ASSOCIATED_DEP, "POST", "/api/v1/tenants/{tenant}/clients/{client}:reactivate", this::reactivate);
        route(Layer.ASSOCIATED_DEP, "POST", "/api/v1/tenants/{tenant}/clients/{client}/key:activate",
                this::activateExistingKey);
        route(Layer.ASSOCIATED_DEP, "GET", "/{tenant}/api/v1/clients/{client}/state", this::clientState);
        route(Layer.ASSOCIATED_DEP, "DELETE", "/api/v1/tenants/{tenant}/clients/{client}", this::deregister);
        // Messenger: the client's notifications and its push settings.
        String client = "/api/v1/tenants/{tenant}/clients/{client}";
        route(Layer.ASSOCIATED_DEP, "GET", client + "/messages/first", this::firstNotification);
        route(Layer.ASSOCIATED_DEP, "DELETE", client + "/messages/{message}", this::deleteNotification);
        route(Layer.ASSOCIATED_DEP, "PUT", client + "/push-notification-token", this::updatePushToken);
        route(Layer.ASSOCIATED_DEP, "POST", client + "/encryption-keys/generate", this::generatePushKey);
        // Monetization: offline audits, the trust store and the verifier certificate (its key
        // domain, its issuance from the client's CSR, its chain).
        route(Layer.ASSOCIATED_DEP, "POST", "/api/v1/tenants/{tenant}/offline-audits", this::receiveAudits);
        route(Layer.ASSOCIATED_DEP, "GET", "/api/v1/tenants/{tenant}/trust-store-certificates", this::trustStore);
        route(Layer.ASSOCIATED_DEP, "GET", "/api/v1/tenants/{tenant}/verifiers/certificate/key-domain", this::keyDomain);
        route(Layer.ASSOCIATED_DEP, "POST", "/api/v1/tenants/{tenant}/verifiers/certificate", this::issueCertificate);
        route(Layer.ASSOCIATED_DEP, "GET", "/api/v1/tenants/{tenant}/verifiers/certificate", this::certificateChain);
        // The CA's revocation list, at the distribution point that its certificates name.
        route(Layer.PLAIN, "GET", CRL_PATH, this::crl);
        // The apiPaths of the licence configuration: document definitions and the licence download.
        route(Layer.ASSOCIATED_DEP, "GET", "/api/v1/definitions", (request, path) -> documentDefinitions == null
                ? Response.error(404, "NO_DOCUMENT_DEFINITIONS", "No document definitions file")
                : Response.json(200, documentDefinitions));
        route(Layer.ASSOCIATED_DEP, "GET", "/api/v1/licence", (request, path) ->
                Response.error(403, "LICENSE_REFUSED", "This server issues no licences"));
        // The service's own desk, for a standalone server: issues an activation token.
        route(Layer.PLAIN, "POST", "/standin/activation-tokens", (request, path) -> {
            JsonObject body = new JsonObject();
            body.addProperty("activationToken", issueActivationToken());
            return Response.json(201, body);
        });

        // The definitions file it holds: the mDL's elements, each with its permission index.
        String[] elements = {"family_name", "given_name", "birth_date", "issue_date", "expiry_date",
                "issuing_country", "document_number", "portrait", "driving_privileges"};
        JsonArray attributes = new JsonArray();
        for (int i = 0; i < elements.length; i++) {
            JsonObject attribute = new JsonObject();
            attribute.addProperty("name", elements[i]);
            attribute.addProperty("permissionIndex", i + 1);
            attributes.add(attribute);
        }
        JsonObject namespace = new JsonObject();
        namespace.addProperty("name", "org.iso.18013.5.1");
        namespace.add("attributes", attributes);
        JsonObject document = new JsonObject();
        document.addProperty("name", "org.iso.18013.5.1.mDL");
        document.add("namespaces", new JsonArray());
        document.getAsJsonArray("namespaces").add(namespace);
        documentDefinitions.add("documents", new JsonArray());
        documentDefinitions.getAsJsonArray("documents").add(document);
    }

    private void route(Layer layer, String method, String path, Handler handler) {
        routes.add(new Route(layer, method, path, handler));
    }

    /** Listens on the loopback interface, on a free port. */
    public BackendServer start() throws IOException {
        return start(0);
    }

    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
        if (caCertificate == null) {
            try {
                createCa();
            } catch (GeneralSecurityException | OperatorCreationException e) {
                throw new IOException("Cannot make the CA", e);
            }
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL, for the configuration's server URLs. */
    public synchronized String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public String tenantId() {
        return tenantId;
    }

    /** The RSA key that the unassociated DEP encrypts for; the licence's "depPublicKeys" name it. */
    public RSAPublicKey depPublicKey() {
        return (RSAPublicKey) depKey.getPublic();
    }

    /** A new activation token, good for one activation. */
    public String issueActivationToken() {
        return issueActivationToken(null);
    }

    /**
     * A new activation token; with an additional token, the activated client stays PRE_ACTIVATED
     * until it reactivates with that token.
     */
    public synchronized String issueActivationToken(String additionalToken) {
        byte[] bytes = new byte[10];
        random.nextBytes(bytes);
        String token = String.format("%020X", new BigInteger(1, bytes));
        tokens.put(token, new Token(additionalToken));
        return token;
    }

    /** What the server keeps of a client (id, state, push token, device information); null if none. */
    public synchronized JsonObject clientInfo(String clientId) {
        Client client = clients.get(clientId);
        if (client == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("clientId", client.id);
        info.addProperty("state", client.state);
        info.addProperty("pushNotificationToken", client.pushNotificationToken);
        info.add("deviceInformation", client.deviceInformation == null ? null : client.deviceInformation.deepCopy());
        info.addProperty("verifierId", client.verifierId);
        info.addProperty("pushEncryptionKey", client.pushEncryptionKey == null ? null
                : Base64.getEncoder().encodeToString(client.pushEncryptionKey));
        return info;
    }

    /** Queues a messenger notification with the action for the client; returns its message id. */
    public synchronized String queueNotification(String clientId, String action) {
        return queueNotification(clients.get(clientId), action);
    }

    /** The offline audits that the client sent, oldest first. */
    public synchronized JsonArray offlineAudits(String clientId) {
        return clients.get(clientId).offlineAudits.deepCopy();
    }

    /** The document definitions file that the server holds; null when it holds none. */
    public synchronized JsonObject documentDefinitions() {
        return documentDefinitions == null ? null : documentDefinitions.deepCopy();
    }

    public synchronized void setDocumentDefinitions(JsonObject file) {
        documentDefinitions = file == null ? null : file.deepCopy();
    }

    /** The CA certificate that issues the verifier certificates; the trust store holds it. */
    public synchronized X509Certificate caCertificate() {
        return caCertificate;
    }

    /**
     * Revokes the client's verifier certificate: its serial number goes into the CRL and the
     * client gets a notification with the revocation action.
     */
    public synchronized void revokeCertificate(String clientId) {
        Client client = clients.get(clientId);
        if (client.certificate == null) {
            throw new IllegalStateException("No certificate to revoke");
        }
        revoked.put(client.certificate.getSerialNumber(), new Date());
        client.certificate = null;
        queueNotification(client, ACTION_CERTIFICATE_REVOKED);
    }

    // ---------------------------------------------------------------------------------------
    // Account routes

    private Response activate(Request request, Matcher path) throws GeneralSecurityException {
        String code = request.string("activationCode");
        Token token = code == null ? null : tokens.get(code);
        if (token == null) {
            return Response.error(404, "INVALID_ACTIVATION_CODE", "No such activation token");
        }
        if (token.used) {
            return Response.error(409, "ACTIVATION_CODE_USED", "The activation token has been used");
        }
        token.used = true;
        JsonObject json = request.json();
        Client client = new Client(UUID.randomUUID().toString(), request.string("pushNotificationToken"),
                json.has("deviceInformation") && json.get("deviceInformation").isJsonObject()
                        ? json.getAsJsonObject("deviceInformation") : null);
        client.additionalToken = token.additionalToken;
        clients.put(client.id, client);
        return keyOffer(client, client.id);
    }

    /** A fresh ECDH key and one-time code for the client's key activation. */
    private Response keyOffer(Client client, String clientId) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        client.serverKey = generator.generateKeyPair();
        byte[] code = new byte[16];
        random.nextBytes(code);
        client.activationCode = String.format("%032x", new BigInteger(1, code));
        JsonObject body = new JsonObject();
        if (clientId != null) {
            body.addProperty("clientId", clientId);
        }
        body.addProperty("authenticationMethod", CLIENT_SECRET_KEY);
        body.addProperty("serverPublicKey", Base64.getEncoder().encodeToString(client.serverKey.getPublic().getEncoded()));
        body.addProperty("activationCode", client.activationCode);
        return Response.json(200, body);
    }

    private Response activateKey(Request request, Matcher path) throws GeneralSecurityException {
        String code = request.string("activationCode");
        for (Client client : clients.values()) {
            if (client.activationCode != null && client.activationCode.equals(code) && client.sharedKey == null) {
                finishKeyActivation(client, request);
                return clientState(client);
            }
        }
        return Response.error(404, "INVALID_ACTIVATION_CODE", "No key activation pending for this code");
    }

    private Response reactivate(Request request, Matcher path) throws GeneralSecurityException {
        Client client = clients.get(request.clientId);
        if (!STATE_PRE_ACTIVATED.equals(client.state)) {
            return Response.error(409, "NOT_PRE_ACTIVATED", "The client is " + client.state);
        }
        if (!client.additionalToken.equals(request.string("activationCode"))) {
            return Response.error(403, "INVALID_ACTIVATION_CODE", "Wrong additional activation token");
        }
        client.additionalToken = null;
        return keyOffer(client, null);
    }

    private Response activateExistingKey(Request request, Matcher path) throws GeneralSecurityException {
        Client client = clients.get(request.clientId);
        if (client.activationCode == null || !client.activationCode.equals(request.string("activationCode"))) {
            return Response.error(404, "INVALID_ACTIVATION_CODE", "No key activation pending for this code");
        }
        // The answer still goes under the key that opened this request (see exchange()).
        finishKeyActivation(client, request);
        return clientState(client);
    }

    /** ECDH of the server's key and the client's: the key that the client and the server share. */
    private void finishKeyActivation(Client client, Request request) throws GeneralSecurityException {
        PublicKey clientKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(
                Base64.getMimeDecoder().decode(request.string("clientPublicKey"))));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(client.serverKey.getPrivate());
        agreement.doPhase(clientKey, true);
        client.sharedKey = agreement.generateSecret();
        client.serverKey = null;
        client.activationCode = null;
        client.state = client.additionalToken != null ? STATE_PRE_ACTIVATED : STATE_ACTIVATED;
    }

    private static Response clientState(Client client) {
        JsonObject serverData = new JsonObject();
        serverData.addProperty("clientState", client.state);
        JsonObject body = new JsonObject();
        body.add("serverData", serverData);
        return Response.json(200, body);
    }

    private Response clientState(Request request, Matcher path) {
        JsonObject body = new JsonObject();
        body.addProperty("state", clients.get(request.clientId).state);
        return Response.json(200, body);
    }

    private Response deregister(Request request, Matcher path) {
        Client client = clients.get(request.clientId);
        client.state = STATE_DELETED;
        client.sharedKey = null;
        return Response.empty(204);
    }

    // ---------------------------------------------------------------------------------------
    // Messenger routes

    private static String queueNotification(Client client, String action) {
        JsonObject content = new JsonObject();
        content.addProperty("action", action);
        String id = UUID.randomUUID().toString();
        client.notifications.put(id, content.toString());
        return id;
    }

    /** The oldest notification, with its id and whether it is the last one waiting; 404 when none. */
    private Response firstNotification(Request request, Matcher path) {
        Map<String, String> queue = clients.get(request.clientId).notifications;
        if (queue.isEmpty()) {
            return Response.error(404, "NO_MESSAGE", "No message waits for this client");
        }
        Map.Entry<String, String> first = queue.entrySet().iterator().next();
        Response response = new Response(200, first.getValue().getBytes(StandardCharsets.UTF_8));
        response.headers.put("Content-Type", Collections.singletonList("application/json"));
        response.headers.put("X-Message-ID", Collections.singletonList(first.getKey()));
        response.headers.put("X-Last-Message", Collections.singletonList(String.valueOf(queue.size() == 1)));
        return response;
    }

    private Response deleteNotification(Request request, Matcher path) {
        return clients.get(request.clientId).notifications.remove(path.group("message")) != null
                ? Response.empty(204) : Response.error(404, "NO_SUCH_MESSAGE", "No such message");
    }

    private Response updatePushToken(Request request, Matcher path) {
        clients.get(request.clientId).pushNotificationToken = request.string("pushNotificationToken");
        return Response.empty(204);
    }

    /** A new key for the client's push notifications, kept and handed to the client. */
    private Response generatePushKey(Request request, Matcher path) {
        Client client = clients.get(request.clientId);
        client.pushEncryptionKey = new byte[32];
        random.nextBytes(client.pushEncryptionKey);
        JsonObject body = new JsonObject();
        body.addProperty("encryptionKey", Base64.getEncoder().encodeToString(client.pushEncryptionKey));
        return Response.json(201, body);
    }

    // ---------------------------------------------------------------------------------------
    // Monetization routes

    /** {"monetizationOfflineAudits": [audit, ...]}, each audit with its started and finished time. */
    private Response receiveAudits(Request request, Matcher path) {
        JsonElement audits = request.json().get("monetizationOfflineAudits");
        if (audits == null || !audits.isJsonArray()) {
            return Response.error(400, "INVALID_AUDITS", "No monetizationOfflineAudits");
        }
        for (JsonElement audit : audits.getAsJsonArray()) {
            if (!audit.isJsonObject() || !audit.getAsJsonObject().has("started")
                    || !audit.getAsJsonObject().has("finished")) {
                return Response.error(400, "INVALID_AUDITS", "An audit without its times");
            }
        }
        clients.get(request.clientId).offlineAudits.addAll(audits.getAsJsonArray());
        return Response.empty(204);
    }

    private Response trustStore(Request request, Matcher path) throws GeneralSecurityException {
        JsonArray certificates = new JsonArray();
        certificates.add(Base64.getEncoder().encodeToString(caCertificate.getEncoded()));
        JsonObject body = new JsonObject();
        body.add("certificates", certificates);
        return Response.json(200, body);
    }

    /** The template of the client's certification request: key, signature, subject, extensions. */
    private Response keyDomain(Request request, Matcher path) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("csrTemplateId", "verifier-ec-p256");
        body.addProperty("name", "Verifier reader authentication");
        body.addProperty("keyAlgorithm", "EC");
        body.addProperty("keySize", 256);
        body.addProperty("stdName", "secp256r1");
        body.addProperty("signatureAlgorithm", "SHA256withECDSA");
        body.addProperty("subject", verifierSubject(request.clientId).toString());
        body.addProperty("extensions", Base64.getEncoder().encodeToString(readerExtensions().getEncoded()));
        return Response.json(200, body);
    }

    private static X500Name verifierSubject(String clientId) {
        return new X500Name("O=Stand-in,CN=Verifier " + clientId);
    }

    private static Extensions readerExtensions() throws IOException {
        ExtensionsGenerator generator = new ExtensionsGenerator();
        generator.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
        generator.addExtension(Extension.extendedKeyUsage, true,
                new ExtendedKeyUsage(KeyPurposeId.getInstance(new ASN1ObjectIdentifier(MDL_READER_AUTH))));
        return generator.generate();
    }

    /** Issues the certificate of a CSR that its key signed for the key domain's subject; 204. */
    private Response issueCertificate(Request request, Matcher path) throws Exception {
        Client client = clients.get(request.clientId);
        PKCS10CertificationRequest csr;
        try {
            csr = new PKCS10CertificationRequest(
                    Base64.getMimeDecoder().decode(request.string("certificateSigningRequest")));
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
                return Response.error(400, "INVALID_CSR", "The request's signature does not verify");
            }
        } catch (Exception e) {
            return Response.error(400, "INVALID_CSR", "No certification request");
        }
        if (!verifierSubject(client.id).equals(csr.getSubject())) {
            return Response.error(400, "INVALID_CSR", "Not the subject of the key domain");
        }
        Date now = new Date();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(CA_NAME, serialNumber(),
                new Date(now.getTime() - 60_000), new Date(now.getTime() + 365 * DAY), csr.getSubject(),
                csr.getSubjectPublicKeyInfo());
        Extensions extensions = readerExtensions();
        for (ASN1ObjectIdentifier oid : extensions.getExtensionOIDs()) {
            builder.addExtension(extensions.getExtension(oid));
        }
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        builder.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(caCertificate))
                .addExtension(Extension.subjectKeyIdentifier, false,
                        utils.createSubjectKeyIdentifier(csr.getSubjectPublicKeyInfo()))
                .addExtension(Extension.cRLDistributionPoints, false, crlDistributionPoint());
        client.certificate = sign(builder);
        queueNotification(client, ACTION_CERTIFICATE_ISSUED);
        return Response.empty(204);
    }

    private Response certificateChain(Request request, Matcher path) throws GeneralSecurityException {
        X509Certificate certificate = clients.get(request.clientId).certificate;
        if (certificate == null) {
            return Response.error(404, "NO_CERTIFICATE", "No certificate is issued to this client");
        }
        JsonArray caCertificates = new JsonArray();
        caCertificates.add(Base64.getEncoder().encodeToString(caCertificate.getEncoded()));
        JsonObject body = new JsonObject();
        body.addProperty("certificate", Base64.getEncoder().encodeToString(certificate.getEncoded()));
        body.add("caCertificates", caCertificates);
        return Response.json(200, body);
    }

    /** The CA's CRL, now, listing the certificates it revoked. */
    private Response crl(Request request, Matcher path) throws Exception {
        Date now = new Date();
        X509v2CRLBuilder builder = new X509v2CRLBuilder(CA_NAME, now);
        builder.setNextUpdate(new Date(now.getTime() + 5 * DAY));
        for (Map.Entry<BigInteger, Date> entry : revoked.entrySet()) {
            builder.addCRLEntry(entry.getKey(), entry.getValue(), CRLReason.privilegeWithdrawn);
        }
        builder.addExtension(Extension.authorityKeyIdentifier, false,
                new JcaX509ExtensionUtils().createAuthorityKeyIdentifier(caCertificate));
        Response response = new Response(200, builder.build(caSigner()).getEncoded());
        response.headers.put("Content-Type", Collections.singletonList("application/pkix-crl"));
        return response;
    }

    /** The CA: an EC P-256 key and its self-signed certificate, which names the CRL's address. */
    private void createCa() throws GeneralSecurityException, IOException, OperatorCreationException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        caKey = generator.generateKeyPair();
        Date now = new Date();
        caCertificate = sign(new X509v3CertificateBuilder(CA_NAME, serialNumber(), new Date(now.getTime() - DAY),
                new Date(now.getTime() + 3650 * DAY), CA_NAME, SubjectPublicKeyInfo.getInstance(caKey.getPublic().getEncoded()))
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(0))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign))
                .addExtension(Extension.subjectKeyIdentifier, false,
                        new JcaX509ExtensionUtils().createSubjectKeyIdentifier(caKey.getPublic()))
                .addExtension(Extension.cRLDistributionPoints, false, crlDistributionPoint()));
    }

    private CRLDistPoint crlDistributionPoint() {
        return new CRLDistPoint(new DistributionPoint[]{new DistributionPoint(new DistributionPointName(
                new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, url() + CRL_PATH))), null, null)});
    }

    private BigInteger serialNumber() {
        return new BigInteger(63, random).add(BigInteger.ONE);
    }

    private ContentSigner caSigner() throws OperatorCreationException {
        return new JcaContentSignerBuilder("SHA256withECDSA").build(caKey.getPrivate());
    }

    private X509Certificate sign(X509v3CertificateBuilder builder) throws GeneralSecurityException, OperatorCreationException {
        return new JcaX509CertificateConverter().getCertificate(builder.build(caSigner()));
    }

    // ---------------------------------------------------------------------------------------
    // Dispatcher

    /** The route of the layer, method and path; the tenant and the client must be the caller's. */
    private synchronized Response dispatch(Layer layer, Request request) throws Exception {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(request.path);
            if (route.layer != layer || !route.method.equalsIgnoreCase(request.method) || !matcher.matches()) {
                continue;
            }
            if (route.names.contains("tenant") && !tenantId.equals(matcher.group("tenant"))) {
                return Response.error(404, "UNKNOWN_TENANT", "No such tenant");
            }
            if (route.names.contains("client") && !matcher.group("client").equals(request.clientId)) {
                return Response.error(403, "FORBIDDEN", "Not this client's resource");
            }
            return route.handler.handle(request, matcher);
        }
        return Response.error(404, "NOT_FOUND", request.method + " " + request.path);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestHeaders().getFirst("X-Http-Method");
            Request outer = new Request(method != null ? method : exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), exchange.getRequestHeaders(), body, null);
            ASN1Sequence envelope = OCTET_STREAM.equals(exchange.getRequestHeaders().getFirst("Content-Type"))
                    ? sequence(body) : null;
            if (envelope != null && envelope.getObjectAt(0) instanceof ASN1Integer) {
                unassociated(exchange, outer, envelope);
            } else if (envelope != null && envelope.getObjectAt(0) instanceof ASN1Sequence) {
                associated(exchange, envelope);
            } else {
                Response response = dispatch(Layer.PLAIN, outer);
                send(exchange, response.status, response.headers, response.body);
            }
        } catch (Exception e) {
            send(exchange, 500, new HashMap<>(), new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private void unassociated(HttpExchange exchange, Request outer, ASN1Sequence request) throws Exception {
        if (ASN1Integer.getInstance(request.getObjectAt(0)).intValueExact() != 1) {
            sendDepFailure(exchange, DEP_UNSUPPORTED_VERSION);
            return;
        }
        byte[][] keys;
        byte[] body;
        try {
            ASN1Sequence keyBlock = ASN1Sequence.getInstance(request.getObjectAt(1));
            if (!Arrays.equals(ASN1OctetString.getInstance(keyBlock.getObjectAt(0)).getOctets(), depKeyId())) {
                sendDepFailure(exchange, DEP_INVALID_PUBLIC_KEY);
                return;
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, depKey.getPrivate());
            ASN1Sequence frame = ASN1Sequence.getInstance(ASN1ApplicationSpecific.getInstance(ASN1Primitive.fromByteArray(
                    rsa.doFinal(ASN1OctetString.getInstance(keyBlock.getObjectAt(1)).getOctets())))
                    .getEnclosedObject());
            // request key, response key, session identifier
            keys = new byte[3][];
            for (int i = 0; i < 3; i++) {
                keys[i] = ASN1OctetString.getInstance(frame.getObjectAt(i)).getOctets();
            }
            ASN1Sequence dataBlock = ASN1Sequence.getInstance(request.getObjectAt(2));
            byte[] plain = depCbc(Cipher.DECRYPT_MODE, keys[0], keys[2],
                    ASN1OctetString.getInstance(dataBlock.getObjectAt(1)).getOctets());
            try (ASN1InputStream in = new ASN1InputStream(plain)) {
                body = ASN1OctetString.getInstance(in.readObject()).getOctets();
            }
        } catch (Exception e) {
            sendDepFailure(exchange, DEP_INVALID_REQUEST);
            return;
        }
        Response response = dispatch(Layer.UNASSOCIATED_DEP,
                new Request(outer.method, outer.path, outer.headers, body, null));
        byte[] encoded = new DEROctetString(response.body).getEncoded();
        byte[] padded = new byte[(encoded.length + 15) / 16 * 16];
        random.nextBytes(padded);
        System.arraycopy(encoded, 0, padded, 0, encoded.length);
        List<String> type = response.headers.get("Content-Type");
        byte[] answer = new DERSequence(new ASN1Encodable[]{
                new ASN1Integer(1), new ASN1Integer(DEP_NO_ERROR), new DERSequence(new ASN1Encodable[]{
                        new DERUTF8String(type != null ? type.get(0) : "application/json"),
                        new DEROctetString(depCbc(Cipher.ENCRYPT_MODE, keys[1], keys[2], padded))})
        }).getEncoded();
        Map<String, List<String>> headers = new HashMap<>(response.headers);
        headers.put(STATUS_HEADER, Collections.singletonList(String.valueOf(response.status)));
        headers.put("Content-Type", Collections.singletonList(OCTET_STREAM));
        send(exchange, 200, headers, answer);
    }

    /** A DEP answer without data: the envelope could not be opened. */
    private void sendDepFailure(HttpExchange exchange, int depStatus) throws IOException {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put(STATUS_HEADER, Collections.singletonList("400"));
        headers.put("Content-Type", Collections.singletonList(OCTET_STREAM));
        send(exchange, 200, headers, new DERSequence(new ASN1Encodable[]{
                new ASN1Integer(1), new ASN1Integer(depStatus)}).getEncoded());
    }

    /** SHA-1 of the DEP key's bits, the key identifier of the key block. */
    private byte[] depKeyId() throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-1").digest(
                SubjectPublicKeyInfo.getInstance(depKey.getPublic().getEncoded()).getPublicKeyData().getBytes());
    }

    /** AES-CBC without padding, zero IV, under HMAC-SHA256(key, 01 01 00 || session id || nonce). */
    private static byte[] depCbc(int mode, byte[] key, byte[] sessionId, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(new byte[]{1, 1, 0});
        // The SDK's nonce is empty.
        byte[] aesKey = Arrays.copyOf(mac.doFinal(sessionId), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    private void associated(HttpExchange exchange, ASN1Sequence request) throws Exception {
        ASN1Sequence head = ASN1Sequence.getInstance(request.getObjectAt(0));
        String clientId = ASN1UTF8String.getInstance(head.getObjectAt(1)).getString();
        byte[] key;
        synchronized (this) {
            Client client = clients.get(clientId);
            key = client == null || client.sharedKey == null ? null : client.sharedKey.clone();
        }
        ASN1Sequence inner;
        try {
            inner = ASN1Sequence.getInstance(gcm(Cipher.DECRYPT_MODE, key,
                    ASN1OctetString.getInstance(request.getObjectAt(1)).getOctets(),
                    ASN1OctetString.getInstance(request.getObjectAt(2)).getOctets()));
        } catch (Exception e) {
            // No key of this client opens it: nothing can be answered under the envelope.
            send(exchange, 401, new HashMap<>(), new byte[0]);
            return;
        }
        synchronized (this) {
            clients.get(clientId).verifierId = exchange.getRequestHeaders().getFirst(VERIFIER_ID_HEADER);
        }
        Map<String, List<String>> headers = new HashMap<>();
        byte[] body = new byte[0];
        if (inner.size() > 3) {
            for (ASN1Encodable entry : ASN1Sequence.getInstance(inner.getObjectAt(3))) {
                ASN1Sequence header = ASN1Sequence.getInstance(entry);
                List<String> values = new ArrayList<>();
                for (ASN1Encodable value : ASN1Sequence.getInstance(header.getObjectAt(1))) {
                    values.add(ASN1UTF8String.getInstance(value).getString());
                }
                headers.put(ASN1UTF8String.getInstance(header.getObjectAt(0)).getString(), values);
            }
            body = ASN1OctetString.getInstance(inner.getObjectAt(4)).getOctets();
        }
        Response response = dispatch(Layer.ASSOCIATED_DEP, new Request(
                ASN1UTF8String.getInstance(inner.getObjectAt(0)).getString(),
                ASN1UTF8String.getInstance(inner.getObjectAt(1)).getString(), headers, body, clientId));
        ASN1EncodableVector responseHeaders = new ASN1EncodableVector();
        for (Map.Entry<String, List<String>> header : response.headers.entrySet()) {
            ASN1EncodableVector values = new ASN1EncodableVector();
            for (String value : header.getValue()) {
                values.add(new DERUTF8String(value));
            }
            responseHeaders.add(new DERSequence(new ASN1Encodable[]{
                    new DERUTF8String(header.getKey()), new DERSequence(values)}));
        }
        byte[] answer = new DERSequence(new ASN1Encodable[]{new ASN1Integer(response.status),
                new DERSequence(responseHeaders), new DEROctetString(response.body)}).getEncoded();
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Map<String, List<String>> outer = new HashMap<>();
        outer.put("Content-Type", Collections.singletonList(OCTET_STREAM));
        send(exchange, 200, outer, new DERSequence(new ASN1Encodable[]{
                new DERSequence(new ASN1Encodable[]{new ASN1Integer(2), new DERUTF8String(clientId)}),
                new DEROctetString(iv), new DEROctetString(gcm(Cipher.ENCRYPT_MODE, key, iv, answer))}).getEncoded());
    }

    /** AES-GCM, 12-byte IV, 16-byte tag after the cipher text, as the SDK's native library does it. */
    private static byte[] gcm(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data);
    }

    private static ASN1Sequence sequence(byte[] data) {
        try (ASN1InputStream in = new ASN1InputStream(data)) {
            ASN1Primitive primitive = in.readObject();
            return primitive instanceof ASN1Sequence && ((ASN1Sequence) primitive).size() > 0
                    ? (ASN1Sequence) primitive : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, Map<String, List<String>> headers, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().putAll(headers);
        // One request a connection: a client reaches the server anew each time, so once the server
        // has stopped, the next request finds no server to connect to.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * A standalone server: {@code BackendServer [port [tenant]]}. Prints its URL, its tenant, the
     * licence's "depPublicKeys" entry and an activation token; POST /standin/activation-tokens issues
     * more.
     */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 1 ? args[1] : "tenant-1")
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        JsonObject depPublicKey = new JsonObject();
        depPublicKey.addProperty("algorithm", "RSA");
        depPublicKey.addProperty("encoded", Base64.getEncoder().encodeToString(server.depPublicKey().getEncoded()));
        System.out.println("url: " + server.url());
        System.out.println("tenant: " + server.tenantId());
        System.out.println("depPublicKeys: [" + depPublicKey + "]");
        System.out.println("activation token: " + server.issueActivationToken());
    }
}
