/*
 * Pairs one requested data element, which may be null, with a mutable consent flag that starts
 * false.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request

import com.welrotec.ddl.sdk.common.verification.request.RequestedDataEleConsent
import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement

data class RequestedDataEleConsentImpl(private val requestedDataEle: RequestedDataElement?): RequestedDataEleConsent {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore it, and copy() yields
     * false.
     */
    private var isConsented: Boolean = false

    override fun getRequestedDataEle(): RequestedDataElement? = requestedDataEle

    override fun isConsented(): Boolean = isConsented

    override fun setConsented(consented: Boolean) {
        isConsented = consented
    }
}
