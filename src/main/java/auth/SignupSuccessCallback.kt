/*
 * Sets RESULT_OK on the hosting activity and finishes it; when the fragment is detached, its
 * activity is null and nothing runs.
 */
package auth

import android.app.Activity
import com.priletia.status.ui.account.auth.SignupFragment

/**
 * Runs once the new user is stored: the sign-up screen closes with a positive result, which
 * closes the login screen that opened it too.
 */
class SignupSuccessCallback(private val fragment: SignupFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
