/*
 * Guards a FlowCollector: each emit checks that collection has not ended, that the emitting
 * coroutine is active, and that its context matches the collecting one apart from the Job, and
 * only then forwards the value.
 */
package cc

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * The safe collector that flow.AbstractFlow and flow.SubscribedCollector wrap a collector in
 * (kotlinx.coroutines keeps its own SafeCollector internal). Values reach [collector] only from a
 * coroutine whose context, the Job aside, is the one collection started in, and only until [q]
 * releases it.
 */
class SafeCollector<T>(
    private val collector: FlowCollector<T>?,
    private val collectContext: CoroutineContext
) : FlowCollector<T> {
    /**
     * Volatile, so a q call from another thread is seen by the next emit.
     */
    @Volatile
    private var released = false

    override suspend fun emit(value: T) {
        check(!released) { "Flow invariant is violated: emission after the collection ended" }
        val emitContext = currentCoroutineContext()
        emitContext.ensureActive()
        // Emitting from a child job on the same dispatcher passes; switching to another dispatcher
        // with withContext fails here.
        check(emitContext.minusKey(Job) == collectContext.minusKey(Job)) {
            "Flow invariant is violated: flow was collected in $collectContext, " +
                    "but emission happened in $emitContext. Use 'flowOn' to change the context"
        }
        collector!!.emit(value)
    }

    // Releases the collector when collection ends.
    fun q() {
        released = true
    }
}
