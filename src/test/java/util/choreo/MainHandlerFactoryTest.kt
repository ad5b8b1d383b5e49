/*
 * Checks that createHandler's flag decides whether messages sent through a main-looper handler
 * come out marked asynchronous.
 */
package util.choreo

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainHandlerFactoryTest {
    @Test
    fun asyncHandlerSendsAsynchronousMessages() {
        val async = createHandler(Looper.getMainLooper(), true)
        val asyncMessage = async.obtainMessage(1)
        async.sendMessage(asyncMessage)
        // Android sets the flag while an async handler enqueues, so it is checked after
        // sendMessage.
        assertTrue(asyncMessage.isAsynchronous)

        val plain = createHandler(Looper.getMainLooper(), false)
        val plainMessage = plain.obtainMessage(1)
        plain.sendMessage(plainMessage)
        assertFalse(plainMessage.isAsynchronous)
    }
}
