package coroutine.threadcontext

import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

// Folds to the first thread context element of the context, or null.
internal object FindThreadElement : (ThreadContextElement<*>?, Element) -> ThreadContextElement<*>? {
    override fun invoke(acc: ThreadContextElement<*>?, element: Element): ThreadContextElement<*>? {
        // Once set, acc is kept, so later elements never replace the first.
        return if (acc == null) {
            element as? ThreadContextElement<*>
        } else {
            acc
        }
    }
}
