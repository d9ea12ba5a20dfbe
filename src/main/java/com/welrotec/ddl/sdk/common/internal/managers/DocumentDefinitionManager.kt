/*
 * Downloads a document definition JSON from the server, using the client ID and key read from
 * guided data storage, and saves it as a string in private shared preferences. It later parses
 * that string back into a map of DocumentDefinition objects. The preferences file is the only
 * state shared between the download path and the read path, so downloadDocumentDefinitionFile must
 * have succeeded once before getDocumentDefinitionFile can return data. One lazily created
 * instance is handed out by getInstance.
 */
package com.welrotec.ddl.sdk.common.internal.managers

import android.content.Context
import android.content.SharedPreferences
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException
import com.welrotec.ddl.sdk.common.internal.data.DocumentDefinition
import com.welrotec.ddl.sdk.common.internal.data.DocumentDefinitionBuilder
import com.welrotec.ddl.sdk.common.internal.server.document.GetDocumentDefinitionRequest
import com.welrotec.ddl.sdk.common.internal.server.document.GetDocumentDefinitionResponse
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Manager for the document definition file.
 */
class DocumentDefinitionManager private constructor() {

    companion object {

        /**
         * Returns the stored instance, creating and storing it on the first call.
         */
        @JvmStatic
        fun getInstance() = (sInstance ?: run {
            sInstance = DocumentDefinitionManager()
            sInstance
        })
            ?: throw UninitializedPropertyAccessException("")

        private const val TAG = "DocumentDefinitionManager"

        /**
         * The write in downloadDocumentDefinitionFile and the read in getRawDocumentDefinitionFile
         * both use this file name and key, so renaming either makes an already downloaded
         * definition unreadable.
         */
        private const val PREFERENCES_NAME = "WalletDocumentManager"
        private const val PREFERENCE_DOCUMENT_DEFINITION = "DocumentDefinition"

        private var sInstance: DocumentDefinitionManager? = null
    }

    @Throws(
        DataStorageException::class,
        GeneralException::class,
        BadServerResponseException::class,
        ErrorResponseStatusException::class,
        ServerConnectionTimedOutException::class,
        NoServerConnectionException::class
    )
    /**
     * When closeStorage is false, the storage is left open for the caller. If any step throws,
     * nothing is written, so a previously saved definition stays in place.
     */
    fun downloadDocumentDefinitionFile(
        context: Context,
        documentType: String,
        documentVersion: String,
        closeStorage: Boolean
    ) {
        var storage: GuidedDataStorage? = null

        try {
            storage = GuidedDataStorageManager.getStorage()
            storage.keepOpen()

            val session = NetworkUtil.newDWSession()

            val clientId = storage.mmClientId

            val kDependentKey = storage.kDepAes

            val request =
                GetDocumentDefinitionRequest(documentType, documentVersion, clientId, kDependentKey)

            // The !! throws NullPointerException if no session was created, and the cast throws
            // ClassCastException if a different response type comes back.
            val response = session!!.sendRequest(request) as GetDocumentDefinitionResponse

            // Overwrites any earlier definition; apply commits to memory at once and writes to
            // disk asynchronously.
            getSharedPreferences(context).edit()
                .putString(PREFERENCE_DOCUMENT_DEFINITION, response.documentDefinitionJson.toString())
                .apply()
        } finally {

            (closeStorage && storage != null)
                .takeIf { it }
                ?.also {
                    // Runs only when closeStorage is true and getStorage succeeded; if getStorage
                    // threw, storage is still null and nothing is closed.
                    storage?.close()
                }
        }
    }

    @Throws(GeneralException::class)
    fun getDocumentDefinitionFile(): Map<String, DocumentDefinition> {
        return try {
            return when (val documentDefinitionJson = getRawDocumentDefinitionFile(
            )) {
                else ->
                    DocumentDefinitionBuilder.fromJsonObject(
                        documentDefinitionJson
                    )
            }
        } catch (e: JSONException) {
            // Catches a JSONException thrown either while parsing the stored string or inside
            // DocumentDefinitionBuilder.
            throw GeneralException(
                "Document definition file is corrupted. Please try to download the document definition file again."
            )
        }
    }

    @Throws(GeneralException::class)
    private fun getRawDocumentDefinitionFile(
    ): JSONObject {

        // Reads through the provider's context rather than a caller's context, so it finds the
        // same file the download wrote.
        return getSharedPreferences(CommonContextProvider.getContext())
            .let {
                it.getString(PREFERENCE_DOCUMENT_DEFINITION, null)
            }
            ?.let {
                // An empty stored string is treated like a missing one and leads to the not found
                // exception.
                when {
                    it.isNotEmpty() ->
                        JSONObject(it)
                    else ->
                        null
                }
            }
            ?: throw GeneralException(
                "Document definition file is not found. Make sure that it is downloaded."
            )
    }

    private fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

}
