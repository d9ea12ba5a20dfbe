package com.welrotec.ddl.sdk.common.internal.verification.request

import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement

/**
 * Equality and hashing compare both the identifier and the retain flag.
 */
data class RequestedDataElementImpl(override val identifier: String, override val isToBeRetained: Boolean) :
        RequestedDataElement
