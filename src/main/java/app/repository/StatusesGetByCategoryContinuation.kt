package app.repository

import com.priletia.status.data.api.Resource

suspend fun StatusesRepository.getByCategory(
    categoryId: Int,
    page: Int
): Resource<List<Status>> {
    // categoryId comes before page, as searchApi.getByCategory expects.
    return execute { searchApi.getByCategory(categoryId, page) }
}
