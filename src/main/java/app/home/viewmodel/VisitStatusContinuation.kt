/*
 * Records a visit to the given status id through the view model's repository.
 */
package app.home.viewmodel

class VisitStatusContinuation(
    private val viewModel: HomeViewModel,
    private val statusId: Int
) {

    suspend fun invoke() {
        viewModel.repository.visit(statusId)
    }
}
