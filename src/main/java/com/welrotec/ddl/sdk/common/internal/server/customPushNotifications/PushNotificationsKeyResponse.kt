/*
 * Keeps the RawResponse it was built from, so getRawResponse hands back the untouched status,
 * headers and body.
 */
package com.welrotec.ddl.sdk.common.internal.server.customPushNotifications

import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse

/**
 * @hide
 *
 */
class PushNotificationsKeyResponse(rawResponse: RawResponse): DWResponseBase(rawResponse.statusCode, rawResponse.header, rawResponse.responseBody){
    fun getRawResponse() : RawResponse = storedRawResponse

    private val storedRawResponse: RawResponse = rawResponse
}
