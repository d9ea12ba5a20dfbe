/*
 * Reports a wrong PUK, carrying how many attempts still remain.
 */
package com.welrotec.ddl.sdk.common.exceptions

class WrongPukException(

    val remainingAttempts: Int

): AbstractDdlException("Wrong PUK, $remainingAttempts attempts remaining")
