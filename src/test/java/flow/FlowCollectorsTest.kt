/*
 * Checks three collectors. AbstractFlow routes emissions through a collector that rejects emits
 * made from another coroutine context. DropWhileCollector drops values until the predicate first
 * fails and then passes everything. SubscribedCollector throws NullPointerException when it has no
 * downstream.
 */
package flow

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

// Under Robolectric: kotlinx's exception path looks up android.os.Build, which fails on the bare JVM
// and would then break the Robolectric tests of the same run.
@RunWith(RobolectricTestRunner::class)
class FlowCollectorsTest {
    private class Numbers(private val switchContext: Boolean) : AbstractFlow<Int>() {
        /**
         * Emits 1 and then 2, emitting the 2 from a different coroutine context when switchContext
         * is set.
         */
        override suspend fun collectSafely(collector: FlowCollector<Int>) {
            collector.emit(1)
            if (switchContext) {
                withContext(CoroutineName("elsewhere")) { collector.emit(2) }
            } else {
                collector.emit(2)
            }
        }
    }

    @Test
    fun abstractFlowCollectsThroughTheSafeCollector() = runBlocking {
        assertEquals(listOf(1, 2), Numbers(false).toList())
        // Emitting from another context breaks the flow invariant.
        val error = runCatching { Numbers(true).toList() }.exceptionOrNull()
        // The exact class is compared, so a subclass of IllegalStateException would not pass.
        assertEquals(IllegalStateException::class.java, error?.javaClass)
    }

    @Test
    fun dropWhileCollectorPassesValuesAfterTheFirstFailure() = runBlocking {
        val received = mutableListOf<Any?>()
        // Trace: 1 and 2 pass the < 3 test and are dropped. 3 fails it and flips the BooleanRef,
        // so 3, 1 and 5 all go through, even though 1 is below 3.
        val collector = DropWhileCollector(Ref.BooleanRef(), { received.add(it) }, { (it as Int) < 3 })
        for (value in listOf(1, 2, 3, 1, 5)) {
            collector.emit(value)
        }
        assertEquals(listOf<Any?>(3, 1, 5), received)
    }

    @Test
    fun subscribedCollectorThrowsWithoutADownstream() {
        val collector = SubscribedCollector<Int>()
        assertThrows(NullPointerException::class.java) { runBlocking { collector.onSubscription() } }
        assertThrows(NullPointerException::class.java) { runBlocking { collector.emit(1) } }
    }
}
