/*
 * onSubscription wraps the current coroutine context in a SafeCollector with no downstream
 * collector and calls q on it in finally, however the body exits.
 */
package flow

import cc.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class SubscribedCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }

    suspend fun onSubscription() {
        val safeCollector = SafeCollector<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.q()
        }
    }

}
