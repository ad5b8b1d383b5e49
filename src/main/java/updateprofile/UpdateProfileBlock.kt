/*
 * Suspend function object that runs one name update with the captured name and auth header. The
 * scope argument is unused.
 */
package updateprofile

import kotlinx.coroutines.CoroutineScope

/** The name update, launched in the model's scope; its outcome goes to updateResult or updateError. */
class UpdateProfileBlock(
    private val viewModel: UpdateProfileViewModel,
    private val name: String,
    private val authHeader: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateProfile(name, authHeader)
    }
}
