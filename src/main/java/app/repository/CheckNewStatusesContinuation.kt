/*
 * Asks the search API whether statuses newer than lastStatusId exist, returning a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.NewResults

suspend fun StatusesRepository.checkIfNewStatusesAvailable(lastStatusId: String): Resource<NewResults> {
    return execute { searchApi.checkNewStatuses(lastStatusId) }
}
