/*
 * Shows a list of Category rows and narrows it by a case-insensitive substring match on each name.
 * The filter builds the matching subset, publishes it into filteredCategories and refreshes the
 * whole list. The original categories list is never changed, so every query filters from the full
 * set.
 */
package category.ui

import app.ui.FilterableListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import com.priletia.status.R
import com.priletia.status.data.model.Category
import databinding.ListItemCategoryBinding
import java.util.Locale

class CategoryAdapter(
        private val categories: List<Category>,
        private val onItemClick: ((Category, Int) -> Unit)?
) : FilterableListAdapter<Category>() {

    /**
     * Holds the rows currently shown; it starts as the full list and is replaced by each published
     * filter result.
     */
    var filteredCategories = categories

    override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            CategoryViewHolder(
                    ListItemCategoryBinding.inflate(
                            LayoutInflater.from(parent.context), R.layout.list_item_category, parent, false
                    )
            )

    override fun getFilter(): Filter = object : Filter() {

        override fun performFiltering(charSequence: CharSequence?) =
                FilterResults().apply {
                    // A null or empty query restores the full original list rather than filtering.
                    values = if (charSequence == null || charSequence.isEmpty()) categories
                    else
                        categories.filter {
                            // Both sides are lowercased with Locale.ROOT, so the query "sp"
                            // matches "Sports" and "Esports".
                            it.name.toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))
                        }.toMutableList()
                }

        override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
            if (results != null) {
                filteredCategories = results.values as MutableList<Category>
                // The result may be an entirely different list, so every row is refreshed.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItems() = filteredCategories

    private inner class CategoryViewHolder(val binding: ListItemCategoryBinding) : ItemHolder(binding.root) {

        override fun bind(item: Category, position: Int) {
            binding.setCategory(item)
            // The click reports the position given at bind time, and no click handler is set when
            // onItemClick is null.
            onItemClick?.let { listener -> binding.container.setOnClickListener { listener(item, position) } }
        }
    }
}
