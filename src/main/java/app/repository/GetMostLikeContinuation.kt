/*
 * Requests one getMostLike page from searchApi and returns it as a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse

suspend fun StatusesRepository.getMostLike(page: Int): Resource<StatusesResponse> {
    return execute { searchApi.getMostLike(page) }
}
