/*
 * Observes the home feed's page requests. The kind chosen at construction decides whether a change
 * updates the refresh spinner or shows a failure dialog.
 */
package home

import androidx.lifecycle.Observer
import com.priletia.status.adapter.StatusesAdapter
import com.priletia.status.data.api.Resource
import com.priletia.status.ui.home.HomeFragment
import extensions.handleFailure

/**
 * The page requests of the home feed, by kind: 0 gets whether one is running, 1 gets its failure.
 */
class LoadingObserver(private val fragment: HomeFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // The pull-to-refresh circle shows while the list waits for its first page; later
                // pages show the list's footer instead.
                val adapter = fragment.binding.statusesRecyclerView.adapter as StatusesAdapter
                // Only an actual true shows the circle, so null and false both clear it. For
                // example, true with 20 items already listed gives false, and true with none gives
                // true.
                fragment.binding.swiperefresh.isRefreshing = value == true && adapter.items.isEmpty()
            }
            // Retry asks for the same page again.
            else -> fragment.handleFailure(value as Resource.Failure, { fragment.loadPage() }, null)
        }
    }
}
