/*
 * Small extension helpers that screens call for view visibility, toasts, hiding the soft keyboard
 * and showing a failed request's dialog. JvmName makes Java callers reach them as static methods
 * of ViewUtils, with the receiver passed as the first argument.
 */
@file:JvmName("ViewUtils")

package extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dialog.MaterialAlertDialog
import com.priletia.status.R
import com.priletia.status.data.api.Resource
import java.net.HttpURLConnection

/** Shown while [visible], gone otherwise. */
fun View.setVisible(visible: Boolean) {
    // GONE, unlike INVISIBLE, also frees the view's space in the layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    // Uses the receiving Context. Toast duration is the short preset unless a caller passes
    // another.
    Toast.makeText(this, message, duration).show()
}

/** An error stays on screen longer than a plain message. */
fun Context.showErrorToast(message: String) {
    showToast(message, Toast.LENGTH_LONG)
}

fun Activity.hideKeyboard() {
    // When no view has focus, a new view built on this activity stands in, so there is always a
    // view to take a window token from.
    val view = currentFocus ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Tells the user why a request failed: no connection, or the server's answer. Retry is offered
 * only when [retryAction] is given; dismissing runs [dismissAction].
 */
fun Fragment.handleFailure(
    failure: Resource.Failure,
    retryAction: (() -> Unit)?,
    dismissAction: (() -> Unit)?
) {
    // The cases are tried in order. A network error wins whatever the code is. Code 401
    // (HTTP_UNAUTHORIZED) gets its own message, and every other code, for example 500, gets the
    // generic one.
    val message = when {
        failure.isNetworkError -> getString(R.string.network_error_message)
        failure.errorCode == HttpURLConnection.HTTP_UNAUTHORIZED -> getString(R.string.unauthorized_error_message)
        else -> getString(R.string.request_failed_message)
    }
    // requireContext throws if the fragment is not attached to a context, so this must run while
    // the fragment is attached.
    MaterialAlertDialog(requireContext()).apply {
        setMessage(message)
        if (retryAction != null) setPositiveButton(getString(R.string.retry)) { _, _ -> retryAction() }
        // The dismiss button is always present and closes the dialog before running dismissAction,
        // which may be null.
        setNegativeButton(getString(R.string.dismiss)) { dialog, _ ->
            dialog.dismiss()
            dismissAction?.invoke()
        }
    }.show()
}
