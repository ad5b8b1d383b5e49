/*
 * Observer of the password update result: the progress bar replaces the update button while
 * loading, and a success shows a toast and finishes the activity. A failure goes to handleFailure,
 * whose retry calls submitUpdate again.
 */
package updatepassword

import androidx.lifecycle.Observer
import com.priletia.status.R
import com.priletia.status.data.api.Resource
import com.priletia.status.ui.account.password.UpdatePasswordFragment
import databinding.FragmentUpdatePasswordBinding
import extensions.handleFailure
import extensions.setVisible
import extensions.showToast
import okhttp3.ResponseBody

/**
 * The password update's outcome: progress while it runs; once done, a message and the screen
 * closes; a failure is shown with a retry.
 */
class PasswordResultObserver(private val fragment: UpdatePasswordFragment) : Observer<Resource<ResponseBody>> {

    override fun onChanged(value: Resource<ResponseBody>) {
        val binding = fragment.binding as FragmentUpdatePasswordBinding
        binding.progressBar.setVisible(value is Resource.Loading)
        // The bar and the button are never shown together, so the button cannot be pressed again
        // while a request runs.
        binding.btnUpdate.setVisible(value !is Resource.Loading)
        when (value) {
            is Resource.Success -> {
                fragment.requireContext().showToast(fragment.getString(R.string.account_password_updated))
                // Finishes the hosting activity, not just the fragment.
                fragment.requireActivity().finish()
            }
            is Resource.Failure -> fragment.handleFailure(value, { fragment.submitUpdate() }, null)
            else -> {}
        }
    }
}
