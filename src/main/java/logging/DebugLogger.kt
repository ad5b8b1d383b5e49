/*
 * Sends debug messages to Timber, which passes them on to any planted trees.
 */
package logging

import timber.log.Timber

/**
 * Debug messages, through Timber.
 */
object DebugLogger {
    fun log(message: String) {
        Timber.d(message)
    }
}
