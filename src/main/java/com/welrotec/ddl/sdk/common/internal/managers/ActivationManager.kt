/*
 * Runs a client through server activation and stores what it yields. activateClient sends an
 * activation token and device details, receives a client ID and a server public key, and derives a
 * shared secret by ECDH. reactivateClient repeats that key exchange while the server reports
 * PRE_ACTIVATED. createSecureStorageAndSaveKeys then writes the secret and client ID into guided
 * secure storage. clientId and sharedSecretKey live only in this instance's memory, so these calls
 * must run in that order on the same object. Each step records its outcome as a state string in
 * guided storage, which getActivationStatus maps to public status codes.
 */
package com.welrotec.ddl.sdk.common.internal.managers

import android.content.Context
import android.util.ArrayMap
import android.util.Base64
import android.util.Pair
import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.DeviceHwException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderPin
import com.welrotec.ddl.sdk.common.internal.devicehwinfo.DeviceHwInfo
import com.welrotec.ddl.sdk.common.internal.server.account.ActivationRequest
import com.welrotec.ddl.sdk.common.internal.server.account.ActivationResponse
import com.welrotec.ddl.sdk.common.internal.server.account.DeregisterClientRequest
import com.welrotec.ddl.sdk.common.internal.server.account.DeregisterClientResponse
import com.welrotec.ddl.sdk.common.internal.server.account.GetClientInfoRequest
import com.welrotec.ddl.sdk.common.internal.server.account.GetClientInfoResponse
import com.welrotec.ddl.sdk.common.internal.server.account.KeyActivationExistingRequest
import com.welrotec.ddl.sdk.common.internal.server.account.KeyActivationExistingResponse
import com.welrotec.ddl.sdk.common.internal.server.account.KeyActivationRequest
import com.welrotec.ddl.sdk.common.internal.server.account.KeyActivationResponse
import com.welrotec.ddl.sdk.common.internal.server.account.ReactivationRequest
import com.welrotec.ddl.sdk.common.internal.server.account.ReactivationResponse
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil
import com.welrotec.medl.MK
import org.json.JSONException
import org.json.JSONObject

class ActivationManager(private val mContext: Context) {

    /**
     * Set by activateClient and later read by reactivateClient and createSecureStorageAndSaveKeys;
     * it is not kept across instances until it has been written to secure storage.
     */
    private var clientId: String? = null
    /**
     * ECDH secret from the most recent key exchange; createSecureStorageAndSaveKeys wipes it and
     * sets it to null, and reactivateClient resets the activation state if it is absent.
     */
    private var sharedSecretKey: DWByteArray? = null

    /**
     * Marks Int values that are meant to be one of the ACTIVATION_STATUS_ constants; with SOURCE
     * retention it is not available at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ActivationStatus

    @Throws(GeneralException::class, BadServerResponseException::class, ErrorResponseStatusException::class,
            ServerConnectionTimedOutException::class, NoServerConnectionException::class, DataStorageException::class)
    /**
     * Returns ACTIVATION_STATUS_REACTIVATION when the server reports PRE_ACTIVATED and
     * ACTIVATION_STATUS_FINISHED when it reports ACTIVATED; every other server state throws
     * GeneralException.
     */
    fun activateClient(initialActivationToken: String, protectedUserId: String): Int {
        try {
            if (initialActivationToken.isEmpty()) {
                throw GeneralException("Activation token cannot be null or empty")
            }

            // The stored state is reset before any network call, so a failure later in this method
            // leaves NOT_ACTIVATED rather than any earlier state.
            GuidedDataStorageManager.getStorage().updateActivationState(STATE_NOT_ACTIVATED)

            val session = NetworkUtil.newDWSession()
            var deviceHardwareInfo: JSONObject? = null
            try {
                deviceHardwareInfo = DeviceHwInfo.Builder().trackAll().build().getTrackInfoJson(mContext)
            } catch (e: DeviceHwException) {
                // If hardware info cannot be collected, activation still goes ahead, and the
                // account info then carries only the platform entry.
                deviceHardwareInfo = JSONObject()
            }

            val account_info_json = JSONObject()
            account_info_json.put("platform", "android")

            if (deviceHardwareInfo != null) {
                val iter = deviceHardwareInfo.keys()
                while (iter.hasNext()) {
                    val currentKey = iter.next() as String
                    // Every hardware-info key is copied over; put replaces an existing key, so a
                    // hardware key named "platform" would overwrite "android".
                    account_info_json.put(currentKey, deviceHardwareInfo.get(currentKey))
                }
            }

            val activationRequest = ActivationRequest(initialActivationToken, protectedUserId, account_info_json)
            // When no session can be created the response is null, and the client ID check below
            // throws.
            val activationResponse = session?.sendRequest(activationRequest) as ActivationResponse?

            if (activationResponse?.clientId.isNullOrEmpty()) {
                throw GeneralException("No Client ID error")
            }

            clientId = activationResponse!!.clientId
            // The only method accepted is CLIENT_SECRET_KEY; its branch is empty because nothing
            // more is required before the key exchange.
            when (activationResponse.authenticationMethod) {
                CLIENT_SECRET_KEY -> {
                }
                CLIENT_SECRET_BASIC -> throw GeneralException("Unsupported authentication method CLIENT_SECRET_BASIC")
                else -> throw GeneralException("Authentication method is invalid.")
            }

            // The server key is sent as base64 and decoded here so that generateNewKeyPair can run
            // ECDH against it.
            val serverPubKey = Base64.decode(activationResponse.serverPubKeyB64!!, Base64.DEFAULT)
            val keyPair = generateNewKeyPair(serverPubKey)
            val keyActivationRequest = activationResponse.activationCode?.let {
                KeyActivationRequest(it, keyPair.first)
            }

            // The secret is kept before the server confirms key activation, so it is already in
            // memory even if the state below turns out invalid.
            sharedSecretKey = keyPair.second
            val keyActivationResponse = session.sendRequest(keyActivationRequest) as KeyActivationResponse

            // If clientState is missing from server data, getString throws JSONException, which
            // the outer catch turns into a GeneralException.
            val status = if (keyActivationResponse.getServerData() != null) keyActivationResponse.getServerData()!!.getString("clientState") else null

            return when (status) {
                STATE_PRE_ACTIVATED -> {
                    GuidedDataStorageManager.getStorage().updateActivationState(STATE_PRE_ACTIVATED)
                    ACTIVATION_STATUS_REACTIVATION
                }
                STATE_ACTIVATED -> {
                    GuidedDataStorageManager.getStorage().updateActivationState(STATE_ACTIVATED)
                    ACTIVATION_STATUS_FINISHED
                }
                else -> throw GeneralException("Invalid client state")
            }
        } catch (e: JSONException) {
            // Every JSON failure is reported as this one GeneralException, and the original
            // exception is not attached.
            throw GeneralException("activateClient error")
        }
    }

    @ActivationStatus
    @Throws(DataStorageException::class, GeneralException::class)
    fun getActivationStatus(): Int {
        // Reads only the locally stored state; it makes no network call.
        val storageManager = GuidedDataStorageManager.getStorage()

        return when (storageManager.getActivationState()) {
            STATE_REGISTERED -> ACTIVATION_STATUS_REGISTERED
            STATE_NOT_ACTIVATED -> ACTIVATION_STATUS_NOT_STARTED
            STATE_ACTIVATED -> ACTIVATION_STATUS_FINISHED
            STATE_PRE_ACTIVATED -> ACTIVATION_STATUS_REACTIVATION
            "" -> ACTIVATION_STATUS_NOT_STARTED
            else -> throw GeneralException("Invalid state")
        }
    }

    @Throws(DataStorageException::class, GeneralException::class, BadServerResponseException::class,
            ErrorResponseStatusException::class, ServerConnectionTimedOutException::class, NoServerConnectionException::class)
    /**
     * Sends the stored client ID and key to the server and returns its clientState; it returns
     * null when no session is available. Storage is closed even when the request throws.
     */
    fun getClientState(): String? {
        val s = GuidedDataStorageManager.getStorage()
        try {
            val session = NetworkUtil.newDWSession()
            val request = GetClientInfoRequest(s.getMMClientId(), s.getKDepAes())
            val response = session?.sendRequest(request) as GetClientInfoResponse?
            return response?.getClientState()
        } finally {
            s.close()
        }
    }

    private val isActivated: Boolean
        get() {
            // Storage errors are swallowed here, so a failure to read the state counts as not
            // activated.
            try {
                return STATE_ACTIVATED == GuidedDataStorageManager.getStorage().getActivationState()
            } catch (e: AbstractDdlException) {
            }

            return false
        }

    val isRegistered: Boolean
        get() {
            // As with isActivated, any AbstractDdlException makes this report false instead of
            // throwing.
            try {
                return STATE_REGISTERED == GuidedDataStorageManager.getStorage().getActivationState()
            } catch (e: AbstractDdlException) {
            }

            return false
        }

    @MK
    @Throws(AbstractDdlException::class)
    fun createSecureStorageAndSaveKeys(vararg authProviders: AuthenticationProvider) {
        if (!isActivated) {
            throw GeneralException("Call activateClient() first!")
        }

        if (sharedSecretKey == null) {
            throw GeneralException("Call activateClient() first!")
        }

        if (authProviders.isEmpty()) {
            throw GeneralException("At least one AuthenticationProvider is required.")
        }

        try {
            val s = GuidedDataStorageManager.getStorage()

            var pinAuthProvider: AuthenticationProviderPin? = null
            // If several PIN providers are passed, the last one is used; if there are none, null
            // is passed to loginAndStoreData.
            for (ap in authProviders) {
                if (ap is AuthenticationProviderPin) {
                    pinAuthProvider = ap
                }
            }

            val data = ArrayMap<GuidedDataStorage.SecureDataId, DWByteArray>()
            // Storage is initialised with all providers before any data is stored under them.
            s.initialize(*authProviders)

            if (this.sharedSecretKey != null) {
                data[GuidedDataStorage.Tag.K_DEP_AES.forAll()] = this.sharedSecretKey!!
            }

            if (clientId != null) {
                // The client ID is stored as its UTF-8 bytes, which is what Kotlin's toByteArray
                // uses by default.
                data[GuidedDataStorage.Tag.K_CLIENT_ID.forAll()] = DWByteArray(clientId!!.toByteArray())
            }

            s.loginAndStoreData(pinAuthProvider, data)
            // REGISTERED is recorded only after login and storing have both succeeded.
            s.updateActivationState(STATE_REGISTERED)
        } catch (e: AbstractDdlException) {
            // On failure each provider is reset. A GeneralException is rethrown unchanged; any
            // other AbstractDdlException is wrapped in a GeneralException.
            for (ap in authProviders) {
                ap.reset()
            }
            if (e is GeneralException) {
                throw e
            }
            throw GeneralException("Error creating guided secure storage", e)
        } finally {
            // the shared secret is wiped whether storing succeeded or not
            if (sharedSecretKey != null) {
                // Because the field becomes null, calling this method again needs a fresh
                // activateClient first.
                sharedSecretKey!!.wipe()
                sharedSecretKey = null
            }
        }
    }

    /**
     * Returns our public key as base64 in first and the ECDH shared secret with the server key in
     * second. The server key must be set before getSharedSecret is called.
     */
    private fun generateNewKeyPair(serverPubKeyData: ByteArray): Pair<String, DWByteArray> {
        val ecdh = ActivationEcdh()
        val publicKey = ecdh.generateAndSetKeyPair()
        ecdh.setOtherPublicKey(serverPubKeyData)

        val pair = Pair(
                Base64.encodeToString(publicKey.encoded, Base64.DEFAULT),
                DWByteArray(ecdh.getSharedSecret())
        )

        return pair
    }

    @Throws(GeneralException::class, DataStorageException::class, BadServerResponseException::class,
            ErrorResponseStatusException::class, ServerConnectionTimedOutException::class, NoServerConnectionException::class)
    /**
     * Requires the stored PRE_ACTIVATED state and the secret from the previous exchange. The
     * return values follow the same rules as activateClient.
     */
    fun reactivateClient(additionalActivationToken: String?): Int {
        try {
            if (additionalActivationToken.isNullOrEmpty()) {
                throw GeneralException("Activation token cannot be null or empty")
            }

            if (GuidedDataStorageManager.getStorage().getActivationState() != STATE_PRE_ACTIVATED) {
                throw GeneralException("Not pre-activated error")
            }

            if (sharedSecretKey == null) {
                // Without the earlier secret the exchange cannot continue, so the state is sent
                // back to NOT_ACTIVATED to force a full activateClient.
                GuidedDataStorageManager.getStorage().updateActivationState(STATE_NOT_ACTIVATED)
                throw GeneralException("Please restart the activation process")
            }

            val session = NetworkUtil.newDWSession()

            // The new token is sent together with the current client ID and the previous shared
            // secret.
            val request = ReactivationRequest(clientId, additionalActivationToken, sharedSecretKey)
            val response = session?.sendRequest(request) as ReactivationResponse?

            when (response?.authenticationMethod) {
                CLIENT_SECRET_BASIC -> throw GeneralException("Unsupported authentication method CLIENT_SECRET_BASIC")
                CLIENT_SECRET_KEY -> {
                }
                else -> throw GeneralException("Authentication method is invalid.")
            }

            val serverPubKey = Base64.decode(response!!.serverPubKeyB64!!, Base64.DEFAULT)

            val keyPair = generateNewKeyPair(serverPubKey)
            // This request still carries the previous secret, and the field is replaced by the new
            // one only after it returns; swapping these steps would send the new secret instead.
            val activationResponse = session.sendRequest(
                    KeyActivationExistingRequest(
                            clientId,
                            response.activationCode!!,
                            keyPair.first,
                            sharedSecretKey)
            ) as KeyActivationExistingResponse?

            sharedSecretKey = keyPair.second
            // A missing response or missing server data gives null, which reaches the "Invalid
            // state" branch.
            val status = activationResponse?.getServerData()?.getString("clientState")

            return when (status) {
                STATE_PRE_ACTIVATED -> {
                    GuidedDataStorageManager.getStorage().updateActivationState(STATE_PRE_ACTIVATED)
                    ACTIVATION_STATUS_REACTIVATION
                }
                STATE_ACTIVATED -> {
                    GuidedDataStorageManager.getStorage().updateActivationState(STATE_ACTIVATED)
                    ACTIVATION_STATUS_FINISHED
                }
                else -> throw GeneralException("Invalid state")
            }
        } catch (e: JSONException) {
            throw GeneralException("Error during reactivation.")
        }
    }

    @Throws(DataStorageException::class, GeneralException::class, BadServerResponseException::class,
            ErrorResponseStatusException::class, ServerConnectionTimedOutException::class, NoServerConnectionException::class)
    /**
     * Sends a deregistration request with the stored client ID and key, then sets the state to
     * NOT_ACTIVATED. The response is not inspected, and the reset also happens when no session
     * could be created.
     */
    fun deregisterClient() {
        val s = GuidedDataStorageManager.getStorage()
        try {
            val session = NetworkUtil.newDWSession()
            val request = DeregisterClientRequest(s.getMMClientId(), s.getKDepAes())
            session?.sendRequest(request) as DeregisterClientResponse?
            GuidedDataStorageManager.getStorage().updateActivationState(STATE_NOT_ACTIVATED)
        } finally {
            // Storage is closed whether or not the request throws.
            s.close()
        }
    }

    companion object {

        private const val TAG = "ActivationManager"

        /**
         * Compared against the authenticationMethod value in server responses.
         */
        private const val CLIENT_SECRET_KEY = "CLIENT_SECRET_KEY"
        private const val CLIENT_SECRET_BASIC = "CLIENT_SECRET_BASIC"


        /**
         * These strings are written to and read back from guided storage; getActivationStatus maps
         * them to the status codes below.
         */
        private const val STATE_PRE_ACTIVATED = "PRE_ACTIVATED"
        private const val STATE_NOT_ACTIVATED = "NOT_ACTIVATED"
        private const val STATE_REGISTERED = "REGISTERED"
        private const val STATE_ACTIVATED = "ACTIVATED"

        const val ACCOUNT_STATUS_DELETED = "DELETED"

        /**
         * Public codes returned by the activation methods and by getActivationStatus.
         */
        const val ACTIVATION_STATUS_NOT_STARTED = 0
        const val ACTIVATION_STATUS_REACTIVATION = 1
        const val ACTIVATION_STATUS_FINISHED = 2
        const val ACTIVATION_STATUS_REGISTERED = 3
    }
}
