/*
 * Builder that collects requested data elements for one namespace, keyed by identifier, and turns
 * them into a NameSpaceRequest through NameSpaceRequestImpl.create.
 */
package com.welrotec.ddl.sdk.common.verification.request

import com.welrotec.ddl.sdk.common.internal.verification.request.NameSpaceRequestImpl
import com.welrotec.ddl.sdk.common.internal.verification.request.RequestedDataElementImpl

class  NameSpaceRequestBuilder (private val nameSpaceName: String) {
    private val dataItemRequests: MutableMap<String, RequestedDataElement> = mutableMapOf()

    fun addDataItemRequest(
        dataIdentifier: String,
        requiresConsent: Boolean,
    ): NameSpaceRequestBuilder {
        // Adding the same identifier again overwrites the earlier entry, so the last consent flag
        // given for it wins.
        dataItemRequests[dataIdentifier] = RequestedDataElementImpl(dataIdentifier, requiresConsent)
        return this
    }

    fun build(): NameSpaceRequest = NameSpaceRequestImpl.create(nameSpaceName, dataItemRequests)
}
