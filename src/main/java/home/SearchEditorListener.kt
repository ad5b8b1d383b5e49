/*
 * Lets the home search box react to the keyboard's action key by running the fragment's search.
 */
package home

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.priletia.status.ui.home.HomeFragment

/**
 * The keyboard's search key in the home search box searches, as the search button does.
 */
class SearchEditorListener(private val fragment: HomeFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Returning false for any other action leaves that action to the system's default
            // handling.
            return false
        }
        fragment.performSearch()
        // True marks the search action as handled.
        return true
    }
}
