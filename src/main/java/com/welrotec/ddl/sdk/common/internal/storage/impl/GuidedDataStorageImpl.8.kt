package com.welrotec.ddl.sdk.common.internal.storage.impl

import android.util.ArrayMap
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil

// Maps tags to division types, picks the storage for a division type, sorts secure data ids
// by storage, and derives the encrypted passwords per division type.
class GuidedDataStorageImpl(
    private val ssKey: DataStorage,
    private val ssData: DataStorage,
    private val ssLog: DataStorage
) : GuidedDataStorage {

    companion object {
        /**
         * Sixteen zero bytes, one AES block; every password is encrypted under this same IV, so
         * equal div values under the same key give equal ciphertexts.
         */
        private val CONST_IV = ByteArray(16)
    }

    private fun tagToDivType(tag: GuidedDataStorage.Tag): Div.Type = when (tag) {
        GuidedDataStorage.Tag.API_KEY,
        GuidedDataStorage.Tag.ACCESS_TOKEN,
        GuidedDataStorage.Tag.DDL_ID_SECRET,
        GuidedDataStorage.Tag.DDL_DATA_SECRET,
        GuidedDataStorage.Tag.DEVICE_REGISTER_KEY,
        GuidedDataStorage.Tag.ACCESS_CODE,
        GuidedDataStorage.Tag.ACTIVATION_BUTTON,
        GuidedDataStorage.Tag.ACTIVATION_CODE,
        GuidedDataStorage.Tag.ACCESS_TOKEN_FRAGMENT,
        GuidedDataStorage.Tag.ES_ASSURANCE_DATA_NONCE,
        GuidedDataStorage.Tag.REFRESH_TOKEN,
        GuidedDataStorage.Tag.DEVICE_PIN_HASH,
        GuidedDataStorage.Tag.LOCAL_TRANSFER_APPROVING_CODE,
        GuidedDataStorage.Tag.LOCAL_TRANSFER_ENCRYPTED_HASHCODE,
        GuidedDataStorage.Tag.PROFILE_TYPE_BUTTON,
        GuidedDataStorage.Tag.PROFILE_IS_SERVER_SIDE_ENABLED_BUTTON,
        GuidedDataStorage.Tag.PROFILE_IS_USING_REQUIRED_CREDENTIALS_BUTTON,
        GuidedDataStorage.Tag.PROFILE_IS_ALLOWED_BIOMETRICS_BUTTON,
        GuidedDataStorage.Tag.TRANSACTION_APPROVE_AUTHORIZATION_VALUE,
        GuidedDataStorage.Tag.TRANSACTION_APPROVE_AUTHORIZATION_TYPE -> Div.Type.DATA

        // Password tags for the data and main keys live in the key storage, apart from the data
        // they protect.
        GuidedDataStorage.Tag.DATA_SS_KEY_PASSWORD,
        GuidedDataStorage.Tag.MAIN_KEY_PASSWORD,
        GuidedDataStorage.Tag.ES_GENERATED_ENCRYPTED_TRANSACTION_KEK,
        GuidedDataStorage.Tag.ES_TECHNOLOGY_ENCRYPTED_TRANSACTION_KEK,
        GuidedDataStorage.Tag.ES_SERVER_SIDE_ENCRYPTED_TRANSACTION_KEK,
        GuidedDataStorage.Tag.ES_ENDPOINT -> Div.Type.KEY

        // The log storage holds only its own password tag.
        GuidedDataStorage.Tag.LOG_STORAGE_PASSWORD -> Div.Type.LOG
        else -> throw IllegalArgumentException("Invalid tag")
    }

    @Throws(DataStorageException::class)
    private fun divTypeToStorage(divType: Div.Type?): DataStorage =
            when (divType ?: throw IllegalArgumentException("Div.Type can't be null")) {
                Div.Type.DATA -> ssData
                Div.Type.KEY -> ssKey
                Div.Type.LOG -> ssLog
                else -> throw DataStorageException("Unknown storage type")
            }

    private fun sortKeysBySs(
        vararg ids: GuidedDataStorage.SecureDataId
    ): Map<Div.Type, List<GuidedDataStorage.SecureDataId>> {
        val keyTags = mutableListOf<GuidedDataStorage.SecureDataId>()
        val dataTags = mutableListOf<GuidedDataStorage.SecureDataId>()
        val logTags = mutableListOf<GuidedDataStorage.SecureDataId>()
        // An unmapped tag throws IllegalArgumentException here, aborting the whole sort before
        // anything is returned.
        ids.forEach { id ->
            when (tagToDivType(id.tag)) {
                Div.Type.DATA -> dataTags.add(id)
                Div.Type.KEY -> keyTags.add(id)
                Div.Type.LOG -> logTags.add(id)
            }
        }
        // Types with no ids are left out, so callers only meet storages that actually have work.
        return hashMapOf<Div.Type, List<GuidedDataStorage.SecureDataId>>().apply {
            if (dataTags.isNotEmpty()) put(Div.Type.DATA, dataTags)
            if (keyTags.isNotEmpty()) put(Div.Type.KEY, keyTags)
            if (logTags.isNotEmpty()) put(Div.Type.LOG, logTags)
        }
    }

    @Throws(DataStorageException::class)
    private fun getDataStoragePasswords(
        publicKey: ByteArray,
        dataSsKeyEncrKey: ByteArray,
        divTypes: Collection<Div.Type>
    ): Map<Div.Type, ByteArray> {
        var divs: Map<Div.Type, ByteArray>? = null
        try {
            // Assigned outside the return expression so the finally block can still reach and wipe
            // the divs when encryption throws.
            divs = Div.getDiv(publicKey, *divTypes.toTypedArray())
            // Result keys follow divTypes, not divs; a type listed twice is encrypted twice and
            // kept once.
            return ArrayMap<Div.Type, ByteArray>(divs.size).also { result ->
                divTypes.forEach { divType ->
                    result[divType] = CryptoUtil.aesCbcEncryptPkcs7(
                            divs[divType],
                            CONST_IV, dataSsKeyEncrKey)
                }
            }
        } catch (exception: Exception) {
            // Any failure, from deriving or encrypting, reaches the caller as a
            // DataStorageException.
            throw DataStorageException(exception)
        } finally {
            //wipe divs passwords for data storage
            divs?.apply {
                // Only the plain divs are wiped; the encrypted passwords in the returned map stay
                // intact for the caller.
                forEach { (_, value) -> CryptoUtil.wipe(value) }
            }
        }
    }

}
