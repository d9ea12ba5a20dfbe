/*
 * Sends a DELETE that removes one client. It goes through an associated DEP built from the method,
 * the client's path, clientId and clientData; the base path given to DWRequestBase is empty. The
 * reply is decoded and wrapped in a DeregisterClientResponse, which checks the status.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

internal class DeregisterClientRequest @Throws(GeneralException::class) constructor(
        clientId: String, clientData: DWByteArray
) : DWRequestBase(1, "",
        NetworkUtil.newAssociatedDEP(
                DWReqMethod.DELETE,
                String.format("/api/v1/tenants/{tenantId}/clients/%s", clientId),
                clientId,
                clientData)) {
    init {
        // body is empty
        setRequestData(byteArrayOf())
    }

    @Throws(GeneralException::class, ErrorResponseStatusException::class)
    override fun parseHttpResponse(response: ByteArray, headerResponse: Map<String, List<String>>): DWResponseBase {
        val rawResponse = decodeResponseData(response, headerResponse)
        return DeregisterClientResponse(rawResponse)
    }
}
