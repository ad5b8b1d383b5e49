package util.choreo

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

// Dispatcher bound to the main looper, or null when it can't be created
private val mainDispatcher =
        runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper(), true), null, false) }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the static factory exists, so no hidden constructor is needed.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
        }
        // Before API 28 the async constructor is hidden, so it is looked up reflectively
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Without that constructor, this falls back to an ordinary synchronous handler.
            return Handler(looper)
        }
        // Passing true makes every message from this handler asynchronous.
        return constructor.newInstance(looper, null, true)
    }
    return Handler(looper)
}
