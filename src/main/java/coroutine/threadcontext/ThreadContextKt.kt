/*
 * Installs and later undoes a coroutine context's thread context elements. updateThreadContext
 * returns a marker when there are none, the single element's old value when there is one, or a
 * ThreadState when there are several. That result must be handed back to restoreThreadContext,
 * which dispatches on its form.
 */
package coroutine.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val NO_THREAD_ELEMENTS = ThreadElementsMarker("NO_THREAD_ELEMENTS")

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) {
        return
    } else if (oldState is ThreadState) {
        // Restores in reverse install order, so the last element applied is undone first.
        for (j in oldState.elements.indices.reversed()) {
            oldState.elements[j]!!.restoreThreadContext(context, oldState.values[j])
        }
    } else {
        val element =
            context.fold<ThreadContextElement<*>?>(null, FindThreadElement) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState skips the counting fold.
    var countOrElement =
        oldState ?: context.fold<Any?>(0, CountThreadElements)!!

    // For example, two elements fold to the count 2, giving a ThreadState with two slots.
    return if (countOrElement == 0) {
        NO_THREAD_ELEMENTS
    } else if (countOrElement is Int) {
        context.fold(ThreadState(context, countOrElement as Int), CollectThreadElements)
    } else {
        (countOrElement as ThreadContextElement<*>).updateThreadContext(context)
    }
}
