/*
 * Decodes a CBOR device response byte array into an object that groups the decoded documents by
 * their docType string. decode reads the version and the documents array, then builds each entry
 * from its issuer-signed name spaces, its optional issuerAuth security object, its optional
 * device-signed data and its optional per-element error codes. Name spaces are fetched or created
 * through getOrCreateNameSpace, so issuer items, device items and errors for the same name space
 * all end up on one object. A failure inside one document or one name space is caught, so the rest
 * still decode.
 */
package com.welrotec.ddl.sdk.common.verification.response

import com.welrotec.ddl.sdk.common.exceptions.DataHandlingException
import com.welrotec.ddl.sdk.common.exceptions.MsoNotFoundException
import com.welrotec.ddl.sdk.common.internal.verification.response.IssuerSignedItemImpl
import com.welrotec.ddl.sdk.common.internal.verification.response.NameSpaceImpl
import com.welrotec.ddl.sdk.common.internal.verification.response.ResponseDocumentImpl
import com.upokecenter.cbor.CBORObject

/**
 * This is the MdlResponse class. It will have all the document data inside this class.
 */
class MdlResponse private constructor() {

    /**
     * Starts at "1.0" and is replaced by the response's "version" field in decode; the private
     * setter leaves the companion as the only writer.
     */
    var version: String = "1.0"
        private set
    
    /**
     * Each docType maps to every document of that type, in the order the documents array lists
     * them.
     */
    private val documentDataMap: MutableMap<String, MutableList<ResponseDocument>> = mutableMapOf()
    /**
     * Returns the backing map itself as a read-only view, so callers see it through the Map
     * interface only.
     */
    val documents: Map<String, List<ResponseDocument>> get() = documentDataMap

    companion object {
        private const val TAG = "MdlResponse"

        /**
         * The document needs issuerSigned and its nameSpaces; if either is missing, the exception
         * reaches decode and the whole document is dropped.
         */
        private fun decodeDocumentResponseDataCbor(docType: String, docCborObject: CBORObject): ResponseDocument {
            val issuerSignedCbor = docCborObject.get("issuerSigned")

            val document = ResponseDocumentImpl(docType)

            val nameSpacesCbor = issuerSignedCbor.get("nameSpaces")
            for (key in nameSpacesCbor.keys) {
                val namespaceString = key.AsString()
                val nameSpaceCborArray = nameSpacesCbor[key]

                val nameSpace = document.getOrCreateNameSpace(namespaceString) as NameSpaceImpl
                for (element in nameSpaceCborArray.values) {
                    // Each array element is decoded on its own and appended to the same name space
                    // object.
                    nameSpace.addIssuerSignedItem(IssuerSignedItemImpl.decode(element))
                }
            }

            //Mobile Security Object.
            issuerSignedCbor.get("issuerAuth")?.let {
                // issuerAuth is re-encoded to bytes for MobileSecurityObject.decode. Only
                // MsoNotFoundException is absorbed here; any other exception still drops the
                // document in decode.
                try {
                    document.setMso(
                        MobileSecurityObject.decode(
                            it.EncodeToBytes()
                        )
                    )
                } catch (e: MsoNotFoundException) {
                    // Without an MSO the document is kept unsigned
                }
            }

            //Device Signed
            docCborObject.get("deviceSigned")?.let {
                parseDeviceSigned(it, document)
            }

            //Errors
            docCborObject.get("errors")?.let {
                parseErrors(it, document)
            }
            return document
        }

        /**
         * Reads device-signed elements into the document's name spaces, then stores the raw name
         * space bytes and the device authentication values.
         */
        private fun parseDeviceSigned(deviceSignedObject: CBORObject, document: ResponseDocumentImpl) {
            val deviceAuthObject = deviceSignedObject["deviceAuth"]
            // Device nameSpaces arrive as a byte string that holds embedded CBOR, so it is decoded
            // a second time to get the map of name space to element values.
            val deviceNamespaces: CBORObject? =
                CBORObject.DecodeFromBytes(deviceSignedObject["nameSpaces"].GetByteString())

            if (deviceNamespaces != null) {
                for (key in deviceNamespaces.keys) {
                    val namespaceString = key.AsString()
                    val nameSpace = document.getOrCreateNameSpace(namespaceString) as NameSpaceImpl
                    // Items added before a failure stay on the name space, and the loop moves on
                    // to the next name space.
                    try {
                        val deviceCborArray = deviceNamespaces[key]
                        for (item in deviceCborArray.keys) {
                            val elementKey = item.AsString()
                            val elementValue = deviceCborArray[item]
                            nameSpace.addDeviceSignedItem(elementKey, elementValue)
                        }
                    } catch (e: Exception) {
                        // The rest of this name space is skipped
                    }
                }
            }

            //Set Device Name Spaces Bytes
            document.setDeviceNameSpacesBytes(deviceSignedObject["nameSpaces"].EncodeToBytes())

            //Device Auth Signature
            with(document) {
                // Both deviceSignature and deviceMac are passed on as read from deviceAuth.
                setDeviceAuthSignature(deviceAuthObject["deviceSignature"])
                setDeviceAuthMac(deviceAuthObject["deviceMac"])
            }
        }

        /**
         * The errors map is keyed by name space, and each value maps element identifiers to
         * integer codes.
         */
        private fun parseErrors(errorObject: CBORObject, document: ResponseDocumentImpl) {
            for (namespace in errorObject.keys) {
                val namespaceString = namespace.AsString()
                val nameSpaceObject = document.getOrCreateNameSpace(namespaceString) as NameSpaceImpl
                try {
                    val errorsObject = errorObject[namespace]
                    for (key in errorsObject.keys) {
                        val itemName = key.AsString()
                        nameSpaceObject.addError(
                            itemName,
                            getErrorFromCode(errorsObject[key].AsInt32())
                        )
                    }
                } catch (e: Exception) {
                    // The rest of this name space is skipped
                }
            }
        }

        /**
         * Maps a status code to an error value, for example 2 gives DATA_NOT_FOUND, while 7 or any
         * negative code gives UNKNOWN_ERROR.
         */
        private fun getErrorFromCode(code: Int): DataHandlingException {
            return when(code){
                0 -> DataHandlingException.DATA_NOT_RETURNED
                1 -> DataHandlingException.INVALID_FORMAT
                2 -> DataHandlingException.DATA_NOT_FOUND
                3 -> DataHandlingException.DATA_REQUEST_DENIED
                else -> DataHandlingException.UNKNOWN_ERROR
            }
        }

        /**
         * Decode the bytes from [deviceResponse] cbor response and create the complete list of
         * mobile drivers licenses.
         */
        @JvmStatic
        fun decode(deviceResponse: ByteArray): MdlResponse {

            val mdlResponse = MdlResponse()

            val deviceResponseObject = CBORObject.DecodeFromBytes(deviceResponse)
            // A missing or malformed version is not caught here, so it fails the whole decode,
            // unlike failures in a single document.
            mdlResponse.version = deviceResponseObject["version"].AsString()

            //Clear the Document Data map
            mdlResponse.documentDataMap.clear()

            // If the documents array is absent, the result holds an empty map.
            val documentsObject = deviceResponseObject["documents"]
            if (documentsObject != null) {
                for (i in 0 until documentsObject.size()) {
                    // Each document is decoded inside its own try, so a malformed one is logged
                    // and skipped while the others are kept.
                    try {
                        val documentObject = documentsObject[i]
                        val docType = documentObject["docType"].AsString()
                        val document = decodeDocumentResponseDataCbor(
                            docType,
                            documentObject
                        )

                        // A repeated docType is appended to the existing list, so two documents of
                        // one type give a list of two.
                        if (mdlResponse.documentDataMap.containsKey(docType)) {
                            try {
                                mdlResponse.documentDataMap[docType]!!.add(document)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            mdlResponse.documentDataMap[docType] = mutableListOf(document)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return mdlResponse
        }
    }
}
