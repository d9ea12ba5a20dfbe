/*
 * Exposes a decoded RawResponse's status code, header and body through DWResponseBase unchanged.
 */
package com.welrotec.ddl.sdk.common.internal.server.license

import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse

internal class GetLicenseResponse (res: RawResponse): DWResponseBase(res.statusCode, res.header, res.responseBody) {

}
