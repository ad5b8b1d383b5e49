/*
 * Observer shared by two profile-screen sources: kind 0 fills the email field, and any other kind
 * shows the profile-updated toast and ignores the value.
 */
package updateprofile

import androidx.lifecycle.Observer
import com.priletia.status.R
import com.priletia.status.ui.account.update.UpdateProfileFragment
import databinding.FragmentUpdateProfileBinding
import extensions.showToast

/** The profile screen's observers; [kind] 0 is the stored email, 1 the user after a name update. */
class ProfileValueObserver(private val fragment: UpdateProfileFragment, private val kind: Int) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // A null email clears the field.
            0 -> (fragment.binding as FragmentUpdateProfileBinding).txtEmail.setText(value as String?)
            // The new name reaches the field through the stored user.
            else -> fragment.requireContext().showToast(fragment.getString(R.string.account_profile_updated))
        }
    }
}
