/*
 * A no-argument function that calls the login fragment's submitForm again.
 */
package auth

import com.priletia.status.ui.account.auth.LoginFragment

/** Retry after a failed log-in: the form is checked and sent again. */
class LoginRetryAction(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
