/*
 * Fold step for updateThreadContext: each ThreadContextElement is applied to the thread, and its
 * returned old value and the element fill slot state.index, which then advances.
 */
package coroutine.threadcontext

import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

internal object CollectThreadElements : (ThreadState, Element) -> ThreadState {
    override fun invoke(state: ThreadState, element: Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            state.values[state.index] = element.updateThreadContext(state.context)
            state.elements[state.index++] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
