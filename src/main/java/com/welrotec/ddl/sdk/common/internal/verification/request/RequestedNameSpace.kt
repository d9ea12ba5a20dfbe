/*
 * Holds one requested name space as a nullable name plus a map from each data element's identifier
 * to a consent wrapper around that element, filled by the companion factory from a
 * NameSpaceRequest. Equality, hashing and the text form all use both the name and the map.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request

import com.welrotec.ddl.sdk.common.verification.request.NameSpaceBase
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest
import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement

data class RequestedNameSpace(
    private val nameSpaceName: String?,
    val requestedDataElementsMap: MutableMap<String, RequestedDataEleConsentImpl> = mutableMapOf()
) : NameSpaceBase {

    override fun getNameSpaceName(): String? = nameSpaceName

    companion object {

        // Builds a name space keyed by each requested data element's identifier
        fun fromNameSpaceRequest(request: NameSpaceRequest): RequestedNameSpace {
            val nameSpaceName = request.nameSpaceName
            val aMap: MutableMap<String, RequestedDataEleConsentImpl> = mutableMapOf()
            // Throws NullPointerException when the request has no data element map, while an empty
            // map gives an empty name space. Elements sharing an identifier collapse to one entry:
            // the later one in iteration order wins.
            for (eachDataElement: RequestedDataElement in request.requestedDataElements!!.values) {
                // This wrapper is built only to read the identifier, and `!!` throws if it yields
                // no element; a separate wrapper is stored below.
                val dataElementIdentifier = RequestedDataEleConsentImpl(eachDataElement).getRequestedDataEle()!!.identifier
                aMap[dataElementIdentifier] =
                    RequestedDataEleConsentImpl(
                        eachDataElement
                    )
            }
            val nameSpace = RequestedNameSpace(nameSpaceName, aMap)
            return nameSpace
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestedNameSpace) return false
        if (nameSpaceName != other.nameSpaceName) return false
        return requestedDataElementsMap == other.requestedDataElementsMap
    }

    override fun hashCode(): Int {
        // A null name hashes as 0; with name hash h and map hash m the result is 31h + m.
        val result = nameSpaceName?.hashCode() ?: 0
        return result * 31 + requestedDataElementsMap.hashCode()
    }

    override fun toString(): String {
        return "RequestedNameSpace(nameSpaceName=$nameSpaceName, requestedDataElementsMap=$requestedDataElementsMap)"
    }
}
