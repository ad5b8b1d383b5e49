/*
 * Factory function named like the type it returns. It wraps an Android Handler as a coroutine
 * dispatcher and can return the dispatcher's immediate variant.
 */
package util.choreo

import android.os.Handler
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

// kotlinx-coroutines-android's dispatcher for [handler]; its constructor is internal, so it is
// made through the public factory. With invokeImmediately it runs at once when already on the
// handler's looper.
fun HandlerDispatcher(handler: Handler, name: String?, invokeImmediately: Boolean): HandlerDispatcher {
    val dispatcher = handler.asCoroutineDispatcher(name)
    return if (invokeImmediately) dispatcher.immediate else dispatcher
}
