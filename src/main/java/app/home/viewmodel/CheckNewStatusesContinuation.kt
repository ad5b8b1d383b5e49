/*
 * Asks the view model's repository whether statuses newer than the given id exist, and stores the
 * answer in result.
 */
package app.home.viewmodel

import app.repository.checkIfNewStatusesAvailable

class CheckNewStatusesContinuation(
    private val viewModel: HomeViewModel,
    private val latestId: String
) {

    suspend fun invoke() {
        viewModel.result.value = viewModel.repository.checkIfNewStatusesAvailable(
                latestId
            )
    }
}
