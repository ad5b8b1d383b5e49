package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The count and binding both call getItems() each time, so it must return the current list.
 */
public abstract class FilterableListAdapter<T> extends RecyclerView.e_2 implements Filterable {

    public abstract FilterableListAdapter<T>.ItemHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract List<T> getItems();

    public abstract class ItemHolder extends RecyclerView.a0_2 {

        public ItemHolder(View view) {
            super(view);
        }

        public abstract void bind(T item, int position);
    }

    @Override
    public int a() {
        return getItems().size();
    }

    @Override
    public void d(RecyclerView.a0_2 viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        w4.a_2.g(holder, "holder");
        // position must lie within getItems(); otherwise get throws.
        holder.bind(getItems().get(position), position);
    }


    @Override
    public RecyclerView.a0_2 f(ViewGroup parent, int viewType) {
        w4.a_2.g(parent, "parent");
        // View types are passed through unchanged.
        return this.createItemHolder(parent, viewType);
    }
}
