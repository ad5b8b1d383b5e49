/*
 * Holds the root and five child views of fragment_categories. The public constructor takes the
 * views as given, with no lookup or check of its own, unlike a bind method that searches the
 * layout by id.
 */
package databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The views of fragment_categories; CategoriesFragment looks them up and builds this.
 */
public final class CategoriesBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout headerContainer;
    public final ConstraintLayout progressBarContainer;
    public final RecyclerView recyclerView;
    public final TextView textView;
    public final EditText txtSearch;

    public CategoriesBinding(ConstraintLayout rootView, ConstraintLayout headerContainer, ConstraintLayout progressBarContainer, RecyclerView recyclerView, TextView textView, EditText txtSearch) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.progressBarContainer = progressBarContainer;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.txtSearch = txtSearch;
    }

    @Override
    public ConstraintLayout getRoot() {
        // ViewBinding requires getRoot, which hands back the rootView passed to the constructor.
        return rootView;
    }
}
