/*
 * Wraps the decoded deregistration reply and does not parse its body. Any status outside 2XX
 * throws ErrorResponseStatusException with the status and error code, so a built object always has
 * a 2XX status.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse

internal class DeregisterClientResponse @Throws(ErrorResponseStatusException::class) constructor(
        rawResponse: RawResponse
) : DWResponseBase(rawResponse.statusCode, rawResponse.header, rawResponse.responseBody) {
    init {
        // validate response code
        if (!is2XX(statusCode)) {
            throw ErrorResponseStatusException(statusCode, errorCode)
        }
    }
}
