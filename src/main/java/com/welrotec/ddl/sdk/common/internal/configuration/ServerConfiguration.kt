package com.welrotec.ddl.sdk.common.internal.configuration

/**
 * The servers that the SDK talks to and how it trusts them, filled from the licence's
 * configuration before [com.welrotec.ddl.sdk.common.providers.ConfigurationProvider] hands it
 * out. A value the licence does not give stays null.
 */
object ServerConfiguration {
    var messengerUrl: String? = null
    var dwgUrl: String? = null
    var dssUrl: String? = null
    var monetizationUrl: String? = null
    var monetizationTenantId: String? = null
    var monetizationOfflineEndPoint: String? = null
    var messengerTenantId: String? = null

    /** Hashes of the server certificates' public keys that TLS connections are pinned to. */
    var publicKeyHashes: List<ByteArray> = emptyList()

    /** The DEP server's RSA public key, modulus and exponent as the licence gives them. */
    var depPubKeyMod: String? = null
    var depPubKeyExp: String? = null

    /** Firebase Cloud Messaging settings, from the integrating app's FcmConfig. */
    lateinit var fcmApiKey: String
    /**
     * These are lateinit, so reading one before it is set throws
     * UninitializedPropertyAccessException, while the nullable fields above simply give null.
     */
    lateinit var fcmProjectId: String
    lateinit var fcmApplicationId: String
}
