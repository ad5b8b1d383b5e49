/*
 * Loads an image through Glide as a bitmap and hands it to BitmapSaver, reporting the outcome to a
 * caller-supplied block. saveImage starts the load, and TargetImageCallback receives the bitmap
 * and runs the save on the IO dispatcher. It then switches to Main to pass the saved flag to
 * block, and block receives false if starting the load throws.
 */
package app.photo.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.DebugLogger

suspend fun CoroutineScope.saveImage(
    context: Context,
    fileName: String,
    block: suspend CoroutineScope.(Boolean) -> Unit
) {
    try {
        // Loads the image as a bitmap into the callback target
        com.bumptech.glide.Glide.with(context).asBitmap().run {
            load(fileName)
            into(TargetImageCallback(context, block))
        }
    } catch (e: Exception) {
        // Only exceptions thrown while building or starting the request are caught here; anything
        // that happens after the bitmap arrives does not pass through this handler.
        DebugLogger.log("@@error while saving ${e.message}")
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            block(false)
        }
    }
}

private class TargetImageCallback(
    private val context: Context,
    private val block: suspend CoroutineScope.(Boolean) -> Unit
) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
    ) {
        // Saving runs in GlobalScope on Dispatchers.IO, so the caller's scope does not cancel it.
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            BitmapSaver.save(
                this,
                context,
                resource,
                block = { isSaved ->
                    withContext(kotlinx.coroutines.Dispatchers.Main) {
                        block(isSaved)
                    }
                }
            )
        }
    }

    /**
     * When i is called, block receives false.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Here block runs on the IO dispatcher, whereas onResourceReady switches to Main before
        // calling it.
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            block(false)
        }
    }
}
