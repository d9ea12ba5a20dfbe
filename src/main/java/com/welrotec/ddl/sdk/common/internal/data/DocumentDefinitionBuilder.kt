/*
 * Parses document definitions from JSON and narrows them to what a CBOR permissions structure
 * grants. fromJsonObject turns a JSON list of documents, namespaces and attributes into nested
 * maps keyed by name. intersect keeps only the doc types and namespaces named in both the map and
 * the CBOR object. For each kept namespace it passes the CBOR byte string to
 * intersectItemsPermissionsBytes, which reads it as a bit field matched against each attribute's
 * permissionIndex. The companion keeps no state between calls.
 */
package com.welrotec.ddl.sdk.common.internal.data

import com.upokecenter.cbor.CBORObject
import com.upokecenter.cbor.CBORType
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class DocumentDefinitionBuilder {

    companion object {

        private const val DOCUMENTS = "documents"
        private const val NAMESPACES = "namespaces"
        private const val ATTRIBUTES = "attributes"
        private const val NAME = "name"
        private const val PERMISSION_INDEX = "permissionIndex"
        private const val DOC_TYPES = "docTypes"
        private const val ITEMS_PERMISSIONS = "itemsPermissions"

        /**
         * A missing key or a wrongly typed value makes the org.json getters throw JSONException,
         * so one bad entry fails the whole parse. A name repeated within the same list overwrites
         * the earlier entry, so the last one wins.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJsonObject(json: JSONObject): Map<String, DocumentDefinition> {
            val jsonDocuments = json.getJSONArray(DOCUMENTS)
            val result = mutableMapOf<String, DocumentDefinition>()
            for (c in 0 until jsonDocuments.length()) {
                val jsonDocument = jsonDocuments.getJSONObject(c)
                val jsonNamespaces = jsonDocument.getJSONArray(NAMESPACES)
                val namespaces = mutableMapOf<String, NamespaceDefinition>()
                for (i in 0 until jsonNamespaces.length()) {
                    val jsonNamespace = jsonNamespaces.getJSONObject(i)
                    val jsonAttributes = jsonNamespace.getJSONArray(ATTRIBUTES)
                    val attributes = mutableMapOf<String, AttributeDefinition>()
                    for (j in 0 until jsonAttributes.length()) {
                        val jsonAttribute = jsonAttributes.getJSONObject(j)
                        val attributeName = jsonAttribute.getString(NAME)
                        val permissionIndex = jsonAttribute.getInt(PERMISSION_INDEX)
                        attributes[attributeName] = AttributeDefinition(attributeName, permissionIndex)
                    }
                    val namespaceName = jsonNamespace.getString(NAME)
                    namespaces[namespaceName] = NamespaceDefinition(namespaceName, attributes)
                }
                val documentName = jsonDocument.getString(NAME)
                result[documentName] = DocumentDefinition(documentName, namespaces)
            }
            return result
        }

        /**
         * Returns an empty map at once when docs is empty. Doc types in the CBOR object that are
         * absent from docs are dropped.
         */
        @JvmStatic
        fun intersect(docs: Map<String, DocumentDefinition>, cborObject: CBORObject): Map<String, DocumentDefinition> {
            if (docs.isEmpty()) {
                return emptyMap()
            }
            val approvedDocs = HashMap(docs)
            val deviceResponseDocs = mutableMapOf<String, DocumentDefinition>()
            cborObject[ITEMS_PERMISSIONS][DOC_TYPES].entries.forEach { cborDocument ->
                val cborDocumentName = cborDocument.key.AsString()
                approvedDocs[cborDocumentName]?.let { approvedDocument ->
                    val deviceResponseNamespaces = cborDocument.value.get(NAMESPACES)
                    val deviceResponseNamespaceDefinitions = mutableMapOf<String, NamespaceDefinition>()
                    deviceResponseNamespaces.entries.forEach { deviceNamespace ->
                        val deviceNamespaceName = deviceNamespace.key.AsString()
                        approvedDocument.namespaces[deviceNamespaceName]?.let { approvedNamespace ->
                            val permissionBytes = if (deviceNamespace.value.type == CBORType.ByteString) deviceNamespace.value.GetByteString() else null
                            permissionBytes?.let {
                                intersectItemsPermissionsBytes(it, approvedNamespace, deviceNamespaceName, deviceResponseNamespaceDefinitions)
                            } ?: return@forEach
                        }
                    }
                    // Stored even when no namespace matched, so an approved doc type can appear
                    // with an empty namespace map.
                    deviceResponseDocs[cborDocumentName] = DocumentDefinition(cborDocumentName, deviceResponseNamespaceDefinitions)
                }
            }

            approvedDocs.keys.intersect(deviceResponseDocs.keys)
            approvedDocs.values.forEach approved@{
                deviceResponseDocs[it.documentName]?.let { document ->
                    it.namespaces.keys.intersect(document.namespaces.keys)
                    it.namespaces.values.forEach namespaceLoop@{ namespace ->
                        document.namespaces[namespace.namespaceName]?.let { approvedNamespace ->
                            namespace.attributes.keys.intersect(approvedNamespace.attributes.keys)
                        }
                    }
                } ?: return@approved
            }
            // Attribute definitions in the result are taken from docs, so their permissionIndex
            // values are the approved ones.
            return deviceResponseDocs
        }

        /**
         * Reads bytes from the last byte to the first, least significant bit first, so each byte
         * carries four permissions on its odd bits. For example, with bytes [0x01, 0x04] the last
         * byte has bit 3 set, giving index 2, and the first byte has bit 1 set, giving index 5;
         * attributes with those indices are kept. An empty array still stores the namespace, with
         * no attributes.
         */
        private fun intersectItemsPermissionsBytes(bytes: ByteArray, approvedNamespace: NamespaceDefinition, deviceNamespace: String, deviceResponseNamespaceDefinitions: MutableMap<String, NamespaceDefinition>) {
            val bytesLength = bytes.size - 1
            var permissionIndex = 1
            val attributes = mutableMapOf<String, AttributeDefinition>()
            for (p in bytesLength downTo 0) {
                val byte = bytes[p]
                var bit = 1
                while (bit <= 8) {
                    // Each permission spans two bits: odd bits are checked, even bits move to the next permission
                    if (bit % 2 != 0) {
                        if (byte.getBit(bit)) {
                            // If several attributes share a permissionIndex, only the first one
                            // found is kept; a set bit with no matching attribute is ignored.
                            approvedNamespace.attributes.values.firstOrNull { attribute ->
                                attribute.permissionIndex == permissionIndex
                            }?.let { attribute ->
                                attributes[attribute.attributeName] = attribute
                            }
                        }
                    } else {
                        // Runs on bits 2, 4, 6 and 8, so the index advances four times per byte
                        // and the next byte starts at the following index.
                        permissionIndex++
                    }
                    bit++
                }
            }
            // Replaces any earlier entry for the same namespace name.
            deviceResponseNamespaceDefinitions[deviceNamespace] = NamespaceDefinition(deviceNamespace, attributes)
        }

        /**
         * Bit positions are 1-based, with bit 1 the least significant; require throws
         * IllegalArgumentException outside 1..8.
         */
        private fun Byte.getBit(bit: Int): Boolean {
            require(bit in 1..8)
            // Parses as 1 shl (bit - 1) because infix shl binds looser than minus; bit 3 masks
            // 0x04. Sign extension from toInt does not affect the low eight bits tested.
            val byteBit = ((1 shl bit - 1) and this.toInt())
            return byteBit != 0
        }

    }

}
