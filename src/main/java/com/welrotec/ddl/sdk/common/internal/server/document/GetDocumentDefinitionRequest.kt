/*
 * Fetches a document definition with a GET to a caller-supplied url. The request carries the
 * device id, and its endpoint is built from the token and rnd. The body is empty, and the decoded
 * reply becomes a GetDocumentDefinitionResponse, which is exposed only as DWResponseBase.
 */
package com.welrotec.ddl.sdk.common.internal.server.document

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

/**
 * @hide
 */
class GetDocumentDefinitionRequest @Throws(GeneralException::class) constructor(deviceId:String, url:String, token: String, rnd: DWByteArray):
        DWRequestBase(99, deviceId, NetworkUtil.newAssociatedDEP(DWReqMethod.GET, url, token, rnd)) {
    init {
        // A GET sends no payload, so the request data is set to an empty array.
        setRequestData(ByteArray(0))
    }

    /**
     * Callers must cast the result to GetDocumentDefinitionResponse to read its fields.
     */
    @Throws(GeneralException::class, BadServerResponseException::class, ErrorResponseStatusException::class)
    override fun parseHttpResponse(rawResponseBytes: ByteArray, responseHeaders: Map<String, List<String>>): DWResponseBase = GetDocumentDefinitionResponse(decodeResponseData(rawResponseBytes, responseHeaders))
}
