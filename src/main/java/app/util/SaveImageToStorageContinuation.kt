/*
 * Packages context, path and block as a suspending function of a scope so the save can be
 * launched; invoking it runs saveImage as an extension on that scope.
 */
package app.util

import android.content.Context
import app.photo.share.saveImage
import kotlinx.coroutines.CoroutineScope

/**
 * The block that loads the image at path and saves it to the device ([saveImage]); block is
 * handed whether it was saved.
 */
class SaveImageToStorageContinuation(
    private val context: Context,
    private val path: String,
    private val block: suspend CoroutineScope.(Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = scope.saveImage(context, path, block)
}
