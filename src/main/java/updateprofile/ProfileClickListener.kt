/*
 * One click listener class shared by two views of the profile screen and switched on kind.
 */
package updateprofile

import android.content.Intent
import android.view.View
import com.priletia.status.ui.account.update.UpdateProfileFragment

/** The profile screen's clicks; [kind] 0 is the update button, 1 the profile image. */
class ProfileClickListener(private val fragment: UpdateProfileFragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Every kind other than 0 opens the image picker, not just 1.
        when (kind) {
            0 -> fragment.submitUpdate()
            // Any app that hands back an image; the result goes to ImagePickResultHandler.
            else -> fragment.imagePickerLauncher.launch(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            )
        }
    }
}
