/*
 * Checks how Repository.execute wraps a block's result: a value becomes Success, a Retrofit
 * HttpException becomes Failure with its code and body, and an IOException becomes a network
 * Failure.
 */
package base

import com.priletia.status.data.api.Resource
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.*
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class RepositoryTest {
    @Test
    fun executeWrapsValueHttpErrorAndNetworkError() = runBlocking {
        val repo = Repository()
        assertEquals(Resource.Success(7), repo.execute { 7 })
        // Response.error builds a 401 whose body is "no"; the HttpException carries both.
        val http = repo.execute<Unit> { throw HttpException(Response.error<Unit>(401, "no".toResponseBody())) }
        http as Resource.Failure
        assertEquals(listOf(false, 401, "no"), listOf(http.isNetworkError, http.errorCode, http.errorBody!!.string()))
        // An IOException maps to a network error with no code and no body.
        assertEquals(Resource.Failure(true, null, null), repo.execute<Unit> { throw IOException("down") })
    }
}
