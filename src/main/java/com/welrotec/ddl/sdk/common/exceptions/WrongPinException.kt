/*
 * Reports a wrong PIN, carrying how many attempts still remain.
 */
package com.welrotec.ddl.sdk.common.exceptions

class WrongPinException(

    val remainingAttempts: Int

): AbstractDdlException("Wrong PIN, $remainingAttempts attempts remaining")
