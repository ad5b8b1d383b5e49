/*
 * Fetches one page of statuses, either most-liked or regular, and publishes it to the view model's
 * statuses.
 */
package app.home.viewmodel

import app.repository.getMostLike
import app.repository.get
import com.priletia.status.data.api.Resource

class LoadStatusesContinuation(
    private val viewModel: HomeViewModel,
    private val getMostLike: Boolean,
    private val page: Int
) {

    suspend fun invoke() {
        // Observers see Loading before the request ends.
        viewModel.statuses.value = Resource.Loading
        viewModel.statuses.value = if (getMostLike) {
            viewModel.repository.getMostLike(
                    page
            )
        } else {
            viewModel.repository.get(page)
        }
    }
}
