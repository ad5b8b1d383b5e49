package auth

import android.app.Activity
import com.priletia.status.ui.account.auth.SignupFragment
import logging.DebugLogger

/** Retry of a failed sign-up: sends the form again as it now stands. */
class SignupRetryAction(private val fragment: SignupFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}

/**
 * Dismissal of a failed sign-up: handleFailure has closed the dialog and the form is shown again
 * to be corrected, so there is nothing more to undo.
 */
class SignupDismissAction(@Suppress("UNUSED_PARAMETER") fragment: SignupFragment) : () -> Unit {
    override fun invoke() {
        DebugLogger.log("@@signup failure dismissed")
    }
}

/**
 * The new user is saved: the sign-up screen closes with RESULT_OK, so the log-in screen that
 * opened it can close too and the app is shown again.
 */
class SignupSuccessCallback(private val fragment: SignupFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
