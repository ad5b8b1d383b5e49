package categories

import logging.DebugLogger

/** What dismissing a failed categories request does beyond closing its dialog. */
object CategoriesFailureHandler {

    // The failure dialog is already closed and the list stays as it was; only the dismissal is
    // logged.
    @JvmField
    val DISMISS_ACTION: () -> Unit = { DebugLogger.log("@@categories failure dismissed") }
}
