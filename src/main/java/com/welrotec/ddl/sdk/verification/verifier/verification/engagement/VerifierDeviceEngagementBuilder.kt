package com.welrotec.ddl.sdk.verification.verifier.verification.engagement

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException
import com.welrotec.ddl.sdk.common.verification.TransferMethod
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.engagement.VerDeviceEngagementBuilderImpl

import java.security.PrivateKey
import java.security.PublicKey

/**
 * Builder class for building the [VerifierDeviceEngagement] object.
 */
class VerifierDeviceEngagementBuilder(method: TransferMethod) {

    /**
     * Starts with the constructor's method, so build always sees at least one transfer method.
     */
    private val transferMethods = mutableListOf<TransferMethod>()

    /**
     * Keyed by name; a repeated key overwrites the earlier value.
     */
    private val appSpecificValue = mutableMapOf<String, String>()

    /**
     * Both keys stay null unless setDeKeyPair is called; build passes them on as they are.
     */
    private var deReaderPubKey: PublicKey? = null

    private var deReaderPriKey: PrivateKey? = null

    init {
        transferMethods.add(method)
    }

    /**
     * Adds client app specific information to device engagement.
     * @param key client reader key
     * @param value any string value to be transferred in DE.
     * @return [VerifierDeviceEngagementBuilder] to construct the object in builder pattern.
     */
    fun addAppSpecificValue(key: String, value: String): VerifierDeviceEngagementBuilder {
        // Returns the builder so calls can be chained.
        appSpecificValue.put(key, value)
        return this
    }

    /**
     * Sets the static reader key pair.
     * @param deReaderPublicKey reader public key
     * @param deReaderPrivateKey reader private key
     * @return [VerifierDeviceEngagementBuilder] to construct the object in builder pattern.
     */
    fun setDeKeyPair( deReaderPublicKey: PublicKey, deReaderPrivateKey: PrivateKey): VerifierDeviceEngagementBuilder {
        // Public and private keys are set together so they always come from the same call.
        this.deReaderPubKey = deReaderPublicKey
        this.deReaderPriKey = deReaderPrivateKey
        return this
    }

    /**
     * Builds the verifier device engagement object for generation of reader equivalent of device engagement.
     * @return  Verifier Device Engagement object used for generation of reader equivalent of device engagement data.
     * @see VerifierDeviceEngagement
     */
    @Throws(GeneralException::class, InvalidEngagementDataException::class)
    fun build(): VerifierDeviceEngagement {
        // Each call hands the current lists and map to the implementation, so repeated builds
        // reflect later additions.
        return VerDeviceEngagementBuilderImpl.build(
            transferMethods,
            appSpecificValue,
            deReaderPubKey,
            deReaderPriKey)
    }

}
