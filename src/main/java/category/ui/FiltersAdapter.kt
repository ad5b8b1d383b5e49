/*
 * Binds a fixed filter list to chip TextViews, highlights the one at selectedPosition, and reports
 * each tap with its filter and position.
 */
package category.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priletia.status.R
import com.priletia.status.data.model.Filter

/**
 * The filter chips of the home feed. The chip at selectedPosition is drawn selected; a tap hands
 * the filter and its position to onSelect, which moves the selection.
 */
class FiltersAdapter(
    private val filters: List<Filter>,
    private val onSelect: (Filter, Int) -> Unit
) : RecyclerView.Adapter<FiltersAdapter.FilterViewHolder>() {

    /**
     * Starts on the first chip; setting it redraws nothing, so chips show a new value only once
     * they are rebound.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter, parent, false) as TextView
    )

    override fun getItemCount() = filters.size

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filter = filters[position]
        holder.title.text = filter.title
        // Set on every bind, false included, because recycled holders keep the state of their last
        // chip; with selectedPosition 2, only the third chip is selected.
        holder.title.isSelected = position == selectedPosition
        holder.title.setOnClickListener { onSelect(filter, position) }
    }

    class FilterViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
