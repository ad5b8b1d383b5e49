/*
 * Exposes FileHelper.savePhoto as an ordinary suspend function. It hands the caller's continuation
 * to savePhoto and returns what that returns, either Unit or the suspended marker, so the caller
 * resumes when the block finishes. The cast lets the Kotlin suspend lambda pass as savePhoto's
 * three-argument function.
 */
package app.photo.share

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The name the Kotlin callers give [FileHelper.savePhoto].
 */
object BitmapSaver {
    @Suppress("UNCHECKED_CAST")
    suspend fun save(
        scope: CoroutineScope,
        context: Context,
        bitmap: Bitmap,
        block: suspend CoroutineScope.(Boolean) -> Unit
    ): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        FileHelper.savePhoto(
            FileHelper(), scope, context, bitmap,
            block as (CoroutineScope, Boolean, Continuation<Unit>) -> Any?, continuation
        )
    }
}
