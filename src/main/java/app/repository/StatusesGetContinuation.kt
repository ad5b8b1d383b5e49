package app.repository

import com.priletia.status.data.api.Resource

suspend fun StatusesRepository.get(page: Int): Resource<List<Status>> {
    // Goes through searchApi, not statusesApi, even though both have type StatusesApi.
    return execute { searchApi.get(page) }
}
