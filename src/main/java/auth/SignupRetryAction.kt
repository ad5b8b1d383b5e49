/*
 * A no-argument function that calls the sign-up fragment's submitForm again.
 */
package auth

import com.priletia.status.ui.account.auth.SignupFragment

/** Retry after a failed sign-up: the form is checked and sent again. */
class SignupRetryAction(private val fragment: SignupFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
