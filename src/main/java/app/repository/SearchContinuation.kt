package app.repository

import com.priletia.status.data.api.Resource

suspend fun StatusesRepository.search(query: String, page: Int): Resource<List<Status>> {
    // query and page reach searchApi unchanged; an empty query is not filtered out.
    return execute { searchApi.search(query, page) }
}
