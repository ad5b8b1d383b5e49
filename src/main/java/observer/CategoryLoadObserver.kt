/*
 * Observer that hands the category the server loaded to the statuses fragment, which stores it and
 * shows its name in the header.
 */
package observer

import androidx.lifecycle.Observer
import com.priletia.status.data.model.Category
import com.priletia.status.ui.status.StatusesFragment

/**
 * The category as the server lists it: it becomes the statuses screen's category and its name
 * the screen's header.
 */
class CategoryLoadObserver(private val fragment: StatusesFragment) : Observer<Category> {

    override fun onChanged(value: Category) {
        fragment.category = value
        fragment.binding.lblHeader.text = value.name
    }
}
