package app.repository

import com.priletia.status.data.api.Resource

suspend fun StatusesRepository.getMostLike(page: Int): Resource<List<Status>> {
    // Paged like get; only the searchApi endpoint differs.
    return execute { searchApi.getMostLike(page) }
}
