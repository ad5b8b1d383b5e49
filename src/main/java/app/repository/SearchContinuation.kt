/*
 * Runs a paged text search on searchApi and returns the statuses as a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse

suspend fun StatusesRepository.search(query: String, page: Int): Resource<StatusesResponse> {
    return execute { searchApi.search(query, page) }
}
