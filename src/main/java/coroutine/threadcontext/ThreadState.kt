/*
 * values and elements are parallel arrays of the given size: slot i of values belongs to
 * elements[i]. index counts the slots filled so far.
 */
package coroutine.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// The thread context elements of a context with two or more of them, and the value each one
// replaced on this thread: CollectThreadElements fills slot after slot, and restoreThreadContext
// hands the values back in reverse order.
internal class ThreadState(@JvmField val context: CoroutineContext, size: Int) {
    @JvmField
    val values = arrayOfNulls<Any?>(size)

    @JvmField
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)

    // The next free slot.
    @JvmField
    var index = 0
}
