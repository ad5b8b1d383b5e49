package auth

import com.priletia.status.ui.account.auth.LoginFragment
import logging.DebugLogger

/** Retry of a failed log-in: sends the form again as it now stands. */
class LoginRetryAction(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}

/**
 * Dismissal of a failed log-in: handleFailure has closed the dialog and the form is shown again
 * to be corrected, so there is nothing more to undo.
 */
class LoginDismissAction(@Suppress("UNUSED_PARAMETER") fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        DebugLogger.log("@@login failure dismissed")
    }
}

/** The user is saved: the log-in screen closes and the app is shown again. */
class LoginSuccessCallback(private val fragment: LoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
