/*
 * Only the search action id triggers fragment.search(). The key event is never read, so the match
 * rests on actionId alone, and returning true marks the action as consumed.
 */
package viewmodel

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.priletia.status.ui.search.SearchFragment

/**
 * The search key of the keyboard in the search box runs the search; other actions are left to
 * the box.
 */
class SearchEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        fragment.search()
        return true
    }
}
