/*
 * Base RecyclerView adapter whose subclasses supply the rows through getItems() and the holders
 * through createItemHolder. The count and every bind read getItems() afresh, so it must return the
 * list currently shown, filtered or not. Filtering itself is left to subclasses.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class FilterableListAdapter<T> extends RecyclerView.Adapter implements Filterable {

    public abstract FilterableListAdapter<T>.ItemHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract List<T> getItems();

    public abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View view) {
            super(view);
        }

        public abstract void bind(T item, int position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast assumes every holder was produced by createItemHolder.
        ItemHolder holder = (ItemHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(getItems().get(position), position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return this.createItemHolder(parent, viewType);
    }
}
