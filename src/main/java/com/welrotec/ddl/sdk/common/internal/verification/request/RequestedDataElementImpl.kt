/*
 * Stores one requested data element's identifier and retention flag, returning each unchanged
 * through the RequestedDataElement getters.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request

import com.welrotec.ddl.sdk.common.verification.request.RequestedDataElement

/**
 * As a data class, two instances are equal when both identifier and retention flag match.
 */
data class RequestedDataElementImpl(private val identifier: String, private val isToBeRetained: Boolean) :
        RequestedDataElement {
    override fun getIdentifier(): String = identifier

    override fun isToBeRetained(): Boolean = isToBeRetained
}
