package coroutine.threadcontext

import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

// Folds to 0 when there is no thread context element, to the element itself
// when there is exactly one, and to their count otherwise.
internal object CountThreadElements : (Any?, Element) -> Any? {
    override fun invoke(acc: Any?, element: Element): Any? {
        return if (element is ThreadContextElement<*>) {
            // An element as acc means one was already seen: 1 plus this one gives 2, and a third
            // gives 3.
            val counter = (acc as? Int) ?: 1
            if (counter == 0) element else counter + 1
        } else {
            acc
        }
    }
}
