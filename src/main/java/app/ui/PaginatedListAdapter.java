/*
 * Base RecyclerView adapter for paged lists. It holds a mutable item list and, while showFooter is
 * true, one extra row after the last item showing a loading layout. getItemViewType returns 0 for
 * that footer and 1 for every other row, so createItemHolder always receives 1. appendItems,
 * clearItems and hideFooter change the list or footer and send the matching notification. Callers
 * set showFooter directly.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priletia.status.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class PaginatedListAdapter<T> extends RecyclerView.Adapter {
    public boolean showFooter;
    public Context context;
    /**
     * Stored by reference and changed in place by appendItems and clearItems, so it must be a
     * mutable list.
     */
    public List<T> items;

    public abstract PaginatedListAdapter<T>.ItemHolder createItemHolder(ViewGroup parent, int viewType);

    public PaginatedListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View view) {
            super(view);
        }

        /**
         * The no-op defaults let the footer holder pass through both bind paths without errors.
         */
        public void bind(T item, int position) {}

        public void bindPayload(T item, int position) {}
    }

    public final class LoadingHolder extends PaginatedListAdapter<T>.ItemHolder {
        public LoadingHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with the footer shown give 11 rows.
        return this.items.size() + (showFooter ? 1 : 0);
    }

    // View type 0 is the loading footer shown after the last item.
    @Override
    public int getItemViewType(int position) {
        // With 10 items and the footer shown, position 10 gets type 0 and positions 0 to 9 get
        // type 1.
        return (showFooter && position == items.size()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The footer sits at index items.size(), so it is skipped; every other position binds its
        // item.
        if (position != items.size()) {
            T item = this.items.get(position);
            holder.bind(item, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        ItemHolder holder = (ItemHolder) viewHolder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // Empty payloads trigger a full bind. bindPayload then still runs below for any position
        // inside the list.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        // This check keeps the footer position out of bindPayload.
        if (!items.isEmpty() && position < this.items.size()) {
            T item = items.get(position);
            holder.bindPayload(item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_pagination_loading, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…n_loading, parent, false)");
            holder = new LoadingHolder(view);
        } else {
            holder = this.createItemHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    public final void appendItems(List<? extends T> list) {
        // The new items go in before the footer when it is shown. For example, 10 items with the
        // footer plus 5 new ones pass 10 and 5.
        int oldCount = this.items.size();
        this.items.addAll(list);
        int newCount = this.items.size();

        notifyItemRangeInserted(oldCount, newCount - oldCount);
    }

    public final void clearItems() {
        this.items.clear();
        // A new first page then comes in at the top, not above a footer left from the last list.
        this.showFooter = false;
        // Every row is gone, so a full refresh is sent rather than a range removal.
        notifyDataSetChanged();
    }

    public final void hideFooter() {
        this.showFooter = false;
        int itemCount = this.items.size();
        // Removes the row at index items.size(), where the footer was. For example, with 10 items
        // row 10 is removed, so call this only while the footer is shown.
        notifyItemRangeRemoved(itemCount, 1);
    }

}
