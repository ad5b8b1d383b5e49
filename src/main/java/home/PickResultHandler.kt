/*
 * An ActivityResultCallback for the home screen's pick launcher. It exists as a single shared
 * instance, and its private constructor prevents any others.
 */
package home

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import logging.DebugLogger

/**
 * Receives the result of the home screen's pick launcher. Nothing on the home screen starts that
 * launcher, so a result is only logged.
 */
class PickResultHandler private constructor() : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Only the result code is logged; the returned data is ignored.
        DebugLogger.log("@@pick result ${result.resultCode}")
    }

    companion object {
        /**
         * JvmField lets Java read PickResultHandler.instance as a plain static field.
         */
        @JvmField
        val instance = PickResultHandler()
    }
}
