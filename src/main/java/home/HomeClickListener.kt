/*
 * Handles the home screen's click events. One class serves three buttons, and the kind given at
 * construction picks the action on the HomeFragment it holds.
 */
package home

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.priletia.status.R
import com.priletia.status.ui.account.auth.LoginActivity
import com.priletia.status.ui.home.HomeFragment

/**
 * The home screen's buttons, by kind: 0 the search button searches, 1 the account button opens
 * the account screen (the log-in screen when nobody is logged in), 2 the refresh button shows the
 * feed again from its first page.
 */
class HomeClickListener(private val fragment: HomeFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind other than 0 or 1 falls through to refresh.
        when (kind) {
            0 -> fragment.performSearch()
            // hasAuthToken decides between navigating inside the home screen's graph and starting
            // LoginActivity as a separate activity.
            1 -> if (fragment.hasAuthToken) {
                NavHostFragment.findNavController(fragment).navigate(R.id.navigation_account)
            } else {
                fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
            }
            else -> fragment.refresh()
        }
    }
}
