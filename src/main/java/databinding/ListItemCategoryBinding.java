/*
 * Binds one category row of a list. inflate always inflates without attaching and then adds the
 * row to the parent itself, so bind sees the same detached-or-attached view either way. bind looks
 * up the two required views and fails loudly if either is absent. setCategory writes the
 * category's name into the row, so a recycled row shows whatever category was set last.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.priletia.status.R;
import com.priletia.status.data.model.Category;

/**
 * The views of list_item_category: the clickable container and the category's name, which
 * setCategory fills in.
 */
public final class ListItemCategoryBinding implements ViewBinding {
    private final View rootView;
    public final View container;
    public final TextView lblName;

    private ListItemCategoryBinding(View rootView, View container, TextView lblName) {
        this.rootView = rootView;
        this.container = container;
        this.lblName = lblName;
    }

    /**
     * Inflates the given layout (the form CategoryAdapter calls, which names list_item_category)
     * and binds its views.
     */
    public static ListItemCategoryBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the row itself rather than the parent, which
        // bind needs as its root. When attachToParent is true, parent must therefore be non-null
        // for the manual addView.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemCategoryBinding bind(View root) {
        // id always holds the last id looked up, so if container is found but lblName is not, the
        // exception names lblName. The second lookup happens only after the first succeeds.
        int id = R.id.container;
        View container = root.findViewById(id);
        if (container != null) {
            id = R.id.lblName;
            TextView lblName = root.findViewById(id);
            if (lblName != null) {
                return new ListItemCategoryBinding(root, container, lblName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /** Shows the category's name. */
    public void setCategory(Category category) {
        lblName.setText(category.getName());
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
