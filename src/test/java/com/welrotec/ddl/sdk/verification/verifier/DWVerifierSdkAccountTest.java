package com.welrotec.ddl.sdk.verification.verifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.FcmRegistrationException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.PinLockedOutException;
import com.welrotec.ddl.sdk.common.exceptions.WrongPinException;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderCustom;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderFp;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderFpImpl;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderPinImpl;
import com.welrotec.ddl.sdk.common.internal.configuration.FcmConfig;
import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration;
import com.welrotec.ddl.sdk.common.internal.managers.ActivationManager;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager;
import com.welrotec.ddl.sdk.common.internal.util.HBKUtil;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.security.KeyStore;

import standin.AndroidKeyStoreProvider;
import standin.BackendServer;

/**
 * DWVerifierSdk's account and sign-in calls against the back-end stand-in (standin.BackendServer),
 * behind the licence (its configuration names the stand-in) and, for activation, behind FCM (the
 * step that takes the push token), on a device with the key store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DWVerifierSdkAccountTest {

    /**
     * The server must store this token as the client's pushNotificationToken.
     */
    private static final String PUSH_TOKEN = "push-token-of-this-device";

    private Application app;
    private BackendServer server;
    private final DWVerifierSdkImpl impl = DWVerifierSdkImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, to which the storage binds its key, and its key store.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // This goes in before any device key is made. The key test later looks the provider up by
        // the name "AndroidKeyStore".
        AndroidKeyStoreProvider.install();
        // Each test gets a fresh server, stopped in tearDown, so clients and tokens don't carry
        // over between tests.
        server = new BackendServer("tenant-1").start();
        // initialize() refuses the licence here (the native stand-in opens none); behind it, the
        // configuration names the servers.
        assertThrows(GeneralException.class, () -> DWVerifierSdk.initialize(app, "not a licence"));
        // Applied directly, the configuration takes the licence's place, and every call below
        // reads its servers and DEP key from it.
        impl.applyLicenseConfiguration$verifier(configuration(server));
        // The PIN provider's lockout and stores are the device's; each test starts without them.
        AuthenticationProviderPinImpl.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every URL points at the one test server. The DEP key is the server's RSA public key in X.509
     * form, Base64 without line breaks. The backend test shares this method.
     */
    static String configuration(BackendServer server) throws Exception {
        return new JSONObject()
                .put("componentConfigurations", new JSONObject()
                        .put("documentDefinitionUrl", new JSONObject().put("url", server.url())
                                .put("parameters", new JSONObject().put("apiPath", "/api/v1/definitions")))
                        .put("messenger", new JSONObject().put("url", server.url()).put("tenant", server.tenantId()))
                        .put("monetization", new JSONObject().put("url", server.url()).put("tenant", server.tenantId())))
                .put("depPublicKeys", new JSONArray().put(new JSONObject().put("algorithm", "RSA")
                        .put("encoded", Base64.encodeToString(server.depPublicKey().getEncoded(), Base64.NO_WRAP))))
                .put("iacaCertificates", new JSONArray())
                .put("licenseAttributes", new JSONObject().put("activationCodePrefix", "T").put("environment", "test"))
                .put("licenseDownloadUrl", new JSONObject().put("url", server.url()).put("apiPath", "/api/v1/licence"))
                .put("publicKeyHashes", new JSONArray())
                .put("version", 1)
                .toString();
    }

    /**
     * The provider is a singleton, so this sets the PIN for every holder of it, including ones
     * fetched earlier.
     */
    private static AuthenticationProviderPinImpl pin(String pin) throws Exception {
        AuthenticationProviderPinImpl provider = AuthenticationProviderPinImpl.getInstance();
        provider.setPin(new DWByteArray(pin.getBytes()));
        return provider;
    }

    /** Activation with a token the stand-in issued, then registration behind the PIN. */
    private String activateAndRegister() throws Exception {
        // Activation must finish before register. Until register runs, isRegistered stays false.
        assertEquals(ActivationManager.ACTIVATION_STATUS_FINISHED,
                impl.activateClient$verifier(server.issueActivationToken(), PUSH_TOKEN));
        assertFalse(DWVerifierSdk.isRegistered());
        DWVerifierSdk.register(pin("123456"));
        return GuidedDataStorageManager.getStorage().getMMClientId();
    }

    @Test
    public void activationRegistersTheClientAndDeregisteringEndsIt() throws Exception {
        String clientId = activateAndRegister();

        assertTrue(DWVerifierSdk.isRegistered());
        // clientInfo is the server's own record, so these checks see what the activation actually
        // sent.
        JsonObject client = server.clientInfo(clientId);
        assertEquals("ACTIVATED", client.get("state").getAsString());
        assertEquals(PUSH_TOKEN, client.get("pushNotificationToken").getAsString());
        assertEquals("android", client.getAsJsonObject("deviceInformation").get("platform").getAsString());

        // Over the associated DEP, under the key that the ECDH gave both sides.
        DWVerifierSdk.deregisterAccount();
        assertFalse(DWVerifierSdk.isRegistered());
        assertEquals("DELETED", server.clientInfo(clientId).get("state").getAsString());
    }

    @Test
    public void unknownAndUsedTokensAreRefused() throws Exception {
        // An unknown token gets 404 and leaves nothing registered. A token already used gets 409
        // on the second try.
        ErrorResponseStatusException unknown = assertThrows(ErrorResponseStatusException.class,
                () -> impl.activateClient$verifier("NOT-ISSUED", PUSH_TOKEN));
        assertEquals(404, unknown.getStatus());
        assertFalse(DWVerifierSdk.isRegistered());

        String token = server.issueActivationToken();
        impl.activateClient$verifier(token, PUSH_TOKEN);
        assertEquals(409, assertThrows(ErrorResponseStatusException.class,
                () -> impl.activateClient$verifier(token, PUSH_TOKEN)).getStatus());
    }

    @Test
    public void withoutPlayServicesActivationEndsAtFcm() {
        // With an FCM configuration, activateAccount asks FCM for the push token first, and that
        // step throws here.
        DWVerifierSdk.setFcmConfig(new FcmConfig("api-key", "project", "1:1:android:1"));

        assertThrows(FcmRegistrationException.class,
                () -> DWVerifierSdk.activateAccount(server.issueActivationToken()));
    }

    @Test
    public void thePinLogsInAndWrongPinsLockItOut() throws Exception {
        // Registration leaves the client logged in.
        activateAndRegister();
        assertTrue(DWVerifierSdk.isLoggedIn());
        DWVerifierSdk.logout();
        assertFalse(DWVerifierSdk.isLoggedIn());

        DWVerifierSdk.login(pin("123456"));
        assertTrue(DWVerifierSdk.isLoggedIn());
        DWVerifierSdk.logout();

        // Three wrong PINs: the first two leave 2 and 1 attempts, and the third locks for 1800000
        // ms (30 minutes). The reset in setUp clears the lockout so test order does not matter.
        assertEquals(2, assertThrows(WrongPinException.class, () -> DWVerifierSdk.login(pin("000000"))).getRemainingAttempts());
        assertEquals(1, assertThrows(WrongPinException.class, () -> DWVerifierSdk.login(pin("000000"))).getRemainingAttempts());
        assertEquals(1800000L, assertThrows(PinLockedOutException.class,
                () -> DWVerifierSdk.login(pin("000000"))).getRemainingLockoutTime());
        // Locked out, the right PIN is refused too.
        assertThrows(PinLockedOutException.class, () -> DWVerifierSdk.login(pin("123456")));
        assertFalse(DWVerifierSdk.isLoggedIn());
    }

    @Test
    public void deleteUserDataClearsTheStorageAndTheDeviceKeys() throws Exception {
        activateAndRegister();
        HBKUtil.generateKeyPair("doc-1", 0);
        // A KeyStore must be loaded before use; null means no stream and no password.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        assertTrue(keyStore.containsAlias(HBKUtil.getKeyName("doc-1", 0)));

        DWVerifierSdk.deleteUserData();

        // Both the storage items and the device key are gone. The server's account is not checked
        // here.
        assertFalse(DWVerifierSdk.isRegistered());
        assertTrue(GuidedDataStorageManager.getStorage().retrieveDataWithTag(GuidedDataStorage.Tag.K_CLIENT_ID).isEmpty());
        assertTrue(GuidedDataStorageManager.getStorage().retrieveDataWithTag(GuidedDataStorage.Tag.K_DEP_AES).isEmpty());
        assertFalse(keyStore.containsAlias(HBKUtil.getKeyName("doc-1", 0)));
    }

    /** The app's own keeper of the storage's secret. */
    private static final class AppSecret implements AuthenticationProviderCustom {
        private DWByteArray secret;

        @Override public void storeSecret(DWByteArray masterKey) { secret = masterKey.copy(); }
        @Override public DWByteArray loadSecret() { return secret.copy(); }
        @Override public void register(AuthenticationProvider provider) { }
        @Override public void reset() { secret = null; }
    }

    @Test
    public void theFingerprintProviderIsOfferedWhereTheDeviceHasOneAndOpensTheStorage() throws Exception {
        // Without fingerprint hardware, only the PIN provider is offered.
        assertArrayEquals(new AuthenticationProvider[] {AuthenticationProviderPinImpl.getInstance()},
                DWVerifierSdk.getSupportedAuthenticationProviders());

        // Hardware, one enrolled finger, a secure lock screen and the permission are all set. The
        // fingerprint provider then comes second after the PIN, and the indexes below rely on that
        // order.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        ((ShadowKeyguardManager) Shadow.extract(app.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        AuthenticationProvider[] providers = DWVerifierSdk.getSupportedAuthenticationProviders();
        assertArrayEquals(new AuthenticationProvider[] {AuthenticationProviderPinImpl.getInstance(),
                AuthenticationProviderFpImpl.getInstance()}, providers);

        // Registered behind the PIN, the fingerprint and the app's own secret, each opens the storage.
        impl.activateClient$verifier(server.issueActivationToken(), PUSH_TOKEN);
        // This sets the PIN on the same singleton as providers[0] before register reads it.
        pin("123456");
        AppSecret appSecret = new AppSecret();
        DWVerifierSdk.register(providers[0], providers[1], appSecret);
        DWVerifierSdk.logout();
        AuthenticationProviderFpImpl fingerprint = (AuthenticationProviderFpImpl) providers[1];
        // An array, because the anonymous callback cannot assign to a local variable.
        boolean[] succeeded = new boolean[1];
        fingerprint.startFingerprintScan(new AuthenticationProviderFp.Callback() {
            @Override public void onAuthenticationError(int errorCode, String errString) { }
            @Override public void onAuthenticationSucceeded() { succeeded[0] = true; }
            @Override public void onAuthenticationHelp(int errorCode, String errString) { }
            @Override public void onAuthenticationFailed() { }
        });
        // The assertion right after relies on the callback having run within this call.
        fingerprints.authenticationSucceeds();
        assertTrue(succeeded[0]);
        // Login with the fingerprint provider comes only after a successful scan.
        DWVerifierSdk.login(fingerprint);
        assertTrue(DWVerifierSdk.isLoggedIn());
        DWVerifierSdk.logout();
        // The app's secret, the third provider given to register, opens the storage on its own
        // after a logout.
        DWVerifierSdk.login(appSecret);
        assertTrue(DWVerifierSdk.isRegistered() && DWVerifierSdk.isLoggedIn());
    }

    @Test
    public void aPreActivatedClientReactivatesWithItsAdditionalToken() throws Exception {
        // An activation token issued with an additional token stops at REACTIVATION.
        // reactivateClient with that additional token then finishes it.
        ActivationManager activation = new ActivationManager(app);
        assertEquals(ActivationManager.ACTIVATION_STATUS_REACTIVATION,
                activation.activateClient(server.issueActivationToken("EXTRA-1"), PUSH_TOKEN));
        assertEquals(ActivationManager.ACTIVATION_STATUS_FINISHED, activation.reactivateClient("EXTRA-1"));
        // Storage and keys are saved only once the reactivation has finished.
        activation.createSecureStorageAndSaveKeys(pin("123456"));

        // The client's state, over the associated DEP under the key of the second ECDH.
        ServerConfiguration.INSTANCE.setDwgUrl(server.url());
        // The licence configuration names no DWG URL, hence the setDwgUrl just before this call.
        assertEquals("ACTIVATED", activation.getClientState());
    }
}
