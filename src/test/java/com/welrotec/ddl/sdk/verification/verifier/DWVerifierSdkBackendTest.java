package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.CertificateChainDownloadException;
import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderPinImpl;
import com.welrotec.ddl.sdk.common.internal.configuration.FcmConfig;
import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration;
import com.welrotec.ddl.sdk.common.internal.data.MessengerNotification;
import com.welrotec.ddl.sdk.common.internal.data.NamespaceDefinition;
import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager;
import com.welrotec.ddl.sdk.common.internal.managers.FcmManager;
import com.welrotec.ddl.sdk.common.internal.managers.LicenseManager;
import com.welrotec.ddl.sdk.common.internal.managers.NotificationManager;
import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.server.customPushNotifications.PushNotificationsKeyRequest;
import com.welrotec.ddl.sdk.common.internal.server.customPushNotifications.PushNotificationsKeyResponse;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;
import com.welrotec.ddl.sdk.common.service.DWPushNotificationService;
import com.welrotec.ddl.sdk.common.service.push.NotificationObservable;
import com.welrotec.ddl.sdk.common.service.push.PushNotificationReceiver;
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.VerifierConfiguration;
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.AuditManager;
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.MonetizationOfflineAuditRequest;
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.OfflineAuditItem;
import com.welrotec.ddl.sdk.verification.verifier.monetization.MonetizationDisabledException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.security.Signature;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.security.auth.x500.X500Principal;

import kotlin.Unit;
import standin.AndroidKeyStoreProvider;
import standin.BackendServer;

/**
 * DWVerifierSdk's back-end jobs against the stand-in (standin.BackendServer), behind the licence
 * and the activation (see DWVerifierSdkAccountTest), for a client registered behind a PIN: audits,
 * messenger and push, document definitions, certificates with the trust store and CRLs, the
 * special request header, the licence refresh; then the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkBackendTest {

    private Application app;
    private BackendServer server;
    private String clientId;
    private final DWVerifierSdkImpl impl = DWVerifierSdkImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AndroidKeyStoreProvider.install();
        server = new BackendServer("tenant-1").start();
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, "not a licence"));
        impl.applyLicenseConfiguration$verifier(DWVerifierSdkAccountTest.configuration(server));
        AuthenticationProviderPinImpl pin = AuthenticationProviderPinImpl.getInstance();
        // The PIN provider is reset before activation, so no lockout or store from an earlier test
        // is left.
        pin.reset();
        impl.activateClient$verifier(server.issueActivationToken(), "push-token-1");
        // The PIN is set after activation and before register, which stores the keys behind it.
        pin.setPin(new DWByteArray("123456".getBytes()));
        DWVerifierSdk.register(pin);
        // This is read after register, since register is what stores the client id.
        clientId = GuidedDataStorageManager.getStorage().getMMClientId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** No result ever comes: the audit calls refuse first. */
    private static final AuditManager.SendOfflineAuditsCallback NO_RESULT = new AuditManager.SendOfflineAuditsCallback() {
        // Each callback throws, so the test fails if an audit call ever gets as far as a result.
        @Override public void onSuccess() { throw new AssertionError(); }
        @Override public void onError(GeneralException exception) { throw new AssertionError(exception); }
        @Override public void onErrorServerResponse() { throw new AssertionError(); }
    };

    private static String action(MessengerNotification notification) throws Exception {
        return new JSONObject(notification.getContent()).getString("action");
    }

    @Test
    public void offlineAuditsEndInMonetizationDisabledException() throws Exception {
        String audit = "{\"docRequests\":[{\"docType\":\"org.iso.18013.5.1.mDL\",\"nameSpaces\":{\"org.iso.18013.5.1\":"
                + "[\"family_name\"]}}],\"started\":\"2026-01-01T10:00:00.000Z\",\"finished\":\"2026-01-01T10:00:05.000Z\",\"sent\":0}";
        // MONETIZATION_ENABLED is false in this build.
        assertThrows(MonetizationDisabledException.class, () -> DWVerifierSdk.saveOfflineAudit(audit));
        assertThrows(MonetizationDisabledException.class, DWVerifierSdk::getOfflineAuditJSONs);
        assertThrows(MonetizationDisabledException.class, DWVerifierSdk::clearOfflineAudits);
        assertThrows(MonetizationDisabledException.class, () -> DWVerifierSdk.sendOfflineAudits(NO_RESULT));
        assertThrows(MonetizationDisabledException.class,
                () -> DWVerifierSdk.sendOfflineAuditsNonActivated(NO_RESULT, "id", "secret", server.url()));

        // The request that AuditManager sends where a build enables it (direct mode).
        ServerConfiguration.INSTANCE.setMonetizationOfflineEndPoint("/api/v1/tenants/{tenantId}/offline-audits");
        // The constructor is reached by reflection. Its arguments are the audits as JSON, direct
        // mode, the client id, the K_DEP AES key and null for the last string.
        Constructor<MonetizationOfflineAuditRequest> request = MonetizationOfflineAuditRequest.class.getDeclaredConstructor(
                List.class, boolean.class, String.class, DWByteArray.class, String.class);
        request.setAccessible(true);
        RawResponse response = NetworkUtil.newDWSession().sendRequest(request.newInstance(Collections.singletonList(
                OfflineAuditItem.fromJson(audit).toJson()), true, clientId, GuidedDataStorageManager.getStorage().getKDepAes(), null));
        // 204 means the server accepted the audits and sent no body.
        assertEquals(204, response.getStatusCode());
        JsonArray received = server.offlineAudits(clientId);
        assertEquals("2026-01-01T10:00:05.000Z", received.get(0).getAsJsonObject().get("finished").getAsString());
        // The "sent" field of the saved audit does not reach the server.
        assertFalse(received.get(0).getAsJsonObject().has("sent"));
    }

    @Test
    public void messengerNotificationsArriveByPushAndAreReadInOrder() throws Exception {
        // The integrating app's receiver, and an observer of the pushes.
        app.registerReceiver(new PushNotificationReceiver(), new IntentFilter(NotificationManager.ACTION_PUSH_RECEIVED),
                Context.RECEIVER_NOT_EXPORTED);
        List<Object> pushes = new ArrayList<>();
        // The observer records the argument each notification passes to it.
        Observer observer = (observable, action) -> pushes.add(action);
        NotificationObservable.getInstance().addObserver(observer);
        // Two messages are queued but only one push follows. The push only announces them, and
        // they are fetched one by one.
        server.queueNotification(clientId, DWVerifierSdk.MESSENGER_ACTION_LICENSE_UPDATED);
        server.queueNotification(clientId, DWVerifierSdk.MESSENGER_ACTION_CERTIFICATE_RENEWAL);

        // Firebase hands the message over to the service.
        Bundle message = new Bundle();
        // A message id and a sender are enough to build a RemoteMessage here.
        message.putString("google.message_id", "0:1");
        message.putString("from", "1");
        DWPushNotificationService service = Robolectric.setupService(DWPushNotificationService.class);
        service.onMessageReceived(new RemoteMessage(message));
        // The broadcast runs on the main looper, so without idle the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(NotificationManager.ACTION_PUSH_RECEIVED), pushes);

        // Messages come back oldest first, and isLastMessage marks the one with none after it.
        MessengerNotification first = DWVerifierSdk.getMessengerFirstNotification();
        assertEquals(DWVerifierSdk.MESSENGER_ACTION_LICENSE_UPDATED, action(first));
        assertFalse(first.isLastMessage());
        DWVerifierSdk.deleteMessengerNotification(first.getId());
        MessengerNotification second = DWVerifierSdk.getMessengerFirstNotification();
        assertEquals(DWVerifierSdk.MESSENGER_ACTION_CERTIFICATE_RENEWAL, action(second));
        assertTrue(second.isLastMessage());
        DWVerifierSdk.deleteMessengerNotification(second.getId());
        assertNull(DWVerifierSdk.getMessengerFirstNotification());

        // With nobody observing, the receiver posts a notification.
        NotificationObservable.getInstance().deleteObserver(observer);
        service.onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
        // One notification shows that the receiver posts only when nobody observes the push.
        assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Without Play services FCM gives no token, so the refresh ends there; the token that it
        // would send reaches the server through NotificationManager.
        DWVerifierSdk.setFcmConfig(new FcmConfig("api-key", "project", "1:1:android:1"));
        // False means FCM gave no token, so the server still holds the one from activation.
        assertFalse(new FcmManager(app).refreshFcmToken());
        assertEquals("push-token-1", server.clientInfo(clientId).get("pushNotificationToken").getAsString());
        // updateNotificationToken sends the token straight to the server, and the record changes
        // at once.
        new NotificationManager().updateNotificationToken("push-token-2");
        assertEquals("push-token-2", server.clientInfo(clientId).get("pushNotificationToken").getAsString());

        // The key request goes under K_DEP AES, and the key returned must be the one the server
        // holds for this client.
        PushNotificationsKeyResponse key = NetworkUtil.newDWSession().sendRequest(
                new PushNotificationsKeyRequest(clientId, GuidedDataStorageManager.getStorage().getKDepAes()));
        assertEquals(server.clientInfo(clientId).get("pushEncryptionKey").getAsString(),
                new JSONObject(new String(key.getRawResponse().getResponseBody())).getString("encryptionKey"));
    }

    @Test
    public void theDocumentDefinitionsFileIsDownloadedAndRead() throws Exception {
        // Before any download there is no file to read, so this throws.
        assertThrows(GeneralException.class, DWVerifierSdk::getDocumentDefinitionFile);

        DWVerifierSdk.downloadDocumentDefinitionFile();

        NamespaceDefinition mdl = DWVerifierSdk.getDocumentDefinitionFile().get("org.iso.18013.5.1.mDL")
                .getNamespaces().get("org.iso.18013.5.1");
        // Every attribute the server lists for the first namespace of its first document must come
        // through.
        assertEquals(server.documentDefinitions().getAsJsonArray("documents").get(0).getAsJsonObject()
                .getAsJsonArray("namespaces").get(0).getAsJsonObject().getAsJsonArray("attributes").size(),
                mdl.getAttributes().size());
        assertEquals(1, mdl.getAttributes().get("family_name").getPermissionIndex());
        assertEquals(8, mdl.getAttributes().get("portrait").getPermissionIndex());
    }

    /** CRLCacheManager hands the CRLs over on the main thread: it is called off it, as an app does. */
    private static List<X509CRL> downloadTrustStoreCrls(CRLCacheManager cache) throws InterruptedException {
        // The callback writes this list and the test thread reads it.
        List<X509CRL> delivered = new CopyOnWriteArrayList<>();
        Thread download = new Thread(() -> cache.downloadTrustStoreCrls(crls -> {
            delivered.addAll(crls);
            // The Kotlin function type expects Unit as its return value.
            return Unit.INSTANCE;
        }));
        download.start();
        // Idling the main looper delivers the handed-over CRLs while the worker runs. join(10)
        // checks again every 10 ms.
        while (download.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            download.join(10);
        }
        return delivered;
    }

    @Test
    public void theVerifierCertificateIsIssuedFromTheDevicesKeyAndTheTrustStoreHoldsItsCa() throws Exception {
        // The server issues the certificate for the device's key and queues a CERTIFICATE_ISSUED
        // message.
        DWVerifierSdk.downloadCertificateChain();

        CertificateInfo details = DWVerifierSdk.getCertificateDetails();
        X509Certificate certificate = details.getCertificate();
        X509Certificate ca = server.caCertificate();
        // The subject carries the client id, which ties the certificate to this client.
        assertEquals(new X500Principal("CN=Verifier " + clientId + ",O=Stand-in"), certificate.getSubjectX500Principal());
        // verify throws if the CA's key did not sign the certificate.
        certificate.verify(ca.getPublicKey());
        // Index 0 holds the verifier certificate and index 1 its CA.
        assertEquals(ca, details.getCertificateChain()[1]);
        assertTrue(certificate.getExtendedKeyUsage().contains("1.0.18013.5.1.6"));
        // Signing with the stored private key and checking with the certificate shows the two
        // belong together.
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(details.getPrivateKey());
        signature.update(new byte[] {1, 2, 3});
        byte[] signed = signature.sign();
        signature.initVerify(certificate);
        signature.update(new byte[] {1, 2, 3});
        assertTrue(signature.verify(signed));
        assertEquals(DWVerifierSdk.MESSENGER_ACTION_CERTIFICATE_ISSUED, action(DWVerifierSdk.getMessengerFirstNotification()));

        // null downloads from the default path.
        DWCommonSdkImpl.getInstance().downloadTrustStore(null);
        assertEquals(Collections.singletonList(ca), new TrustStoreManager().getTrustStoreCertificates());
        // An error status is the server's refusal, and the stored trust store stays.
        assertEquals(404, assertThrows(ErrorResponseStatusException.class,
                () -> DWCommonSdkImpl.getInstance().downloadTrustStore("/api/v1/no-such")).getStatus());
        assertEquals(Collections.singletonList(ca), new TrustStoreManager().getTrustStoreCertificates());
        // One CRL from the CA with no entries. getRevokedCertificates returns null when nothing is
        // revoked.
        List<X509CRL> crls = downloadTrustStoreCrls(new CRLCacheManager());
        assertEquals(1, crls.size());
        crls.get(0).verify(ca.getPublicKey());
        assertNull(crls.get(0).getRevokedCertificates());
    }

    @Test
    public void theSpecialHeaderGoesWithEachRequestWhileSet() throws Exception {
        assertFalse(DWVerifierSdk.isSpecialHeaderUsed());
        DWVerifierSdk.setSpecialRequestHeader("terminal-7");
        assertTrue(DWVerifierSdk.isSpecialHeaderUsed());
        // Any request carries the header, and this one serves only as a carrier. The server
        // records the value as verifierId.
        DWVerifierSdk.getMessengerFirstNotification();
        assertEquals("terminal-7", server.clientInfo(clientId).get("verifierId").getAsString());

        DWVerifierSdk.removeSpecialRequestHeader();
        assertFalse(DWVerifierSdk.isSpecialHeaderUsed());
        DWVerifierSdk.getMessengerFirstNotification();
        // Without the header, the server records JSON null.
        assertTrue(server.clientInfo(clientId).get("verifierId").isJsonNull());
    }

    @Test
    public void theLicenceServerRefusesTheRefreshAndNothingChanges() {
        VerifierConfiguration configuration = DWVerifierSdk.getSelectedLicenseConfigurationDetails();

        // The 403 comes wrapped in DdlRunTimeException. Both the configuration object and the
        // absent local licence stay as they were.
        DdlRunTimeException refused = assertThrows(DdlRunTimeException.class, DWVerifierSdk::refreshLicenseIfNeeded);

        assertEquals(403, ((ErrorResponseStatusException) refused.getCause()).getStatus());
        assertSame(configuration, DWVerifierSdk.getSelectedLicenseConfigurationDetails());
        assertNull(LicenseManager.getInstance().getLocalLicense());
    }

    @Test
    public void anErrorStatusOfTheServerReachesTheCaller() {
        // Server errors arrive as the cause of DdlRunTimeException, carrying the status and the
        // server's error code.
        ErrorResponseStatusException notFound = (ErrorResponseStatusException) assertThrows(DdlRunTimeException.class,
                () -> DWVerifierSdk.deleteMessengerNotification("no-such-message")).getCause();
        assertEquals(404, notFound.getStatus());
        assertEquals("NO_SUCH_MESSAGE", notFound.getError());

        // With no definitions, the server answers NO_DOCUMENT_DEFINITIONS.
        server.setDocumentDefinitions(null);
        assertEquals("NO_DOCUMENT_DEFINITIONS", ((ErrorResponseStatusException) assertThrows(DdlRunTimeException.class,
                DWVerifierSdk::downloadDocumentDefinitionFile).getCause()).getError());
    }

    @Test
    public void withoutTheServerTheCallsEndInNoServerConnection() {
        // With the server down, each call wraps NoServerConnectionException. The certificate
        // download wraps it one level deeper, in CertificateChainDownloadException.
        server.stop();

        assertTrue(assertThrows(DdlRunTimeException.class, DWVerifierSdk::getMessengerFirstNotification).getCause()
                instanceof NoServerConnectionException);
        assertTrue(assertThrows(DdlRunTimeException.class, DWVerifierSdk::downloadDocumentDefinitionFile).getCause()
                instanceof NoServerConnectionException);
        Throwable download = assertThrows(DdlRunTimeException.class, DWVerifierSdk::downloadCertificateChain).getCause();
        assertTrue(download instanceof CertificateChainDownloadException
                && download.getCause() instanceof NoServerConnectionException);
    }

    @Test
    public void aRevokedCertificateIsInTheCrlAndTheMessengersWordDropsIt() throws Exception {
        DWVerifierSdk.downloadCertificateChain();
        X509Certificate[] chain = DWVerifierSdk.getCertificateDetails().getCertificateChain();
        CRLCacheManager crls = new CRLCacheManager();
        crls.setReaderChain(chain);
        // The chain is valid under the CRLs fetched before the revocation.
        assertTrue(crls.isCertChainValid());

        server.revokeCertificate(clientId);
        // The CRLs are fetched again so the revocation shows, and the chain is set anew before the
        // check.
        crls.forceRefreshAllCrls();
        crls.setReaderChain(chain);
        assertFalse(crls.isCertChainValid());
        assertFalse(crls.isCertificateValid(chain[0]));

        // The app goes through its messages and does what each action asks.
        List<String> actions = new ArrayList<>();
        // Each message is deleted after reading. Otherwise getMessengerFirstNotification keeps
        // returning the same one and the loop never ends.
        for (MessengerNotification notification; (notification = DWVerifierSdk.getMessengerFirstNotification()) != null; ) {
            actions.add(action(notification));
            if (DWVerifierSdk.MESSENGER_ACTION_CERTIFICATE_REVOKED.equals(action(notification))) {
                // After revokeCertificate, getCertificateDetails throws.
                DWVerifierSdk.revokeCertificate();
            }
            DWVerifierSdk.deleteMessengerNotification(notification.getId());
        }
        // The issued message comes first and the revoked one second, the order in which the server
        // queued them.
        assertEquals(List.of(DWVerifierSdk.MESSENGER_ACTION_CERTIFICATE_ISSUED,
                DWVerifierSdk.MESSENGER_ACTION_CERTIFICATE_REVOKED), actions);
        assertThrows(DdlRunTimeException.class, DWVerifierSdk::getCertificateDetails);
    }
}
