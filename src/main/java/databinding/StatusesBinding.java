/*
 * Gives one category's statuses screen typed access to its four required views. inflate always
 * uses fragment_statuses and hands the result to bind. bind finds btnBack, lblHeader, recyclerView
 * and progressBarContainer in that order, and throws on the first one that is absent. A binding
 * that is returned therefore never has a null field, and getRoot gives the LinearLayout to install
 * as the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priletia.status.R;

/**
 * The views of one category's statuses (layout fragment_statuses): the back button, the
 * category's name, the statuses grid and the progress shown while a page loads.
 */
public final class StatusesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnBack;
    public final TextView lblHeader;
    public final RecyclerView recyclerView;
    public final View progressBarContainer;

    private StatusesBinding(LinearLayout rootView, Button btnBack, TextView lblHeader,
            RecyclerView recyclerView, View progressBarContainer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.lblHeader = lblHeader;
        this.recyclerView = recyclerView;
        this.progressBarContainer = progressBarContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and, only when asked, adds the root to parent by hand. This way bind
     * always receives the layout's own root, and parent may be null only when attachToParent is
     * false.
     */
    public static StatusesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_statuses, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws a NullPointerException naming the first view the layout lacks. */
    public static StatusesBinding bind(View rootView) {
        // id is reassigned before each lookup, so when one fails it still holds that view's id for
        // the message below. For example, if btnBack and lblHeader are found but recyclerView is
        // missing, the exception names recyclerView.
        int id = R.id.btnBack;
        Button btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.lblHeader;
            TextView lblHeader = ViewBindings.findChildViewById(rootView, id);
            if (lblHeader != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.progressBarContainer;
                    View progressBarContainer = ViewBindings.findChildViewById(rootView, id);
                    if (progressBarContainer != null) {
                        // The root is cast to LinearLayout. A layout whose root is anything else
                        // throws ClassCastException even when all four views were found.
                        return new StatusesBinding((LinearLayout) rootView, btnBack, lblHeader,
                                recyclerView, progressBarContainer);
                    }
                }
            }
        }
        // Reached whenever any lookup returns null. getResourceName turns the stored id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
