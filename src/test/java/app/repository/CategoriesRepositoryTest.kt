/*
 * Checks that CategoriesRepository lists the server's categories, and that a connection nobody
 * answers comes back as a network failure rather than an exception.
 */
package app.repository

import api.CategoriesApi
import com.priletia.status.data.api.Resource
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import stubserver.StandInServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CategoriesRepositoryTest {
    @Before
    fun start() = StandInServer.ensureStarted()

    @Test
    fun listsAndNoServerIsNetworkError() = runBlocking {
        val retrofit = ApiClient.getInstance(RuntimeEnvironment.getApplication()).retrofit
        val names = CategoriesRepository(retrofit.create(CategoriesApi::class.java)).get().value().categories.map { it.name }
        assertEquals(listOf("Love", "Funny", "Motivation", "Friendship"), names)
        // Binding port 0 gets a free port, and use closes the socket again, so nothing is
        // listening there.
        val port = ServerSocket(0).use { it.localPort }
        // newBuilder keeps the client's other settings and changes only the base URL.
        val none = retrofit.newBuilder().baseUrl("https://127.0.0.1:$port/").build().create(CategoriesApi::class.java)
        // A refused connection becomes Failure(true, null, null): a network error with no code and
        // no body.
        assertEquals(Resource.Failure(true, null, null), CategoriesRepository(none).get())
    }
}
