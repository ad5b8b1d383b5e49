/*
 * A no-argument function that moves focus to the login form's email field through its binding.
 */
package auth

import com.priletia.status.ui.account.auth.LoginFragment

/** A failed log-in dismissed: the user corrects the form, starting at the email. */
class LoginDismissAction(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.txtEmail.requestFocus()
    }
}
