package app.repository

import com.priletia.status.data.api.Resource

suspend fun CategoriesRepository.get(): Resource<List<Category>> {
    // Takes no page argument, unlike the status lists, and yields List<Category>.
    return execute { categoriesApi.get() }
}
