package app.photo.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.log.DebugLogger

suspend fun CoroutineScope.saveImage(
    context: Context,
    fileName: String,
    block: suspend CoroutineScope.(Boolean) -> Unit
) {
    try {
        // Loads the image as a bitmap into the callback target
        com.bumptech.glide.b_2.e(context).k().run {
            C(fileName)
            z(TargetImageCallback(context, block))
        }
    } catch (e: Exception) {
        DebugLogger.log("@@error while saving ${e.message}")
        withContext(dc.n_2.a) {
            block(false)
        }
    }
}

private class TargetImageCallback(
    private val context: Context,
    private val block: suspend CoroutineScope.(Boolean) -> Unit
) : l3.c_2<Bitmap>() {
    override fun g(
        resource: Bitmap,
        transition: m3.b_2<in Bitmap>?
    ) {
        // Saving runs in GlobalScope on yb.n0_2.c, so it is not cancelled with the caller's scope.
        GlobalScope.launch(yb.n0_2.c) {
            BitmapSaver.save(
                this,
                context,
                resource,
                block = { isSaved ->
                    withContext(dc.n_2.a) {
                        block(isSaved)
                    }
                }
            )
        }
    }

    /**
     * When i is called, block receives false.
     */
    override fun i(placeholder: Drawable?) {
        GlobalScope.launch(yb.n0_2.c) {
            block(false)
        }
    }
}
