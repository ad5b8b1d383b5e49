/*
 * Holds the helpers that the repository tests in this package share, and tests
 * StatusesRepository's paging, search, category and counter calls against the reset server.
 * Expected ids follow the server's starting data, newest first.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse
import kotlinx.coroutines.runBlocking
import network.ApiClient
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import stubserver.StandInServer
import java.net.URL

/**
 * Casts to Success, so a Failure throws ClassCastException and fails the calling test.
 */
fun <T> Resource<T>.value() = (this as Resource.Success).value
/**
 * The ids of one page's statuses, in the order the server sent them.
 */
fun Resource<StatusesResponse>.ids() = value().statuses.map { it.id }
/**
 * A one-byte multipart part named "image"; only the filename varies, since the content doesn't
 * matter here.
 */
fun image(name: String) = MultipartBody.Part.createFormData("image", name, byteArrayOf(1).toRequestBody())
/**
 * Resetting after start lets each test see the same starting data, whatever earlier tests liked or
 * uploaded.
 */
fun serve() { StandInServer.ensureStarted(); StandInServer.reset() }

@RunWith(RobolectricTestRunner::class)
class StatusesRepositoryTest {
    private val api = ApiClient.getInstance(RuntimeEnvironment.getApplication())
    private val repo = StatusesRepository(api.searchApi, api.statusesApi)

    @Before
    fun start() = serve()

    @Test
    fun lists() = runBlocking {
        val first = repo.get(1).value()
        // Page 1 starts with the newest id, 30, and holds 12 statuses; 3 pages of 12 cover all 30.
        assertEquals(listOf(30, 12, 3, 12), listOf(first.statuses[0].id, first.statuses.size, first.meta.lastPage, first.meta.pageSize))
        // Page 3 is what is left after 30 down to 7 (24 ids): ids 6 to 1.
        assertEquals(listOf(6, 5, 4, 3, 2, 1), repo.get(3).ids())
        assertEquals(listOf(27, 26, 28, 9), repo.getMostLike(1).ids().take(4))
        assertEquals(listOf(28, 6), repo.search("coffee", 1).ids())
        // Category 2 holds every fourth id from 26 down, seven in all.
        assertEquals(listOf(26, 22, 18, 14, 10, 6, 2), repo.getByCategory(2, 1).ids())
        // Three statuses are newer than id 27: 28, 29 and 30.
        assertEquals(3, repo.checkIfNewStatusesAvailable("27").value().count)
    }

    @Test
    fun likeVisitDownloadAndUpload() = runBlocking {
        listOf(repo.like(30), repo.visit(30), repo.download(30)).forEach { it.value() }
        // Reads the raw listing, whose JSON shows the like, visit and download counters that the
        // repository results don't.
        val page = URL("https://api.pixaroo.example/api/statuses").readText()
        // The page text is passed as the message, so a failed match prints the body.
        assertTrue(page, page.contains("\"id\":30,") && page.contains("\"likes\":37,\"visits\":1,\"downloads\":1"))
        // authApi.login is called directly and returns the response itself, not a Resource.
        val token = api.authApi.login("demo@pixaroo.example", "secret123").user.token!!
        repo.upload(token.toRequestBody(), image("new.png"), "Fresh").value()
        // The upload becomes the newest status, first on page 1.
        assertEquals("status-upload-1.png", repo.get(1).value().statuses[0].image)
    }
}
