package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.CategoriesResponse

suspend fun CategoriesRepository.get(): Resource<CategoriesResponse> {
    // Takes no page argument, unlike the status lists, and yields the CategoriesResponse.
    return execute { categoriesApi.get() }
}
