/*
 * Sends a like for the given status id through the view model's repository.
 */
package app.home.viewmodel

class LikeStatusContinuation(
    private val viewModel: HomeViewModel,
    private val statusId: Int
) {

    suspend fun invoke() {
        viewModel.repository.like(statusId)
    }
}
