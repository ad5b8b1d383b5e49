/*
 * Checks updateThreadContext and restoreThreadContext. A context without thread elements yields
 * the NO_THREAD_ELEMENTS marker and leaves thread-locals alone. One element returns its previous
 * value as the state. With two elements, both values are set and then restored from the returned
 * state. asContextElement turns a ThreadLocal and a value into such an element.
 */
package coroutine.threadcontext

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.asContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ThreadContextTest {
    private val first = ThreadLocal<String>()
    private val second = ThreadLocal<String>()

    @Test
    fun noThreadElementsLeaveTheThreadAlone() {
        // CoroutineName is not a thread element, so even a non-empty context counts as having
        // none.
        val context = CoroutineName("plain")
        val state = updateThreadContext(context, null)
        assertSame(NO_THREAD_ELEMENTS, state)
        restoreThreadContext(context, state)
        assertSame(NO_THREAD_ELEMENTS, updateThreadContext(EmptyCoroutineContext, null))
    }

    @Test
    fun oneThreadElementIsSetAndRestored() {
        first.set("before")
        val context = CoroutineName("one") + first.asContextElement("inside")
        val state = updateThreadContext(context, null)
        assertEquals("inside", first.get())
        // With one element the state is that element's saved value.
        assertEquals("before", state)
        restoreThreadContext(context, state)
        assertEquals("before", first.get())
    }

    @Test
    fun twoThreadElementsAreSetAndRestored() {
        first.set("first before")
        second.set("second before")
        val context = first.asContextElement("first inside") + second.asContextElement("second inside")
        // With two elements the state's form is not checked; restoring from it must only put both
        // previous values back.
        val state = updateThreadContext(context, null)
        assertEquals("first inside", first.get())
        assertEquals("second inside", second.get())
        restoreThreadContext(context, state)
        assertEquals("first before", first.get())
        assertEquals("second before", second.get())
    }
}
