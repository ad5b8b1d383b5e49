/*
 * Saves the image at the given path on the IO dispatcher and reports success to a callback on the
 * main thread. The save continuation is given a SaveImageCollector. The collector switches to
 * Dispatchers.Main and runs SaveImageCallbackContinuation, which passes the saved flag to the
 * callback. Because of this, the callback may update UI.
 */
package app.home.viewmodel

import android.content.Context
import app.util.SaveImageToStorageContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageContinuation(
    private val context: Context,
    private val path: String,
    private val callback: (Boolean) -> Unit
) {

    suspend fun invoke() {
        // invoke suspends until the block run on the IO dispatcher completes.
        withContext(
            Dispatchers.IO,
            SaveImageToStorageContinuation(
                context,
                path,
                SaveImageCollector(callback)
            )
        )
    }

    /**
     * Receives the save result and hands it to the callback on the main thread.
     */
    class SaveImageCollector(private val callback: (Boolean) -> Unit) :
        suspend (CoroutineScope, Boolean) -> Unit {

        override suspend fun invoke(scope: CoroutineScope, saved: Boolean) {
            withContext(Dispatchers.Main, SaveImageCallbackContinuation(callback, saved))
        }

        class SaveImageCallbackContinuation(
            private val callback: (Boolean) -> Unit,
            private val saved: Boolean
        ) : suspend (CoroutineScope) -> Unit {

            override suspend fun invoke(scope: CoroutineScope) {
                callback(saved)
            }
        }
    }
}
