/*
 * Marks the hosting activity RESULT_OK and finishes it; a fragment no longer attached has no
 * activity, so nothing happens.
 */
package auth

import android.app.Activity
import com.priletia.status.ui.account.auth.LoginFragment

/** Runs once the logged-in user is stored: the login screen closes with a positive result. */
class LoginSuccessCallback(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
