/*
 * Downloads the license by reading the client id and AES key from guided storage, building a
 * GetLicenseRequest, and sending it through a session created by
 * NetworkUtil.newDWSessionWithDisabledCertPinningCheck.
 */
package com.welrotec.ddl.sdk.common.internal.server.license

import android.accounts.NetworkErrorException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

internal class LicenseProvider(private val baseUrl: String, private val apiPath: String) {

    @Throws(NetworkErrorException::class, NoServerConnectionException::class)
    fun downloadLicense(): GetLicenseResponse {
        val storage = GuidedDataStorageManager.getStorage()
        val session = NetworkUtil.newDWSessionWithDisabledCertPinningCheck(null)
        val request = GetLicenseRequest(baseUrl, apiPath, storage.mmClientId, storage.kDepAes)
        // Both a null session and a null response end in the exception below; a response of
        // another type fails the cast.
        val response = session?.sendRequest(request) as GetLicenseResponse?
        return response ?: throw Exception("Cannot send license request")
    }
}
