/*
 * Fetches every category in one unpaged GET, parsed into CategoriesResponse.
 */
package api

import com.priletia.status.data.api.response.CategoriesResponse
import retrofit2.http.GET

interface CategoriesApi {
    @GET("categories")
    suspend fun get(): CategoriesResponse
}
