/*
 * Two callbacks for a failed status upload: the retry replays the upload button's click, and the
 * dismissal only logs.
 */
package ui.status.add

import com.priletia.status.ui.status.new_.AddStatusFragment
import logging.DebugLogger

/**
 * Retry of a failed upload: the upload button's click builds the request again from the picked
 * image and caption and sends it.
 */
class AddStatusRetryAction(private val fragment: AddStatusFragment) : () -> Unit {
    override fun invoke() {
        // performClick runs the button's own click listener, so a retry takes the same path as a
        // user's tap.
        fragment.binding.btnUpload.performClick()
    }
}

/**
 * Dismissal of a failed upload: handleFailure has closed the dialog and the upload button is
 * shown again, so the picked image and caption stay for another try.
 */
class AddStatusDismissAction(@Suppress("UNUSED_PARAMETER") fragment: AddStatusFragment) : () -> Unit {
    override fun invoke() {
        DebugLogger.log("@@upload failure dismissed")
    }
}
