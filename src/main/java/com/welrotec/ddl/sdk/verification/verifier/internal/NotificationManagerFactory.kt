/*
 * Yields a new NotificationManager per invocation, built without any context argument.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.common.internal.managers.NotificationManager

internal object NotificationManagerFactory : () -> NotificationManager {
    override fun invoke(): NotificationManager = NotificationManager()
}
