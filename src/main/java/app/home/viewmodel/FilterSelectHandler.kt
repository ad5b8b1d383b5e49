/*
 * Reacts to a tap in the filters list by moving the selection highlight and reloading the home
 * statuses list. It stores the filter id on the fragment's view model and redraws both the old and
 * the new position. It then clears the list adapter and resets paging. Filter 4 then republishes
 * the statuses the fragment already holds, and every other id loads a page.
 */
package app.home.viewmodel

import androidx.recyclerview.widget.RecyclerView
import app.ui.PaginatedListAdapter
import category.ui.FiltersAdapter
import com.priletia.status.data.model.Filter
import com.priletia.status.ui.home.HomeFragment

/**
 * Handles a filter being selected in the filters list.
 */
class FilterSelectHandler(
    private val filtersView: RecyclerView,
    private val fragment: HomeFragment
) : (Filter, Int) -> Unit {

    override fun invoke(filter: Filter, position: Int) {
        val lastFilterPosition = (filtersView.adapter as FiltersAdapter).selectedPosition
        // Tapping the filter that is already selected does nothing, so the list is not cleared or
        // reloaded.
        if (position != lastFilterPosition) {
            fragment.viewModel.filterId = filter.id
            (filtersView.adapter as FiltersAdapter).selectedPosition = position
            (filtersView.adapter as FiltersAdapter).notifyItemChanged(
                position,
                null
            )
            (filtersView.adapter as FiltersAdapter).notifyItemChanged(
                lastFilterPosition,
                null
            )
            when (filter.id) {
                3, 4 -> {
                    (fragment.binding.statusesRecyclerView.adapter as? PaginatedListAdapter<*>)?.clearItems()
                    fragment.resetPaging()
                    if (filter.id == 3) {
                        fragment.loadPage()
                    } else {
                        // No page is fetched for this id, so the list is refilled from the
                        // statuses the fragment already holds.
                        fragment.viewModel.statusesLiveData.value = fragment.statuses
                    }
                }
                else -> {
                    (fragment.binding.statusesRecyclerView.adapter as? PaginatedListAdapter<*>)?.clearItems()
                    fragment.resetPaging()
                    fragment.loadPage()
                }
            }
        }
    }
}
