package flow

import cc.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class AbstractFlow<T> : Flow<T> {
    /**
     * Final so subclasses cannot skip the wrapping; they implement collectSafely and receive only
     * the wrapped collector.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        // Wrap the collector for this coroutine and release it once collection ends
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.q()
        }
    }

    protected abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
