package com.welrotec.ddl.sdk.verification.verifier.internal

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.BleNotAvailableException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.FcmConfigurationMissing
import com.welrotec.ddl.sdk.common.exceptions.FcmRegistrationException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import com.welrotec.ddl.sdk.common.exceptions.NotInitializedException
import com.welrotec.ddl.sdk.common.exceptions.PermissionNotGrantedException
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementLoadingException
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementPasswordNeededException
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkUtilsImpl
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationManager
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider
import com.welrotec.ddl.sdk.common.internal.configuration.FcmConfig
import com.welrotec.ddl.sdk.common.internal.data.DocumentDefinition
import com.welrotec.ddl.sdk.common.internal.data.MessengerNotification
import com.welrotec.ddl.sdk.common.internal.managers.DocumentDefinitionManager
import com.welrotec.ddl.sdk.common.internal.managers.LicenseManager
import com.welrotec.ddl.sdk.common.internal.managers.SpecialHttpHeaderManager
import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager
import com.welrotec.ddl.sdk.common.internal.server.impl.PinnedCertificateManager
import com.welrotec.ddl.sdk.common.internal.server.license.LicenseProvider
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodNfc
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodWifi
import com.welrotec.ddl.sdk.common.internal.verification.request.CertificateInfoImpl
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.welrotec.ddl.sdk.common.providers.ConfigurationProvider
import com.welrotec.ddl.sdk.common.verification.OnlineToken
import com.welrotec.ddl.sdk.common.verification.TransferMethod
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.HceNfcStaticHandoverCallback
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.ReaderNfcStaticHandoverCallback
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.WriterNfcStaticHandoverCallback
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest
import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.VerifierConfiguration
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.AuditManager
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.OnlineRetrievalManager
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.engagement.StaticVerDevEngagementManager
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.TransportVerifier
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble.BleCentralTransportVerifier
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.ble.BlePeripheralTransportVerifier
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.nfc.NfcTransportVerifier
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.wifi.WifiTransportVerifier
import com.welrotec.ddl.sdk.verification.verifier.monetization.MonetizationDisabledException
import com.welrotec.ddl.sdk.verification.verifier.verification.OnlineRetrievalCallback
import com.welrotec.ddl.sdk.verification.verifier.verification.session.VerifierSession
import java.security.KeyFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import javax.net.ssl.X509KeyManager
import org.json.JSONObject

/**
 * What [com.welrotec.ddl.sdk.verification.verifier.DWVerifierSdk] forwards to. initialize() runs
 * the common SDK's security checks, then opens the licence; the licence's configuration gives the
 * embedded IACA certificates, the pinned TLS hashes and the server URLs. Until both have passed,
 * every member that needs them throws [NotInitializedException].
 */
class DWVerifierSdkImpl internal constructor() {

    /**
     * True only after applyLicenseConfiguration() has finished without an exception; every member
     * that calls assertSdkInitialized() relies on configuration being non-null once this is set.
     */
    private var initialized = false

    /** The licence's configuration, set only once it has been read in full. */
    private var configuration: VerifierConfiguration? = null
    /**
     * Empty until a configuration has been read in full; the getters hand out copies, so callers
     * cannot change what later calls see.
     */
    private var iacaCertificates: List<X509Certificate> = emptyList()
    private var pinnedTlsCertHashes: List<ByteArray> = emptyList()
    private var fcmConfig: FcmConfig? = null

    private val context: Context
        get() = CommonContextProvider.getContext()

    // The same managers serve every call, so that an activation's in-memory secret (ActivationManager)
    // and a started HCE engagement (HceNfcManager) are still there for the call that follows.
    private val activationManager by lazy { ActivationManagerFactory() }
    private val hceNfcManager by lazy { HceNfcManagerFactory() }
    private val certificateChainStorageManager by lazy { CertificateChainStorageManagerFactory() }
    private val notificationManager by lazy { NotificationManagerFactory() }
    /**
     * Built anew by the factory on every access, unlike the lazy managers above, so no state is
     * kept here between audit calls.
     */
    private val auditManager: AuditManager
        get() = AuditManagerFactory()

    @Throws(GeneralException::class)
    fun initialize(license: String) {
        // Cleared first, so a failed call leaves the SDK uninitialized, not in an earlier state.
        initialized = false
        // Root, hook and debugger checks; they throw GeneralException on a bad verdict.
        DWCommonSdkImpl.instance.initialize(context)
        // Any failure in opening the licence becomes GeneralException with the cause kept, so
        // callers see only the declared checked exception.
        val configurationJson = try {
            LicenseManager.getInstance().readLicense(license)
        } catch (e: Exception) {
            throw GeneralException("Invalid license", e)
        }
        applyLicenseConfiguration(configurationJson)
    }

    /**
     * The step of initialize() after the licence has been opened: reads the configuration JSON that
     * [LicenseManager.readLicense] gives and sets the SDK up from it.
     */
    @Throws(GeneralException::class)
    internal fun applyLicenseConfiguration(configurationJson: String) {
        // Nothing is set until the whole configuration has been read, so a configuration that fails
        // leaves the SDK as it was.
        try {
            // Gson returns null for empty input instead of throwing, hence the explicit check.
            val config = Gson().fromJson(configurationJson, VerifierConfiguration::class.java)
                ?: throw GeneralException("License configuration is empty")
            // Every certificate is parsed before anything is stored; one bad entry fails the whole
            // configuration, and the SDK keeps its earlier state.
            val certificates = config.iacaCertificates.map { TrustStoreManager.getCertificateFromBase64(it) }
            val hashes = config.publicKeyHashes.map { Base64.decode(it, Base64.DEFAULT) }
            // Only the first RSA entry is used; with no RSA entry the key is null, and so are the
            // modulus and exponent set below.
            val depPublicKey = config.depPublicKeys.firstOrNull { it.algorithm == "RSA" }?.let {
                KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(Base64.decode(it.encoded, Base64.DEFAULT))) as RSAPublicKey
            }
            // Gson leaves a field that the JSON lacks null, whatever its declared type.
            val urls = listOf<Any?>(config.componentConfigurations.documentDefinitionUrl.url,
                config.componentConfigurations.documentDefinitionUrl.parameters.apiPath,
                config.licenseDownloadUrl.url, config.licenseDownloadUrl.apiPath)
            // These four values are read later without a null check
            // (downloadDocumentDefinitionFile, refreshLicenseIfNeeded), so a configuration that
            // lacks one is refused here.
            if (urls.any { it == null }) {
                throw GeneralException("License configuration is incomplete")
            }

            val serverConfiguration = ServerConfigFactory()
            serverConfiguration.messengerUrl = config.componentConfigurations.messenger?.url
            serverConfiguration.messengerTenantId = config.componentConfigurations.messenger?.tenant
            serverConfiguration.monetizationUrl = config.componentConfigurations.monetization?.url
            serverConfiguration.monetizationTenantId = config.componentConfigurations.monetization?.tenant
            serverConfiguration.publicKeyHashes = hashes
            // Hex without leading zeros or a sign prefix, e.g. the exponent 65537 becomes "10001".
            serverConfiguration.depPubKeyMod = depPublicKey?.modulus?.toString(16)
            serverConfiguration.depPubKeyExp = depPublicKey?.publicExponent?.toString(16)
            // Published before the fields below are assigned; nothing after this point can throw,
            // so the server configuration and these fields stay in step.
            ConfigurationProvider.setServerConfiguration(serverConfiguration)

            configuration = config
            iacaCertificates = certificates
            pinnedTlsCertHashes = hashes
        } catch (e: GeneralException) {
            throw e
        } catch (e: Exception) {
            throw GeneralException("License configuration is corrupted", e)
        }
        // Outside the try: reached only on success. A failed call from refreshLicenseIfNeeded()
        // leaves the flag and the earlier configuration as they were.
        initialized = true
    }

    @Throws(NotInitializedException::class)
    private fun assertSdkInitialized() {
        if (!initialized) {
            throw NotInitializedException("Please call #initialize() before calling any other function.")
        }
    }

    /**
     * The facade declares no checked exception for these calls (the audit calls only
     * MonetizationDisabledException), so any other failure goes out unchecked.
     */
    private inline fun <T> unchecked(block: () -> T): T {
        // Only AbstractDdlException is wrapped; any other exception, checked or not, leaves
        // unchanged.
        try {
            return block()
        } catch (e: MonetizationDisabledException) {
            // The audit calls declare it: it goes out as it is.
            throw e
        } catch (e: AbstractDdlException) {
            throw DdlRunTimeException(e)
        }
    }

    fun setFcmConfig(config: FcmConfig) {
        val serverConfiguration = ServerConfigFactory()
        serverConfiguration.fcmApiKey = config.fcmApiKey
        serverConfiguration.fcmProjectId = config.fcmProjectId
        serverConfiguration.fcmApplicationId = config.fcmApplicationId
        fcmConfig = config
    }

    fun downloadDocumentDefinitionFile() {
        assertSdkInitialized()
        // Non-null here: it is set in the same successful call that sets initialized.
        val url = configuration!!.componentConfigurations.documentDefinitionUrl
        unchecked {
            DocumentDefinitionManager.getInstance().downloadDocumentDefinitionFile(context, url.url, url.parameters.apiPath, true)
        }
    }

    @Throws(GeneralException::class)
    fun getDocumentDefinitionFile(): Map<String, DocumentDefinition> {
        assertSdkInitialized()
        return DocumentDefinitionManager.getInstance().getDocumentDefinitionFile()
    }

    fun getSupportedAuthenticationProviders(): Array<AuthenticationProvider> {
        assertSdkInitialized()
        return AuthenticationManager().supportedVerificationMethods.toTypedArray()
    }

    /** Stores the activation's keys in the secure storage opened by the given providers. */
    @Throws(AbstractDdlException::class)
    fun register(providers: Array<AuthenticationProvider>) {
        assertSdkInitialized()
        activationManager.createSecureStorageAndSaveKeys(*providers)
    }

    fun getEmbeddedIaCaCerts(): List<X509Certificate> {
        assertSdkInitialized()
        // A copy, so the caller cannot add to or remove from the embedded list.
        return ArrayList(iacaCertificates)
    }

    fun getOnlineRetrievalPinnedTlsCertHashes(): List<ByteArray> {
        assertSdkInitialized()
        // Each hash is cloned, because a byte array handed out could otherwise be changed in
        // place.
        return pinnedTlsCertHashes.map { it.clone() }
    }

    @Throws(StaticEngagementLoadingException::class, StaticEngagementPasswordNeededException::class,
        InvalidEngagementDataException::class)
    fun loadStoredStaticEngagementData(staticHandoverEngagement: DWByteArray, password: DWByteArray): VerifierDeviceEngagement {
        assertSdkInitialized()
        return StaticVerDevEngagementManager.loadStoredStaticEngagementData(staticHandoverEngagement, password)
    }

    fun getLoadableStaticEngagementData(engagement: VerifierDeviceEngagement, password: DWByteArray): DWByteArray {
        assertSdkInitialized()
        return unchecked { StaticVerDevEngagementManager.getLoadableStaticEngagementData(engagement, password) }
    }

    @Throws(WiFiAwareNotAvailableException::class, InvalidEngagementDataException::class, NfcNotAvailableException::class,
        BleNotAvailableException::class, PermissionNotGrantedException::class, GeneralException::class)
    fun initiateVerificationAsVerifier(
        activity: Activity?,
        deviceEngagement: DeviceEngagement,
        sessionTransportType: TransferMethod?,
        mdlRequest: MdlRequest,
        eventHandler: VerifierSession.EventHandler?
    ): VerifierSession {
        assertSdkInitialized()
        // The session was made by HolderDeviceEngagementParser along with the engagement.
        val engagement = deviceEngagement as DeviceEngagementImpl
        // The engagement must come from the SDK's own parser; any other DeviceEngagement
        // implementation, or a session of another type, fails these casts with ClassCastException.
        val session = engagement.session as VerifierSessionImpl
        // Without a caller's choice the holder's engagement decides, in the holder's order.
        val method = sessionTransportType
            ?: engagement.transferMethods.firstOrNull {
                // Entries of any other type are skipped; the first BLE, NFC or Wi-Fi entry wins.
                it is TransferMethodBle || it is TransferMethodNfc || it is TransferMethodWifi
            }
            ?: throw InvalidEngagementDataException("The device engagement offers no transfer method")
        // Whether the method came from the caller decides how its BLE role flags and UUIDs are
        // read in newTransport().
        session.transport = newTransport(activity, engagement, method, session, sessionTransportType != null)
        session.setCallback(eventHandler)
        session.setInitialRequest(mdlRequest)
        return session
    }

    @Throws(WiFiAwareNotAvailableException::class, InvalidEngagementDataException::class, NfcNotAvailableException::class,
        BleNotAvailableException::class, PermissionNotGrantedException::class, GeneralException::class)
    fun initiateVerificationAsVerifierNonActivated(
        activity: Activity?,
        deviceEngagement: DeviceEngagement,
        sessionTransportType: TransferMethod?,
        mdlRequest: MdlRequest,
        eventHandler: VerifierSession.EventHandler?,
        username: String?,
        password: String?
    ): VerifierSession {
        // Runs every check of the activated path first; the certificate is added only when both
        // username and password are given.
        val session = initiateVerificationAsVerifier(activity, deviceEngagement, sessionTransportType, mdlRequest, eventHandler)
        // Without an activated account the reader authenticates with the certificate of the PKCS12
        // file named by username, opened with password.
        if (username != null && password != null) {
            (session as VerifierSessionImpl).certificateInfo = loadCertificateInfo(username, password)
        }
        return session
    }

    @Throws(WiFiAwareNotAvailableException::class, NfcNotAvailableException::class, BleNotAvailableException::class,
        PermissionNotGrantedException::class, InvalidEngagementDataException::class, GeneralException::class)
    /**
     * A method from the holder's engagement names the holder's BLE role; one the caller passes
     * (getBlePeripheralTransferMethod, getBleCentralTransferMethod) names the verifier's own.
     */
    private fun newTransport(
        activity: Activity?,
        engagement: DeviceEngagementImpl,
        method: TransferMethod,
        session: VerifierSessionImpl,
        callersChoice: Boolean
    ): TransportVerifier = when (method) {
        is TransferMethodBle -> if (if (callersChoice) method.isSupportCentralMode else method.isSupportPeripheralMode) {
            // The holder is the GATT server (mdoc peripheral server mode): the verifier connects.
            DWCommonSdkUtilsImpl.assertBluetoothEnabled(context)
            DWCommonSdkUtilsImpl.assertBleCentralPermission(context)
            // With the caller's method its central UUID is used, with the holder's its peripheral
            // UUID; the two roles are mirror images.
            BleCentralTransportVerifier(context, if (callersChoice) method.centralUuid else method.peripheralUuid, session)
        } else {
            // The holder connects (mdoc central client mode): the verifier serves and advertises.
            DWCommonSdkUtilsImpl.assertBlePeripheralModeSupported(context)
            DWCommonSdkUtilsImpl.assertBlePeripheralPermission(context)
            // The reverse choice of UUID to the branch above.
            BlePeripheralTransportVerifier(context, if (callersChoice) method.peripheralUuid else method.centralUuid, session)
        }
        is TransferMethodWifi -> {
            DWCommonSdkUtilsImpl.assertWiFiAwareSupported(context)
            DWCommonSdkUtilsImpl.assertWifiAwarePermission(context)
            WifiTransportVerifier(context, session, method.password)
        }
        is TransferMethodNfc ->
            NfcTransportVerifier(activity, engagement.isoDepTagFromEngagement, method.maxApduLength, session)
        else -> throw InvalidEngagementDataException("Unsupported transfer method $method")
    }

    @Throws(GeneralException::class)
    private fun loadCertificateInfo(path: String, password: String): CertificateInfo {
        // The first X509KeyManager is used; a file that cannot be opened or yields none fails with
        // GeneralException.
        val keyManager = certificateChainStorageManager.getKeyManagerFactoryFromPKCS12(path, password)
            ?.keyManagers?.filterIsInstance<X509KeyManager>()?.firstOrNull()
            ?: throw GeneralException("Cannot open the certificate file $path")
        // Only EC keys count, and the first alias is taken when there are several.
        val alias = keyManager.getClientAliases("EC", null)?.firstOrNull()
            ?: throw GeneralException("No EC key in the certificate file $path")
        val chain = keyManager.getCertificateChain(alias)
        // In a chain returned by X509KeyManager, index 0 is the end-entity certificate.
        return CertificateInfoImpl(keyManager.getPrivateKey(alias), chain[0], chain)
    }

    @Throws(NfcNotAvailableException::class, GeneralException::class)
    fun startNfcEngagementReader(activity: Activity, singleEngagementRequired: Boolean, callback: ReaderNfcStaticHandoverCallback) {
        assertSdkInitialized()
        // One verifier session per call: every engagement read while the reader runs goes into it
        // (the common SDK takes one session).
        DWCommonSdkImpl.instance.startNfcEngagementReader(
            activity, false, VerifierSessionImpl.newSession(null), callback, singleEngagementRequired)
    }

    /**
     * No initialization check, so the stop calls can run at any time, including after a failed
     * initialize().
     */
    fun stopNfcEngagementReader() {
        DWCommonSdkImpl.instance.stopNfcEngagementReader()
    }

    @Throws(ServerConnectionTimedOutException::class, GeneralException::class, NoServerConnectionException::class)
    fun initiateOnlineRetrievalAsVerifier(
        onlineRetrievalToken: OnlineToken,
        itemRequests: List<ItemRequest>,
        callback: OnlineRetrievalCallback,
        pinnedCertChainHashes: List<ByteArray>?,
        additionalCerts: Array<X509Certificate>
    ) {
        assertSdkInitialized()
        newOnlineRetrievalManager(pinnedCertChainHashes)
            .retrieveDataFromWebApi(onlineRetrievalToken, itemRequests, callback, *additionalCerts)
    }

    @Throws(ServerConnectionTimedOutException::class, GeneralException::class, NoServerConnectionException::class)
    fun initiateOnlineRetrievalAsVerifierNonActivated(
        onlineRetrievalToken: OnlineToken,
        itemRequests: List<ItemRequest>,
        callback: OnlineRetrievalCallback,
        pinnedCertChainHashes: List<ByteArray>?,
        username: String?,
        password: String?,
        additionalCerts: Array<X509Certificate>
    ) {
        assertSdkInitialized()
        // The client certificate comes from the PKCS12 file named by username, opened with password.
        newOnlineRetrievalManager(pinnedCertChainHashes)
            .retrieveDataFromWebApi(onlineRetrievalToken, itemRequests, callback, username, password, *additionalCerts)
    }

    /** With no pins, the server's certificate is not pinned. */
    private fun newOnlineRetrievalManager(pinnedCertChainHashes: List<ByteArray>?) = OnlineRetrievalManager(
        if (pinnedCertChainHashes.isNullOrEmpty()) null else PinnedCertificateManager(pinnedCertChainHashes))

    fun getBlePeripheralTransferMethod(bleServiceUuid: UUID?): TransferMethod {
        assertSdkInitialized()
        return DWCommonSdkImpl.instance.getBlePeripheralTransferMethod(bleServiceUuid)
    }

    fun getBleCentralTransferMethod(bleServiceUuid: UUID?): TransferMethod {
        assertSdkInitialized()
        return DWCommonSdkImpl.instance.getBleCentralTransferMethod(bleServiceUuid)
    }

    fun getBleCentralStaticUuidTransferMethod(bleServiceUuid: UUID?): TransferMethod {
        assertSdkInitialized()
        return DWCommonSdkImpl.instance.getBleCentralStaticUuidTransferMethod(bleServiceUuid)
    }

    fun getWifiAwareTransferMethod(passphrase: CharArray?): TransferMethod {
        assertSdkInitialized()
        return DWCommonSdkImpl.instance.getWifiAwareTransferMethod(passphrase)
    }

    fun startEngagementTag(staticHandoverData: DeviceEngagement, callback: HceNfcStaticHandoverCallback?) {
        assertSdkInitialized()
        // Goes through the same lazy HceNfcManager that stopNfcEngagementTag() stops, so the stop
        // reaches this engagement.
        unchecked { hceNfcManager.startEngagement(staticHandoverData, callback) }
    }

    fun stopNfcEngagementTag() {
        hceNfcManager.stopEngagement(true)
    }

    fun startNfcEngagementWriter(activity: Activity, engagement: VerifierDeviceEngagement, callback: WriterNfcStaticHandoverCallback) {
        assertSdkInitialized()
        unchecked { DWCommonSdkImpl.instance.readerNfcEngagementManager.startWriting(activity, engagement, callback) }
    }

    fun stopNfcEngagementWriter() {
        // The reader and the writer share one NFC engagement manager.
        DWCommonSdkImpl.instance.readerNfcEngagementManager.stop()
    }

    /**
     * Activates the account with the activation token, sending the FCM token along, and returns the
     * activation status.
     */
    @Throws(DataStorageException::class, FcmRegistrationException::class, NoServerConnectionException::class,
        FcmConfigurationMissing::class, ServerConnectionTimedOutException::class, BadServerResponseException::class,
        ErrorResponseStatusException::class, GeneralException::class)
    fun activateAccount(activationToken: String): Int {
        assertSdkInitialized()
        // Checked before FCM registration so that a missing configuration fails fast with its own
        // exception.
        if (fcmConfig == null) {
            throw FcmConfigurationMissing("Call setFcmConfig() before activating the account")
        }
        // A null token is refused here; activation never runs without a push token.
        val pushNotificationToken = FcmManagerFactory().registerToServer()
            ?: throw FcmRegistrationException("No FCM token")
        return activateClient(activationToken, pushNotificationToken)
    }

    /**
     * The step of activateAccount() after FCM has given the push token: activates the client with
     * the server, whose keys then wait in the activation manager for register().
     */
    @Throws(DataStorageException::class, NoServerConnectionException::class, ServerConnectionTimedOutException::class,
        BadServerResponseException::class, ErrorResponseStatusException::class, GeneralException::class)
    internal fun activateClient(activationToken: String, pushNotificationToken: String): Int {
        assertSdkInitialized()
        return activationManager.activateClient(activationToken, pushNotificationToken)
    }

    fun isRegistered(): Boolean {
        assertSdkInitialized()
        return activationManager.isRegistered
    }

    fun deregisterClient() {
        assertSdkInitialized()
        unchecked { activationManager.deregisterClient() }
    }

    @Throws(MonetizationDisabledException::class)
    fun sendOfflineAudits(callback: AuditManager.SendOfflineAuditsCallback) {
        assertSdkInitialized()
        auditManager.sendOfflineAudits(callback)
    }

    @Throws(MonetizationDisabledException::class)
    fun sendOfflineAuditsNonActivated(callback: AuditManager.SendOfflineAuditsCallback, clientId: String, clientSecret: String, uri: String) {
        assertSdkInitialized()
        auditManager.sendOfflineAuditsNonActivated(callback, clientId, clientSecret, uri)
    }

    @Throws(MonetizationDisabledException::class)
    fun getOfflineAuditsJsons(): List<JSONObject> {
        assertSdkInitialized()
        return unchecked { auditManager.getOfflineAuditsJson() }
    }

    @Throws(MonetizationDisabledException::class)
    fun saveOfflineAudit(auditJson: String) {
        assertSdkInitialized()
        unchecked { auditManager.saveForOfflineAudit(auditJson) }
    }

    @Throws(MonetizationDisabledException::class)
    fun clearOfflineAudits() {
        assertSdkInitialized()
        unchecked { auditManager.clearOfflineAudits() }
    }

    /** True when the licence can be opened and its configuration read; nothing is stored or set. */
    fun isLicenseValid(licenseContent: String): Boolean {
        return try {
            // Only reads: no field, provider or stored licence is touched, so a failure just gives
            // false.
            Gson().fromJson(LicenseManager.getInstance().readLicense(licenseContent), VerifierConfiguration::class.java) != null
        } catch (e: Exception) {
            false
        }
    }

    fun isLoggedIn(): Boolean {
        assertSdkInitialized()
        return try {
            // A storage error counts as logged out instead of failing the call.
            GuidedDataStorageManager.getStorage().isLoggedIn()
        } catch (e: AbstractDdlException) {
            false
        }
    }

    fun logout() {
        assertSdkInitialized()
        unchecked { GuidedDataStorageManager.getStorage().logout() }
    }

    fun deleteUserData() {
        assertSdkInitialized()
        unchecked { GuidedDataStorageManager.getStorage().deleteAllData() }
    }

    @Throws(AbstractDdlException::class)
    fun login(authenticationProvider: AuthenticationProvider) {
        assertSdkInitialized()
        GuidedDataStorageManager.getStorage().login(authenticationProvider)
    }

    /**
     * Downloads the client's licence and, when it differs from the saved one, opens it, takes its
     * configuration and saves it. The licence server answers only a registered client.
     */
    fun refreshLicenseIfNeeded() {
        assertSdkInitialized()
        // A client that is not registered returns without a request, as the server would not
        // answer.
        if (!isRegistered()) {
            return
        }
        val url = configuration!!.licenseDownloadUrl
        val licenseManager = LicenseManager.getInstance()
        try {
            val response = LicenseProvider(url.url, url.apiPath).downloadLicense()
            // A refusal's body is no licence.
            if (!response.is2XX(response.statusCode)) {
                throw ErrorResponseStatusException(response.statusCode, response.errorCode)
            }
            // Trimmed so that whitespace alone does not count as a new licence.
            val license = String(response.responseBody).trim()
            if (license != licenseManager.getLocalLicense()) {
                // Applied before it is saved, so a licence whose configuration fails is never
                // stored and the running configuration is kept.
                applyLicenseConfiguration(licenseManager.readLicense(license))
                licenseManager.saveLocalLicense(license)
            }
        } catch (e: Exception) {
            // Every failure, including the checked ones above, leaves as one unchecked exception
            // with its cause.
            throw DdlRunTimeException("License refresh failed", e)
        }
    }

    fun saveLocalLicense(licenseContent: String) {
        // Stores without opening or checking the licence and without an initialization check.
        LicenseManager.getInstance().saveLocalLicense(licenseContent)
    }

    fun getMessengerFirstNotification(): MessengerNotification? {
        assertSdkInitialized()
        return unchecked { notificationManager.getFirstMessengerNotification() }
    }

    fun deleteMessengerNotification(notificationId: String) {
        assertSdkInitialized()
        unchecked { notificationManager.deleteMessengerNotification(notificationId) }
    }

    fun downloadCertificateChain() {
        assertSdkInitialized()
        unchecked { certificateChainStorageManager.downloadCertificateChain() }
    }

    fun getCertificateDetails(): CertificateInfo {
        assertSdkInitialized()
        // Any failure in reading the keystore, including a missing certificate, is reported
        // unchecked.
        return try {
            certificateChainStorageManager.certificateInfoFromAndroidKeystore
        } catch (e: Exception) {
            throw DdlRunTimeException("No verifier certificate", e)
        }
    }

    /** Drops the verifier's certificate and its key, as the messenger's revocation asks. */
    fun revokeCertificate() {
        assertSdkInitialized()
        certificateChainStorageManager.removeCertificateFromAndroidKeystore()
    }

    fun setSpecialRequestHeader(headerValue: String) {
        assertSdkInitialized()
        // A new manager on every call, so nothing about the header is cached here.
        SpecialHttpHeaderManager(context).setSpecialHeader(headerValue)
    }

    fun removeSpecialRequestHeader() {
        assertSdkInitialized()
        SpecialHttpHeaderManager(context).deleteSpecialHeader()
    }

    fun isSpecialHeaderUsed(): Boolean {
        assertSdkInitialized()
        return SpecialHttpHeaderManager(context).isSpecialHeaderUsed
    }

    @JvmName("getSelectedLicenseConfigurationDetails")
    internal fun getSelectedLicenseConfigurationDetails(): VerifierConfiguration {
        assertSdkInitialized()
        // Non-null after the check above.
        return configuration!!
    }

    companion object {
        @JvmStatic
        val instance: DWVerifierSdkImpl by lazy { DWVerifierSdkImplInstanceFactory() }
    }
}
