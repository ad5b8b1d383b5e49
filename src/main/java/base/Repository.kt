/*
 * Provides execute, the shared wrapper that turns a suspending call into a Resource.
 */
package base

import com.priletia.status.data.api.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * The base of every repository. Screens with no API use it as is.
 */
open class Repository {

    /**
     * Runs a call off the main thread and wraps its outcome: the value, an HTTP error with its code
     * and body, or a network error when the server could not be reached.
     */
    suspend fun <T> execute(call: suspend () -> T): Resource<T> {
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(call())
            } catch (e: HttpException) {
                Resource.Failure(false, e.code(), e.response()?.errorBody())
            } catch (e: IOException) {
                // IOException covers unreachable servers and timeouts, so there is no code or body
                // to report.
                Resource.Failure(true, null, null)
            }
        }
    }
}
