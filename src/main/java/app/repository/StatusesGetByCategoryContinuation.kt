/*
 * Fetches one page of statuses for a category id from searchApi as a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse

suspend fun StatusesRepository.getByCategory(
    categoryId: Int,
    page: Int
): Resource<StatusesResponse> {
    return execute { searchApi.getByCategory(categoryId, page) }
}
