/*
 * Skips values while the predicate returns true, then forwards the first value it rejects and
 * every later one downstream.
 */
package flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DropWhileCollector (
    val upstream: Ref.BooleanRef,
    val downstream: FlowCollector<Any?>,
    val predicate: suspend (Any?) -> Boolean
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!upstream.element) {
            val result = predicate(value)
            if (!result) {
                // Once the flag is set, the predicate is never called again; with x < 3, input 1,
                // 2, 3, 1 emits 3, 1.
                upstream.element = true
                downstream.emit(value)
            }

        } else {
            downstream.emit(value)
        }
    }
}
