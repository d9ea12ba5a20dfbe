/*
 * Converts full-date strings to and from CBOR. Writing wraps the string with tag 18013, and
 * reading parses it as an ISO date-time and keeps only the local date.
 */
package com.welrotec.ddl.sdk.common.internal.util

import com.upokecenter.cbor.CBORObject

import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

internal object VerifierCborUtil {

    fun toFullDateCbor(dateString: String?): CBORObject {
        return CBORObject.FromObjectAndTag(dateString, 18013)
    }

    fun getDate(cbor: CBORObject): LocalDate {
        val dateString = cbor.AsString()
        return ISODateTimeFormat.dateTimeParser().parseDateTime(dateString).toLocalDate()
    }

}
