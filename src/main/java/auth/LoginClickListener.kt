/*
 * Forwards a tap on its view to the login fragment's submitForm, ignoring which view was tapped.
 */
package auth

import android.view.View
import com.priletia.status.ui.account.auth.LoginFragment

/** The login button: checks the form and logs in. */
class LoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.submitForm()
    }
}
