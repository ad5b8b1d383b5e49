/*
 * Runs the like, visit and download actions for a status id on statusesApi, each through the base
 * repository's execute and returning Resource<Unit>. Listing and search extensions use searchApi
 * instead.
 */
package app.repository

import api.CategoriesApi
import api.StatusesApi
import base.Repository as BaseRepository
import com.priletia.status.data.api.Resource

class StatusesRepository(
    val searchApi: StatusesApi,
    val statusesApi: StatusesApi,
    val categoriesApi: CategoriesApi? = null
) : BaseRepository() {

    suspend fun like(id: Int): Resource<Unit> {
        // The literal "PUT" is passed as a second argument alongside the id.
        return execute { statusesApi.like(id, "PUT") }
    }

    suspend fun visit(id: Int): Resource<Unit> {
        return execute { statusesApi.visit(id) }
    }

    suspend fun download(id: Int): Resource<Unit> {
        return execute { statusesApi.download(id) }
    }
}
