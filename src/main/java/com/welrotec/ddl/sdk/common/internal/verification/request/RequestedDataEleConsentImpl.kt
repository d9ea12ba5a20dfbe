package com.welrotec.ddl.sdk.common.internal.verification.request

import com.welrotec.ddl.sdk.common.verification.request.RequestedDataEleConsent
import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement

data class RequestedDataEleConsentImpl(override val requestedDataEle: RequestedDataElement?): RequestedDataEleConsent {
    /**
     * Body property, so equals, hashCode and copy ignore it; starts unconsented.
     */
    override var isConsented: Boolean = false
}
