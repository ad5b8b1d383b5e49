/*
 * Gives the search screen's code typed access to its five required views. It inflates
 * fragment_search through inflate or wraps an existing view through bind. bind looks the views up
 * in a fixed order and fails on the first one missing. That means a successfully built binding
 * always has every field non-null. getRoot returns the LinearLayout that the screen installs as
 * its content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priletia.status.R;

/**
 * The views of the search screen (layout fragment_search): the search box, its back icon, the
 * results grid, the no-results note and the progress shown while a page loads.
 */
public final class SearchBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imgSearch;
    public final EditText txtSearch;
    public final RecyclerView recyclerView;
    public final View notContentContainer;
    public final View progressBarContainer;

    private SearchBinding(LinearLayout rootView, ImageView imgSearch, EditText txtSearch,
            RecyclerView recyclerView, View notContentContainer, View progressBarContainer) {
        this.rootView = rootView;
        this.imgSearch = imgSearch;
        this.txtSearch = txtSearch;
        this.recyclerView = recyclerView;
        this.notContentContainer = notContentContainer;
        this.progressBarContainer = progressBarContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates fragment_search, regardless of what the caller wants. Attaching is done by
     * hand after inflating detached, so the returned root is the screen itself and not the parent.
     */
    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout's root, which bind
        // casts to LinearLayout. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws a NullPointerException naming the first view the layout lacks. */
    public static SearchBinding bind(View rootView) {
        // Lookups run in the order imgSearch, txtSearch, recyclerView, notContentContainer,
        // progressBarContainer, each only after the previous one succeeds. id is updated before
        // each lookup, so the exception below names the first missing one. For example, if the
        // first three are found but notContentContainer is not, the message names
        // notContentContainer.
        int id = R.id.imgSearch;
        ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
        if (imgSearch != null) {
            id = R.id.txtSearch;
            EditText txtSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtSearch != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.notContentContainer;
                    View notContentContainer = ViewBindings.findChildViewById(rootView, id);
                    if (notContentContainer != null) {
                        id = R.id.progressBarContainer;
                        View progressBarContainer = ViewBindings.findChildViewById(rootView, id);
                        if (progressBarContainer != null) {
                            // The root must be a LinearLayout. Any other root type throws
                            // ClassCastException here, even when all five views exist.
                            return new SearchBinding((LinearLayout) rootView, imgSearch, txtSearch,
                                    recyclerView, notContentContainer, progressBarContainer);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
