/*
 * Carries a server status code and optional error text, both formatted into the message using the
 * default locale.
 */
package com.welrotec.ddl.sdk.common.exceptions

import java.util.Locale

class ErrorResponseStatusException(

    val status: Int,

    val error: String?
): AbstractDdlException(String.format(Locale.getDefault(), "DIW Server Error: (%d) %s", status, error))
