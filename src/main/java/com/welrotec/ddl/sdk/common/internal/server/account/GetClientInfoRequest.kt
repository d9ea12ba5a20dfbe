/*
 * Builds a GET request for one client's state and turns the server's reply into a
 * GetClientInfoResponse. The companion builds the protocol base before the instance exists. The
 * init block then clears the body, and parseHttpResponse decodes the raw bytes and headers into a
 * RawResponse before handing it to the response type.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse
import com.welrotec.ddl.sdk.common.internal.server.protocol.AbstractProtocolBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

public class GetClientInfoRequest @Throws(GeneralException::class) constructor(clientId: String?, dep: DWByteArray?) :
    DWRequestBase(2, "", buildBase(clientId, dep)) {
    init {
        // The state query carries no body
        this.requestData = ByteArray(0)
    }

    @Throws(GeneralException::class, BadServerResponseException::class, ErrorResponseStatusException::class)
    override fun parseHttpResponse(responseData: ByteArray, headerMap: Map<String, List<String>>): DWResponseBase {
        val serverClientResponse: RawResponse = decodeResponseData(responseData, headerMap)
        return GetClientInfoResponse(serverClientResponse)
    }

    companion object {
        /**
         * This lives in the companion because it runs as a superclass constructor argument, before
         * any instance exists. A null clientId is formatted as the text "null", giving
         * "/{tenantId}/api/v1/clients/null/state".
         */
        private fun buildBase(clientId: String?, dep: DWByteArray?): AbstractProtocolBase {
            val url = String.format("/{tenantId}/api/v1/clients/%s/state", clientId)
            return NetworkUtil.newAssociatedDEP(
                DWReqMethod.GET, url, clientId, dep
            )
        }
    }
}
