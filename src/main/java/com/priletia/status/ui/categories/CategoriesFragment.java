/*
 * Shows a searchable list of categories loaded over the network. createBinding, createRepository
 * and getViewModelClass supply the view, the data source and the view model type to the base
 * fragment. setupViews ties them together: it watches the loaded categories and the request state,
 * starts the load in the view model's coroutine scope, and passes each edit of the search box to
 * the list adapter's filter.
 */
package com.priletia.status.ui.categories;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.CategoriesRepository;
import base.Repository;
import app.ui.FilterableListAdapter;
import app.ui.observers.FragmentResourceObserver;

import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;

import api.CategoriesApi;

import databinding.CategoriesBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import loading.CategoryLoadObserver;

import viewmodel.CategoriesViewModel;
import viewmodel.LoadCategoriesBlock;

import androidx.viewbinding.ViewBindings;

import network.ApiClient;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public final class CategoriesFragment extends BaseFragment<CategoriesViewModel, CategoriesBinding, Repository> {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void setupViews() {
        // Observing with the view lifecycle owner ties this observer to the fragment's view, so it
        // stops receiving updates once that view is destroyed.
        getViewModel().categories.observe(getViewLifecycleOwner(), new CategoryLoadObserver(this));
        // loads the categories in the view model's scope
        CategoriesViewModel viewModel = getViewModel();
        // The coroutine lives in the view model's scope, so it is cancelled when the view model is
        // cleared rather than when the view is destroyed; CoroutineStart.DEFAULT schedules it
        // right away.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCategoriesBlock(viewModel));
        // Request state updates go to a separate observer that is handed the fragment itself.
        getViewModel().resourceState.observe(getViewLifecycleOwner(), new FragmentResourceObserver(this));
        ((CategoriesBinding) getBinding()).txtSearch.addTextChangedListener(new TextWatcher() {
            // Runs on every edit and passes the full current text to the adapter's filter; the
            // adapter is looked up on each call rather than cached.
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BaseFragment fragment = CategoriesFragment.this;
                RecyclerView.Adapter adapter = ((CategoriesBinding) fragment.getBinding()).recyclerView.getAdapter();
                Filterable filterable;
                // Typing does nothing while the list has no adapter or its adapter is not a
                // FilterableListAdapter.
                if (adapter instanceof FilterableListAdapter) {
                    filterable = (FilterableListAdapter) adapter;
                } else {
                    filterable = null;
                }
                if (filterable != null) {
                    Filter filter = filterable.getFilter();
                    if (filter != null) {
                        // Filter.filter runs the filtering off the main thread and publishes the
                        // results back on it, so the list updates shortly after the keystroke
                        // rather than during it.
                        filter.filter(s);
                    }
                }
            }

            // Only the text after a change is needed, so the before and after hooks stay empty.
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public Button getButton() {
        // No button is supplied for this screen.
        return null;
    }

    @Override
    public Repository createRepository() {
        // Builds the CategoriesApi implementation from the Retrofit instance that ApiClient
        // returns for this context and wraps it in a CategoriesRepository.
        CategoriesApi create = ApiClient.getInstance(requireContext()).getRetrofit().create(CategoriesApi.class);
        Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(CategoryApi::class.java)");
        return new CategoriesRepository(create);
    }

    @Override
    public Class<CategoriesViewModel> getViewModelClass() {
        return CategoriesViewModel.class;
    }

    @Override
    public CategoriesBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the container only supplies layout parameters and the root
        // view is not added to it here.
        View inflate = inflater.inflate(R.layout.fragment_categories, container, false);
        // i always holds the ID currently being looked up, so a failed lookup names the first
        // missing view; for example, a layout without txtSearch ends with i set to R.id.txtSearch.
        int i = R.id.header_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.header_container);
        if (constraintLayout != null) {
            i = R.id.progressBarContainer;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.progressBarContainer);
            if (constraintLayout2 != null) {
                i = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recyclerView);
                if (recyclerView != null) {
                    i = R.id.textView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.textView);
                    if (textView != null) {
                        i = R.id.txtSearch;
                        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.txtSearch);
                        if (editText != null) {
                            // The root cast requires the layout's top element to be a
                            // ConstraintLayout.
                            return new CategoriesBinding((ConstraintLayout) inflate, constraintLayout, constraintLayout2, recyclerView, textView, editText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
