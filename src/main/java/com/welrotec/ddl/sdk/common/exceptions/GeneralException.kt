/*
 * General SDK exception with the usual constructor variants, plus a factory that turns integer
 * error codes into instances.
 */
package com.welrotec.ddl.sdk.common.exceptions

class GeneralException: AbstractDdlException {
    constructor(): super()

    constructor(throwable: Throwable?): super(throwable)

    constructor(detailMessage: String?): super(detailMessage)

    constructor(detailMessage: String?, throwable: Throwable?): super(detailMessage, throwable)

    companion object {
        // Codes -10 through -14 give a message holding the code without its sign, e.g. -12 gives
        // "12"; any other code gives "Unknown error (code)".
        @JvmStatic
        fun fromCode(errorCode: Int) = when(errorCode) {
            -10 -> GeneralException("10")
            -11 -> GeneralException("11")
            -12 -> GeneralException("12")
            -13 -> GeneralException("13")
            -14 -> GeneralException("14")
            else -> GeneralException("Unknown error ($errorCode)")
        }
    }

}
