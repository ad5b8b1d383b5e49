/*
 * Makes a back button act exactly like the system back key for the fragment it was built with.
 */
package listener

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The click of a screen's back button (BaseFragment.getButton()): goes back as the system back
 * key does, popping the fragment or finishing its activity.
 */
class ActionClickListener(private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // requireActivity throws if the fragment is not attached to an activity when clicked.
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
