/*
 * Receives the result of the profile image picker, reads the chosen image on the IO dispatcher and
 * uploads it through UpdateProfileViewModel.updateProfileImage. The small progress bar is shown
 * before the read and hidden on every path that finishes. A failed upload goes to handleFailure
 * with no retry.
 */
package picker

import android.app.Activity
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.priletia.status.data.api.Resource
import com.priletia.status.ui.account.update.UpdateProfileFragment
import databinding.FragmentUpdateProfileBinding
import extensions.handleFailure
import extensions.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import updateprofile.UpdateProfileViewModel

/**
 * The picked profile image: read and uploaded as the multipart "image" part, with the small
 * progress bar over the image meanwhile. The stored user's new image then shows through the
 * image observer.
 */
class ImagePickResultHandler(private val fragment: UpdateProfileFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data
        // A cancelled pick or a result with no content URI does nothing, and the progress bar is
        // never shown.
        if (result.resultCode != Activity.RESULT_OK || uri == null) return
        val binding = fragment.binding as FragmentUpdateProfileBinding
        val viewModel = fragment.viewModel as UpdateProfileViewModel
        val resolver = fragment.requireContext().contentResolver
        // When the provider reports no type, JPEG is assumed. For example, "image/png" gives the
        // extension "png" and the part's file name "profile.png".
        val type = resolver.getType(uri) ?: "image/jpeg"
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: "jpg"
        binding.profileProgressBar.setVisible(true)
        // The coroutine runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed during the read or the upload.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val bytes = withContext(Dispatchers.IO) {
                // The whole image is read into memory. If openInputStream returns null, bytes is
                // null.
                resolver.openInputStream(uri)?.use { it.readBytes() }
            }
            // With nothing to read, the bar is hidden again and nothing is sent.
            if (bytes == null) {
                binding.profileProgressBar.setVisible(false)
                return@launch
            }
            val part = MultipartBody.Part.createFormData(
                "image", "profile.$extension", bytes.toRequestBody(type.toMediaType())
            )
            val upload = viewModel.updateProfileImage(part, fragment.authHeader)
            // The bar is hidden whatever the outcome. A success needs no more work here, because
            // the view model has already stored the new image name.
            binding.profileProgressBar.setVisible(false)
            if (upload is Resource.Failure) fragment.handleFailure(upload, null, null)
        }
    }
}
