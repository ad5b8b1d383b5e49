/*
 * A no-argument function that moves focus to the sign-up form's email field through its binding.
 */
package auth

import com.priletia.status.ui.account.auth.SignupFragment

/** A failed sign-up dismissed (most often an email already taken): back to the email field. */
class SignupDismissAction(private val fragment: SignupFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.txtEmail.requestFocus()
    }
}
