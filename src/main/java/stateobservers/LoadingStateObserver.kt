/*
 * Observer of the search screen's page request that drives its progress container, paging state
 * and list footer. Loading marks the fragment as loading more. Success updates the page state and
 * footer, then clears that mark. Failure goes to handleFailure with neither a retry nor a dismiss
 * action.
 */
package stateobservers

import androidx.lifecycle.Observer
import app.ui.PaginatedListAdapter
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse
import com.priletia.status.ui.search.SearchFragment
import extensions.handleFailure
import extensions.setVisible

/**
 * The state of the search screen's page request: the progress while it runs, then the paging
 * (last page, page size, count and the loading footer) from a page found, or the failure's
 * message.
 */
class LoadingStateObserver(private val fragment: SearchFragment) : Observer<Resource<StatusesResponse>> {

    override fun onChanged(value: Resource<StatusesResponse>) {
        val binding = fragment.binding
        // The container shows only for Loading, so Success and Failure both hide it.
        binding.progressBarContainer.setVisible(value is Resource.Loading)
        when (value) {
            is Resource.Loading -> fragment.setLoadingMore(true)
            is Resource.Success -> {
                val meta = value.value.meta
                // The scroll listener stops once no pages are left (or while isLoadingMore); a new
                // search clears the flag until its first page has come.
                val lastPage = fragment.getPage() >= meta.lastPage
                fragment.setHasMorePages(!lastPage)
                fragment.setPageSize(meta.pageSize)
                // The count grows by this page's size, so an empty page leaves it unchanged.
                fragment.setTotalCount(fragment.getTotalCount() + value.value.statuses.size)
                // Assumes the list's adapter is a PaginatedListAdapter. Any other adapter makes
                // this cast throw.
                val adapter = binding.recyclerView.adapter as PaginatedListAdapter<*>
                if (!lastPage) {
                    adapter.showFooter = true
                } else if (fragment.getTotalCount() > 0) {
                    adapter.hideFooter()
                }
                fragment.setLoadingMore(false)
            }
            // isLoadingMore stays set, so scrolling asks for no further page until a new search.
            is Resource.Failure -> fragment.handleFailure(value, retryAction = null, dismissAction = null)
        }
    }
}
