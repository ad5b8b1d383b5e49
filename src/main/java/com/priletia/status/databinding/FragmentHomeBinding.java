/*
 * Holds fragment_home's root and its seven child views after a single lookup. Both inflate
 * overloads end in bind, which finds each view by id and fails at once on the first absent id. So
 * a binding never holds a null field. The one-argument inflate gives a root with no parent.
 */
package com.priletia.status.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priletia.status.R;

/**
 * The views of fragment_home, bound by hand (databinding-runtime is not served).
 */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAccount;

    @NonNull
    public final Button btnRefreshContent;

    @NonNull
    public final RecyclerView filtersList;

    @NonNull
    public final Button imgSearch;

    @NonNull
    public final RecyclerView statusesRecyclerView;

    @NonNull
    public final SwipeRefreshLayout swiperefresh;

    @NonNull
    public final EditText txtSearch;

    private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccount,
            @NonNull Button btnRefreshContent, @NonNull RecyclerView filtersList,
            @NonNull Button imgSearch, @NonNull RecyclerView statusesRecyclerView,
            @NonNull SwipeRefreshLayout swiperefresh, @NonNull EditText txtSearch) {
        this.rootView = rootView;
        this.btnAccount = btnAccount;
        this.btnRefreshContent = btnRefreshContent;
        this.filtersList = filtersList;
        this.imgSearch = imgSearch;
        this.statusesRecyclerView = statusesRecyclerView;
        this.swiperefresh = swiperefresh;
        this.txtSearch = txtSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached and then added by hand, so the parent only
        // supplies layout params. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. When a lookup breaks out of the block, the
        // message below therefore names the view that was missing.
        int id = R.id.btnAccount;
        // Each break skips the remaining lookups, and only reaching the end of the block returns a
        // binding. For example, a layout without txtSearch finds the first six views and then
        // throws, naming txtSearch.
        missingId: {
            Button btnAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnAccount == null) {
                break missingId;
            }
            id = R.id.btnRefreshContent;
            Button btnRefreshContent = ViewBindings.findChildViewById(rootView, id);
            if (btnRefreshContent == null) {
                break missingId;
            }
            id = R.id.filtersList;
            RecyclerView filtersList = ViewBindings.findChildViewById(rootView, id);
            if (filtersList == null) {
                break missingId;
            }
            id = R.id.imgSearch;
            Button imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }
            id = R.id.statusesRecyclerView;
            RecyclerView statusesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (statusesRecyclerView == null) {
                break missingId;
            }
            id = R.id.swiperefresh;
            SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
            if (swiperefresh == null) {
                break missingId;
            }
            id = R.id.txtSearch;
            EditText txtSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtSearch == null) {
                break missingId;
            }
            // The cast requires fragment_home's root to be a LinearLayout; any other root throws
            // ClassCastException here.
            return new FragmentHomeBinding((LinearLayout) rootView, btnAccount, btnRefreshContent,
                    filtersList, imgSearch, statusesRecyclerView, swiperefresh, txtSearch);
        }
        // getResourceName gives the full form package:id/name, for example
        // com.priletia.status:id/btnAccount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
