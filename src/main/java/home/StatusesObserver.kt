/*
 * Observes the home feed. The kind chosen at construction decides whether a change delivers
 * statuses or a flag for the refresh button. Each delivered list is appended to the
 * StatusesAdapter. HomeFragment's onPageLoaded decides whether more pages follow, and the footer
 * and spinner are set to match. On a first page, the newest id is saved in the App for later
 * comparison.
 */
package home

import androidx.lifecycle.Observer
import com.priletia.status.App
import com.priletia.status.adapter.StatusesAdapter
import com.priletia.status.data.api.Resource
import com.priletia.status.data.model.Status
import com.priletia.status.ui.home.HomeFragment
import extensions.setVisible

/**
 * The home feed's answers, by kind: 0 gets the statuses to show (a page, or the favourites), 1
 * gets whether statuses newer than the feed's newest exist.
 */
class StatusesObserver(private val fragment: HomeFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val statuses = value as List<Status>
                val viewModel = fragment.viewModel
                // A page's numbers come with its response. The favourites (filter 4) come whole,
                // as one last page.
                val meta = if (viewModel.state == 4) null
                else (viewModel.statuses.value as? Resource.Success)?.value?.meta
                // onPageLoaded gets the count and the response's meta before the items are
                // appended, and its answer drives the footer below.
                val morePages = fragment.onPageLoaded(statuses.size, meta)

                val adapter = fragment.binding.statusesRecyclerView.adapter as StatusesAdapter
                // New items go after the existing ones. Lists from separate calls accumulate until
                // something clears the adapter.
                adapter.appendItems(statuses)
                // The footer shows that more is coming while pages remain.
                if (morePages && !adapter.showFooter) {
                    adapter.showFooter = true
                    // Inserted at position items.size, right after the last item, where the footer
                    // appears.
                    adapter.notifyItemInserted(adapter.items.size)
                } else if (!morePages && adapter.showFooter) {
                    adapter.hideFooter()
                }
                // Cleared on every delivered list, so the spinner stops even when the list is
                // empty.
                fragment.binding.swiperefresh.isRefreshing = false

                // The newest id of the first page is what the check for newer statuses compares
                // with on resume.
                if (fragment.isFirstPage && statuses.isNotEmpty()) {
                    // maxOf throws on an empty list, hence the isNotEmpty check. With ids 5, 9 and
                    // 7, q becomes "9".
                    App.instance().q = statuses.maxOf { it.id }.toString()
                }
            }
            else -> fragment.binding.btnRefreshContent.setVisible(value == true)
        }
    }
}
