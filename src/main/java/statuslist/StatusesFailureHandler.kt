package statuslist

import logging.DebugLogger

/** What dismissing a failed request of a category's statuses does beyond closing its dialog. */
object StatusesFailureHandler {

    // The failure dialog is already closed and the loaded statuses stay; only the dismissal is
    // logged.
    @JvmField
    val DISMISS_ACTION: () -> Unit = { DebugLogger.log("@@statuses failure dismissed") }
}
