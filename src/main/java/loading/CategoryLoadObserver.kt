/*
 * Observes the loaded categories and puts them on screen, wiring each row's tap to open that
 * category's statuses.
 */
package loading

import android.content.Intent
import androidx.lifecycle.Observer
import category.ui.CategoryAdapter
import com.priletia.status.data.model.Category
import com.priletia.status.ui.categories.CategoriesFragment
import com.priletia.status.ui.status.StatusesActivity

/**
 * Lists the loaded categories; a tap opens the category's statuses.
 */
class CategoryLoadObserver(private val fragment: CategoriesFragment) : Observer<List<Category>> {

    override fun onChanged(value: List<Category>) {
        // Every change installs a new adapter, replacing the old one and its list. The tapped
        // category travels in the Intent under the key "category".
        fragment.binding.recyclerView.adapter = CategoryAdapter(value) { category, _ ->
            fragment.startActivity(
                Intent(fragment.requireContext(), StatusesActivity::class.java).putExtra("category", category)
            )
        }
    }
}
