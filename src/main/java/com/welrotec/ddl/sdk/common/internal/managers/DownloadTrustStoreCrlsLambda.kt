/*
 * Coroutine body that reads the CRL list from the CRL cache manager and passes it to the callback,
 * finishing without suspending. The create method binds a fresh copy to a new continuation, and
 * invoke runs that copy at once with a successful result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.welrotec.ddl.sdk.common.internal.managers

import java.security.cert.X509CRL
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

internal class DownloadTrustStoreCrlsLambda(
    private val callback: (crlList: List<X509CRL>) -> Unit,
    private val manager: CRLCacheManager,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var label = 0

    override fun invokeSuspend(
        result: Result<Any?>
    ): Any? {
        // This lambda never suspends, so it may only run from its initial state
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // If the coroutine was resumed with a failure, that exception is rethrown here and the
        // callback is not called.
        result.throwOnFailure()
        callback.invoke(manager.getCrlListFromCacheEntries())
        return Unit
    }

    /**
     * The scope value is ignored; only the callback and manager are carried over.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> =
        DownloadTrustStoreCrlsLambda(
            callback,
            manager,
            completion as Continuation<Any?>
        )

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>
    ): Any? =
        (create(p1, p2) as DownloadTrustStoreCrlsLambda).invokeSuspend(Result.success(Unit))
}
