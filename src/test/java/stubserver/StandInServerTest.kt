/*
 * Starts StandInServer once for the JVM and puts its store back to the seed, so uploads or likes
 * from earlier tests cannot change which status comes first. It then reads page 1 of statuses
 * through the app's own ApiClient and downloads the first status's thumbnail by its image name.
 */
package stubserver

import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

// The app's own client reaches the stand-in server under Robolectric (hosts file, TLS, trust store).
@RunWith(RobolectricTestRunner::class)
class StandInServerTest {
    @Test
    fun appClientGetsFirstPageAndThumb() = runBlocking {
        StandInServer.ensureStarted()
        StandInServer.reset()
        val page = ApiClient.getInstance(RuntimeEnvironment.getApplication()).statusesApi.get(1)
        assertEquals(listOf(30, 3, 12), listOf(page.statuses[0].id, page.meta.lastPage, page.statuses.size))
        val png = URL("https://api.pixaroo.example/uploads/thumbs/" + page.statuses[0].image).readBytes()
        // 0x89 followed by 'P' opens every PNG signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), png.copyOf(2))
    }
}
