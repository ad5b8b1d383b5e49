/*
 * Wraps viewModel.login as a suspending function of a scope, so it can be launched; the scope
 * itself goes unused.
 */
package auth

import kotlinx.coroutines.CoroutineScope

/** The log-in request, launched in the model's scope; its outcome goes to viewState. */
class LoginRequest(
    private val viewModel: AuthViewModel,
    private val email: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.login(email, password)
    }
}
