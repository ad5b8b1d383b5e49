/*
 * Fetches one page of statuses from searchApi, returned as a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse

suspend fun StatusesRepository.get(page: Int): Resource<StatusesResponse> {
    return execute { searchApi.get(page) }
}
