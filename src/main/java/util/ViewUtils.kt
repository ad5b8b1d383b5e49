/*
 * Plain-object wrapper that forwards a message to the Context.showToast extension.
 */
package util

import android.content.Context
import extensions.showToast

/**
 * The name Kotlin callers give the toast helper of extensions (a file facade they cannot name).
 */
object ViewUtils {
    fun showToast(context: Context, message: String) = context.showToast(message)
}
