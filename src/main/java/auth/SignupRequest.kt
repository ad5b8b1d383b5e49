/*
 * Wraps viewModel.signup, with the name, email and password it was built with, as a suspending
 * function of a scope; the scope goes unused.
 */
package auth

import kotlinx.coroutines.CoroutineScope

/** The sign-up request, launched in the model's scope; its outcome goes to viewState. */
class SignupRequest(
    private val viewModel: AuthViewModel,
    private val name: String,
    private val email: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.signup(name, email, password)
    }
}
