/*
 * One observer class for three profile-screen sources, told apart by kind. The value is cast
 * according to kind, so each instance must observe a source of the matching type.
 */
package updateprofile

import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.priletia.status.data.api.Resource
import com.priletia.status.ui.account.update.UpdateProfileFragment
import databinding.FragmentUpdateProfileBinding
import extensions.handleFailure

/**
 * The profile screen's observers; [kind] 0 is the stored name, 1 the stored image, 2 a failed
 * name update.
 */
class ProfileStateObserver(private val fragment: UpdateProfileFragment, private val kind: Int) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        val binding = fragment.binding as FragmentUpdateProfileBinding
        // Every kind above 1 takes the failure branch and expects a Resource.Failure.
        when (kind) {
            // A null name clears the field.
            0 -> binding.txtName.setText(value as String?)
            // The stored image is a file name on the server; nothing stored leaves the placeholder.
            1 -> if (!(value as String?).isNullOrEmpty()) {
                // Example: a stored "me.png" is loaded from IMAGE_URL followed by "me.png".
                // Glide.with(fragment) ties the load to the fragment's lifecycle.
                Glide.with(fragment).load(IMAGE_URL + value).into(binding.imgProfile)
            }
            else -> fragment.handleFailure(value as Resource.Failure, { fragment.submitUpdate() }, null)
        }
    }

    companion object {
        const val IMAGE_URL = "https://api.pixaroo.example/uploads/"
    }
}
