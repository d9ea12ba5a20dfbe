/*
 * Builds a GET request for the license: the base class gets the constant 99, the base URL, and a
 * ProtocolAssociatedDEP carrying the method, API path, client id and AES key. The body is empty,
 * and the response bytes go through decodeResponseData before being wrapped as a
 * GetLicenseResponse.
 */
package com.welrotec.ddl.sdk.common.internal.server.license

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse
import com.welrotec.ddl.sdk.common.internal.server.protocol.ProtocolAssociatedDEP

internal class GetLicenseRequest(
    baseUrl: String,
    apiPath: String,
    mmClientId: String,
    kDepAes: DWByteArray
) :
    DWRequestBase(
        99,
        baseUrl,
        ProtocolAssociatedDEP(DWReqMethod.GET, apiPath, mmClientId, kDepAes)
    ) {

    init {
        // GET license does not expect body, pass zero-length byte[]
        requestData = ByteArray(0)
    }

    @Throws(GeneralException::class)
    override fun parseHttpResponse(responseData: ByteArray?, responseHttpHeaders: Map<String, List<String>>): DWResponseBase {
        // A missing body stops parsing before decoding is attempted.
        if (responseData == null) {
            throw Exception("No response data")
        }
        val res: RawResponse = decodeResponseData(responseData, responseHttpHeaders)
        return GetLicenseResponse(res)
    }
}
