/*
 * Suspend function object that runs one password update with the captured passwords and auth
 * header. The scope argument goes unused.
 */
package updatepassword

import kotlinx.coroutines.CoroutineScope

/** The password update, launched in the model's scope; its outcome goes to updateResult. */
class UpdatePasswordBlock(
    private val viewModel: UpdatePasswordViewModel,
    private val oldPassword: String,
    private val newPassword: String,
    private val authHeader: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updatePassword(oldPassword, newPassword, authHeader)
    }
}
