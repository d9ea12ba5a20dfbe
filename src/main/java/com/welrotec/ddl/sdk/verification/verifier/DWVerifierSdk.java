package com.welrotec.ddl.sdk.verification.verifier;

import android.app.Activity;
import android.content.Context;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.BleNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.FcmConfigurationMissing;
import com.welrotec.ddl.sdk.common.exceptions.FcmRegistrationException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException;
import com.welrotec.ddl.sdk.common.exceptions.PermissionNotGrantedException;
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementLoadingException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementPasswordNeededException;
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl;
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider;
import com.welrotec.ddl.sdk.common.internal.configuration.FcmConfig;
import com.welrotec.ddl.sdk.common.internal.data.DocumentDefinition;
import com.welrotec.ddl.sdk.common.internal.data.MessengerNotification;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.HceNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.ReaderNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.WriterNfcStaticHandoverCallback;
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.verification.verifier.internal.DWVerifierSdkImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.VerifierConfiguration;
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.AuditManager;
import com.welrotec.ddl.sdk.verification.verifier.monetization.MonetizationDisabledException;
import com.welrotec.ddl.sdk.verification.verifier.verification.OnlineRetrievalCallback;
import com.welrotec.ddl.sdk.verification.verifier.verification.session.VerifierSession;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Public DW Verifier SDK interface. The SDK with its functionalities is accessible once basic initialization via initialize() method is performed.
 */
public final class DWVerifierSdk {

    /**
     * Actions delivered by the messenger notifications specific to Verifier SDK.
     */

    /**
     * Messenger notification action for license information.
     */
    public static final String MESSENGER_ACTION_LICENSE_UPDATED = "license.update.action";

    /**
     * Messenger notification action for certificate revocation.
     */
    public static final String MESSENGER_ACTION_CERTIFICATE_REVOKED = "certificate.revoked";

    /**
     * Messenger notification action for certificate renewal.
     */
    public static final String MESSENGER_ACTION_CERTIFICATE_RENEWAL = "certificate.renewal";

    /**
     * Messenger notification action for certificate issuance.
     */
    public static final String MESSENGER_ACTION_CERTIFICATE_ISSUED = "certificate.issued";
    /**
     * Every public method forwards to this one shared instance, so all callers see the same state;
     * the field is set when the class loads, before initialize() has run.
     */
    private static final DWVerifierSdkImpl impl = DWVerifierSdkImpl.Companion.getInstance();

    private DWVerifierSdk() {
    }

    /**
     * Initializes the SDK with the given configuration.
     * <p>
     * The given Context is stored for use by the SDK.
     *
     * @param context        context
     * @param resourceFileId configuration passed to the SDK
     * @throws GeneralException in case initialization fails
     */
    public static void initialize(Context context, String resourceFileId) throws GeneralException {
        // The context must be stored before impl.initialize() runs, because initialization reads
        // it through CommonContextProvider; reversing these two lines would start the SDK without
        // a context.
        CommonContextProvider.setContext(context);
        // resourceFileId names the configuration that the implementation loads; failures surface
        // as GeneralException.
        impl.initialize(resourceFileId);
    }

    /**
     * Sets the FCM configuration.
     *
     * @param FCMConfig the configuration
     */
    public static void setFcmConfig(FcmConfig FCMConfig) {
        impl.setFcmConfig(FCMConfig);
    }

    /**
     * Downloads the current document definition file.
     */
    public static void downloadDocumentDefinitionFile() {
        impl.downloadDocumentDefinitionFile();
    }

    /**
     * Gets the document definition file.
     *
     * @return Map of DocumentDefinition objects.
     */
    public static Map<String, DocumentDefinition> getDocumentDefinitionFile() throws GeneralException {
        // Returns the definitions keyed by string; call downloadDocumentDefinitionFile() first to
        // fetch the current file.
        return impl.getDocumentDefinitionFile();
    }

    /**
     * Providers of supported authentication methods. If an Application wants to know what are the possible authentication methods, it can obtain them
     * by calling this method.
     *
     * @return List of providers handling supported types of authentication.
     */
    public static AuthenticationProvider[] getSupportedAuthenticationProviders() {
        return impl.getSupportedAuthenticationProviders();
    }

    /**
     * Registers the given authentication providers.
     *
     * @param providers providers to register
     */
    public static void register(AuthenticationProvider... providers) throws AbstractDdlException {
        // The array is copied before it is handed over, so a caller who reuses or changes its
        // varargs array afterwards cannot alter what the SDK registered. A null array (not an
        // empty call) throws NullPointerException here, before the SDK is reached.
        impl.register(Arrays.copyOf(providers, providers.length));
    }

    /**
     * Returns IA CA certificates embedded by the SDK.
     *
     * @return List of embedded certificates.
     */
    public static List<X509Certificate> getEmbeddedIaCaCerts() {
        return impl.getEmbeddedIaCaCerts();
    }

    /**
     * Returns TLS certificate hashes embedded by the SDK used for certificate pinning in online retrieval.
     *
     * @return List of certificate hashes.
     */
    public static List<byte[]> getEmbeddedOnlineRetrievalPinnedTlsCertHashes() {
        // The public name says Embedded but the forwarded call is
        // getOnlineRetrievalPinnedTlsCertHashes; these hashes fit the pinnedCertChainHashes
        // argument of the online retrieval methods.
        return impl.getOnlineRetrievalPinnedTlsCertHashes();
    }

    /**
     * Provides the VerifierDeviceEngagement instance loaded from stored static engagement data.
     *
     * @param staticHandoverEngagement engagement data to be loaded
     * @param password                 password of the stored data
     * @return VerifierDeviceEngagement containing engagement data in it
     * @throws InvalidEngagementDataException in case of incorrect staticHandoverEngagement data
     */
    public static VerifierDeviceEngagement loadStoredStaticEngagementData(DWByteArray staticHandoverEngagement, DWByteArray password)
            throws StaticEngagementLoadingException, StaticEngagementPasswordNeededException, InvalidEngagementDataException {
        // The password needed exception signals that the stored data needs the password given to
        // getLoadableStaticEngagementData(); a wrong engagement blob surfaces as
        // InvalidEngagementDataException.
        return impl.loadStoredStaticEngagementData(staticHandoverEngagement, password);
    }

    /**
     * Returns static engagement data of the given engagement in a form that can later be loaded with loadStoredStaticEngagementData().
     *
     * @param engagement engagement to be stored
     * @param password   additional data used for storing
     * @return loadable static engagement data
     */
    public static DWByteArray getLoadableStaticEngagementData(VerifierDeviceEngagement engagement, DWByteArray password) {
        // The output is meant to be handed back to loadStoredStaticEngagementData() later, so the
        // same password must be kept alongside it.
        return impl.getLoadableStaticEngagementData(engagement, password);
    }

    /**
     * Method used to initiate verifier-mode presentation of DW mDL using the chosen transport technology.
     * <p>
     * It is mandatory when using BLE central static UUID or online retrieval transfer methods, that non-null
     * {@link VerifierSession.EventHandler} is passed, so that proper callback is returned when
     * {@link VerifierDeviceEngagement} for BLE peripheral transfer method is ready or when online retrieval starts or finishes, respectively.
     *
     * @param activity            Activity linked to the presentation flow
     * @param deviceEngagement    DeviceEngagement containing presentation engagement data in it
     * @param sessionTransportType Type of device transport used for presentation
     * @param mdlRequest          object containing requested data packed by item
     * @param eventHandler        callback handler for user events
     */
    public static VerifierSession initiateVerificationAsVerifier(Activity activity,
            DeviceEngagement deviceEngagement,
            TransferMethod sessionTransportType,
            MdlRequest mdlRequest,
            VerifierSession.EventHandler eventHandler)
            throws WiFiAwareNotAvailableException, InvalidEngagementDataException, NfcNotAvailableException, BleNotAvailableException,
            PermissionNotGrantedException, GeneralException {

        // The EventHandler may be null for other transfer methods, but for BLE central static UUID
        // and online retrieval it must be non-null, or the readiness and start/finish callbacks
        // have no receiver.
        return impl.initiateVerificationAsVerifier(activity, deviceEngagement, sessionTransportType, mdlRequest, eventHandler);
    }

    /**
     * Method used to initiate verifier-mode presentation of DW mDL using the chosen transport technology without an activated account.
     * <p>
     * It is mandatory when using BLE central static UUID or online retrieval transfer methods, that non-null
     * {@link VerifierSession.EventHandler} is passed, so that proper callback is returned when
     * {@link VerifierDeviceEngagement} for BLE peripheral transfer method is ready or when online retrieval starts or finishes, respectively.
     *
     * @param activity            Activity linked to the presentation flow
     * @param deviceEngagement    DeviceEngagement containing presentation engagement data in it
     * @param sessionTransportType Type of device transport used for presentation
     * @param mdlRequest          object containing requested data packed by item
     * @param eventHandler        callback handler for user events
     * @param username            user name for access authentication
     * @param password            password for access authentication
     */
    public static VerifierSession initiateVerificationAsVerifierNonActivated(Activity activity,
            DeviceEngagement deviceEngagement,
            TransferMethod sessionTransportType,
            MdlRequest mdlRequest,
            VerifierSession.EventHandler eventHandler,
            String username,
            String password)
            throws WiFiAwareNotAvailableException,
            InvalidEngagementDataException,
            NfcNotAvailableException,
            BleNotAvailableException,
            PermissionNotGrantedException,
            GeneralException {

        // Same contract as initiateVerificationAsVerifier; the username and password are passed
        // straight through for access authentication in place of an activated account.
        return impl.initiateVerificationAsVerifierNonActivated(activity, deviceEngagement, sessionTransportType,
                mdlRequest, eventHandler, username, password);
    }

    /**
     * Starts to listen for NFC Engagement data on the device to enable device engagement via NFC static handover.
     *
     * @param activity                 Activity to work on
     * @param singleEngagementRequired True for a single engagement, false for unlimited number of engagements
     * @param callback                 callback for the handover
     * @throws NfcNotAvailableException in case NFC is not available on the device
     */
    public static void startNfcEngagementReader(Activity activity,
            boolean singleEngagementRequired,
            ReaderNfcStaticHandoverCallback callback)
            throws NfcNotAvailableException, GeneralException {

        // With singleEngagementRequired false the reader keeps accepting engagements until
        // stopNfcEngagementReader() is called.
        impl.startNfcEngagementReader(activity, singleEngagementRequired, callback);
    }

    /**
     * Stops the NFC engagement reader started by startNfcEngagementReader().
     */
    public static void stopNfcEngagementReader() {
        impl.stopNfcEngagementReader();
    }

    /**
     * Method, responsible for initiating online retrieval. Results are delivered to the callback given as a parameter.
     *
     * @param onlineRetrievalToken  online token received from holder
     * @param itemRequests      request data containing required data items and corresponding namespaces
     * @param callback          handler for callbacks ending with success or with error
     * @param pinnedCertChainHashes hashes of pinned certificates
     * @param additionalCerts   any additional certs that might have been used for signing mDoc
     * @throws ServerConnectionTimedOutException in case server connection times
     *                                           out
     * @throws GeneralException              in case of a general error
     * @throws NoServerConnectionException       in case network seems unavailable at given moment
     */
    public static void initiateOnlineRetrievalAsVerifier(OnlineToken onlineRetrievalToken,
            List<ItemRequest> itemRequests,
            OnlineRetrievalCallback callback,
            List<byte[]> pinnedCertChainHashes,
            X509Certificate... additionalCerts)
            throws ServerConnectionTimedOutException, GeneralException, NoServerConnectionException {

        // additionalCerts is copied so the SDK keeps its own array, apart from the caller's. With
        // no extra certificates the varargs array is empty and an empty copy is passed; an
        // explicit null array throws NullPointerException here.
        impl.initiateOnlineRetrievalAsVerifier(onlineRetrievalToken, itemRequests, callback, pinnedCertChainHashes,
                Arrays.copyOf(additionalCerts, additionalCerts.length));
    }

    /**
     * Method, responsible for initiating online retrieval without an activated account. Results are delivered to the callback given as a parameter.
     *
     * @param onlineRetrievalToken  online token received from holder
     * @param itemRequests      request data containing required data items and corresponding namespaces
     * @param onlineRetrievalCallback    handler for callbacks ending with success or with error
     * @param pinnedCertChainHashes hashes of pinned certificates
     * @param username          user name in case of access authentication
     * @param password          password in case of access authentication
     * @param additionalCerts   any additional certs that might have been used for signing mDoc
     * @throws ServerConnectionTimedOutException in case server connection times
     *                                           out
     * @throws GeneralException              in case of a general error
     * @throws NoServerConnectionException       in case network seems unavailable at given moment
     */
    public static void initiateOnlineRetrievalAsVerifierNonActivated(OnlineToken onlineRetrievalToken,
            List<ItemRequest> itemRequests,
            OnlineRetrievalCallback onlineRetrievalCallback,
            List<byte[]> pinnedCertChainHashes,
            String username,
            String password,
            X509Certificate... additionalCerts)
            throws ServerConnectionTimedOutException,
            GeneralException,
            NoServerConnectionException {

        // Same copy as in initiateOnlineRetrievalAsVerifier: the SDK gets its own array of
        // additional certificates, an empty one when none are given, and an explicit null array
        // fails here with NullPointerException.
        impl.initiateOnlineRetrievalAsVerifierNonActivated(onlineRetrievalToken, itemRequests, onlineRetrievalCallback, pinnedCertChainHashes,
                username, password, Arrays.copyOf(additionalCerts, additionalCerts.length));
    }

    /**
     * Creates and returns BLE peripheral mode transfer method for {@link VerifierSession}. The app can provide its own service UUID.
     *
     * @param bleServiceUuid The base of the BLE service UUID used to connect peripheral with the central.
     * @return TransferMethod object which is used in {@link
     * #initiateVerificationAsVerifier(Activity,
     * DeviceEngagement, TransferMethod, MdlRequest, VerifierSession.EventHandler)}
     */
    public static TransferMethod getBlePeripheralTransferMethod(UUID bleServiceUuid) {
        return impl.getBlePeripheralTransferMethod(bleServiceUuid);
    }

    /**
     * Creates and returns BLE central mode transfer method for {@link VerifierSession}.
     * The app can provide its own service UUID.
     *
     * @param bleServiceUuid The base of the BLE service UUID used to connect peripheral with the central.
     * @return TransferMethod object which is used in {@link
     * #initiateVerificationAsVerifier(Activity,
     * DeviceEngagement, TransferMethod, MdlRequest, VerifierSession.EventHandler)}
     */
    public static TransferMethod getBleCentralTransferMethod(UUID bleServiceUuid) {
        return impl.getBleCentralTransferMethod(bleServiceUuid);
    }

    /**
     * Creates and returns BLE central mode with static UUID transfer method for {@link VerifierSession}.
     *
     * @param bleServiceUuid The base of the BLE service UUID used to connect peripheral with the central.
     * @return TransferMethod object which is used in {@link
     * #initiateVerificationAsVerifier(Activity,
     * DeviceEngagement, TransferMethod, MdlRequest, VerifierSession.EventHandler)}
     */
    public static TransferMethod getBleCentralStaticUuidTransferMethod(UUID bleServiceUuid) {
        return impl.getBleCentralStaticUuidTransferMethod(bleServiceUuid);
    }

    /**
     * Creates and returns WifiAware transfer method for {@link VerifierSession}.
     *
     * @param passphrase The passphrase of the WifiAware data path
     * @return TransferMethod object which is used in {@link #initiateVerificationAsVerifier(android.app.Activity,
     * com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement, TransferMethod, com.welrotec.ddl.sdk.common.verification.request.MdlRequest,
     * VerifierSession.EventHandler)}
     */
    public static TransferMethod getWifiAwareTransferMethod(char[] passphrase) {
        // The passphrase is taken as a char array and passed on unchanged.
        return impl.getWifiAwareTransferMethod(passphrase);
    }

    /**
     * Starts NFC host card emulation to share the given engagement data via static handover. Call stopNfcEngagementTag() when the
     * tag engagement should finish.
     *
     * @param staticHandoverData Engagement data that the app wants to share over NFC
     * @param callback           Handover callback for host app feedbacks / interactions
     */
    public static void startNfcEngagementTag(DeviceEngagement staticHandoverData, HceNfcStaticHandoverCallback callback) {
        // The public name says Nfc but the forwarded call is startEngagementTag; it stays active
        // until stopNfcEngagementTag().
        impl.startEngagementTag(staticHandoverData, callback);
    }

    /**
     * Stops NFC engagement tag started by startNfcEngagementTag().
     */
    public static void stopNfcEngagementTag() {
        impl.stopNfcEngagementTag();
    }

    /**
     * Starts writing the given engagement data over NFC.
     *
     * @param activity   Activity to work on
     * @param engagement engagement data to be written
     * @param callback   callback for the handover
     */
    public static void startNfcEngagementWriter(Activity activity, VerifierDeviceEngagement engagement,
            WriterNfcStaticHandoverCallback callback) {
        impl.startNfcEngagementWriter(activity, engagement, callback);
    }

    /**
     * Stops the NFC engagement writer started by startNfcEngagementWriter().
     */
    public static void stopNfcEngagementWriter() {
        impl.stopNfcEngagementWriter();
    }

    /**
     * Disables the NFC HCE service.
     */
    public static void disableNfcHceService() {
        // This call goes to the shared common SDK instance rather than the verifier instance, so
        // the HCE service is switched off for everything built on the common SDK, not only for
        // verifier sessions. There is no matching enable method in this class.
        DWCommonSdkImpl.Companion.getInstance().toggleNfcHceService(false);
    }

    /**
     * Activates the account.
     *
     * @param activationToken activation token
     * @return value returned by the activation
     * @throws DataStorageException              in case of problems with stored data
     * @throws FcmRegistrationException          in case of problems with registering on FCM
     * @throws NoServerConnectionException       in case of no connection to the server
     * @throws FcmConfigurationMissing           in case of missing FCM configuration
     * @throws ServerConnectionTimedOutException when server connection times out
     * @throws BadServerResponseException        when server response can't be parsed or has invalid response data
     * @throws ErrorResponseStatusException      when server returns an error status
     */
    public static int activateAccount(String activationToken) throws DataStorageException,
            FcmRegistrationException,
            NoServerConnectionException,
            FcmConfigurationMissing,
            ServerConnectionTimedOutException,
            BadServerResponseException,
            ErrorResponseStatusException,
            GeneralException {

        // This may throw FcmConfigurationMissing when setFcmConfig() has not been called first, so
        // the FCM configuration should be set before activation.
        return impl.activateAccount(activationToken);
    }

    /**
     * Checks if the client is registered.
     *
     * @return true if registered, false otherwise
     */
    public static boolean isRegistered() {
        return impl.isRegistered();
    }

    /**
     * Disables activated account.
     */
    public static void deregisterAccount() {
        // The public name is deregisterAccount, but it forwards to deregisterClient on the
        // implementation.
        impl.deregisterClient();
    }

    /**
     * Sends the stored offline audits for the activated account; throws
     * MonetizationDisabledException when monetization is off, as do all the audit methods below.
     */
    public static void sendOfflineAudits(AuditManager.SendOfflineAuditsCallback sendOfflineAuditsCallback) throws MonetizationDisabledException {
        impl.sendOfflineAudits(sendOfflineAuditsCallback);
    }

    /**
     * Variant for use without an activated account: the client id, secret and endpoint uri are
     * supplied by the caller instead of coming from activation.
     */
    public static void sendOfflineAuditsNonActivated(AuditManager.SendOfflineAuditsCallback sendOfflineAuditsCallback, String clientId, String clientSecret, String uri) throws MonetizationDisabledException {
        impl.sendOfflineAuditsNonActivated(sendOfflineAuditsCallback, clientId, clientSecret, uri);
    }

    /**
     * Returns the stored offline audits as JSON objects; fails with MonetizationDisabledException
     * when monetization is disabled.
     */
    public static List<JSONObject> getOfflineAuditJSONs() throws MonetizationDisabledException {
        return impl.getOfflineAuditsJsons();
    }

    /**
     * Only checks the given license content; nothing here stores it, for which saveLocalLicense()
     * is used.
     */
    public static boolean isValidLicense(String licenseContent) {
        return impl.isLicenseValid(licenseContent);
    }

    /**
     * Stores one audit, given as a JSON string, for a later sendOfflineAudits() call.
     */
    public static void saveOfflineAudit(String auditJson) throws MonetizationDisabledException {
        impl.saveOfflineAudit(auditJson);
    }

    public static void clearOfflineAudits() throws MonetizationDisabledException {
        // Removes every stored offline audit, whether it was sent or not.
        impl.clearOfflineAudits();
    }

    /**
     * Checks if the client is logged in.
     *
     * @return true if logged in, false otherwise
     */
    public static boolean isLoggedIn() {
        return impl.isLoggedIn();
    }

    /**
     * Log wallet holder out from system.
     */
    public static void logout() {
        impl.logout();
    }

    /**
     * Delete all user data.
     */
    public static void deleteUserData() {
        impl.deleteUserData();
    }

    /**
     * Logs in the system using one of the possible authentication methods. Before trying to log in using this method it is advisable to call
     * getSupportedAuthenticationProviders() in order to check which authentication methods are supported.
     *
     * @param authenticationProvider provider used for the authentication
     * @throws AbstractDdlException in case logging in fails
     */
    public static void login(AuthenticationProvider authenticationProvider) throws AbstractDdlException {

        // Use one of the providers returned by getSupportedAuthenticationProviders(); an
        // unsupported one is reported through AbstractDdlException.
        impl.login(authenticationProvider);
    }

    /**
     * Refreshes the license if needed.
     */
    public static void refreshLicenseIfNeeded() {
        impl.refreshLicenseIfNeeded();
    }

    /**
     * Saves given license content.
     *
     * @param licenseContent license content to be saved.
     */
    public static void saveLocalLicense(String licenseContent) {
        impl.saveLocalLicense(licenseContent);
    }

    /**
     * Returns the first stored messenger notification.
     *
     * @return first stored notification object.
     */
    public static MessengerNotification getMessengerFirstNotification() {
        return impl.getMessengerFirstNotification();
    }

    /**
     * Deletes messenger notification.
     *
     * @param notificationId for which notification to delete.
     */
    public static void deleteMessengerNotification(String notificationId) {
        // Deletes by id, so it is typically paired with getMessengerFirstNotification() to step
        // through the stored notifications.
        impl.deleteMessengerNotification(notificationId);
    }

    /**
     * Downloads the latest certificate chain belonging to a verifier.
     */
    public static void downloadCertificateChain() {
        impl.downloadCertificateChain();
    }

    /**
     * Returns details of the verifier certificate.
     */
    public static CertificateInfo getCertificateDetails() {
        return impl.getCertificateDetails();
    }

    /**
     * Revokes a certificate
     */
    public static void revokeCertificate() {
        impl.revokeCertificate();
    }

    /**
     * Sets the value of the special request header. Use removeSpecialRequestHeader() to clear it
     * and isSpecialHeaderUsed() to check if it is used.
     *
     * @param headerValue header value
     */
    public static void setSpecialRequestHeader(String headerValue) {
        // The header stays in use until removeSpecialRequestHeader() is called.
        impl.setSpecialRequestHeader(headerValue);
    }

    /**
     * Clears the header set by setSpecialRequestHeader(); isSpecialHeaderUsed() then reports
     * false.
     */
    public static void removeSpecialRequestHeader() {
        impl.removeSpecialRequestHeader();
    }

    /**
     * Reports whether a value from setSpecialRequestHeader() is currently in effect.
     */
    public static boolean isSpecialHeaderUsed() {
        return impl.isSpecialHeaderUsed();
    }

    /**
     * Returns the configuration of the license currently selected by the SDK.
     */
    public static VerifierConfiguration getSelectedLicenseConfigurationDetails() {
        return impl.getSelectedLicenseConfigurationDetails();
    }

}
