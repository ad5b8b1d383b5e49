/*
 * Asks its subclass to load more items once a RecyclerView has been scrolled to its end. Each
 * scroll event, whatever its direction, reads the child count, item count and first visible
 * position from the layout manager, then calls loadMore only when the subclass reports it is
 * neither loading nor on the last page.
 */
package app.photo.share;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // This stays 0 for any other layout manager, so the end check then compares only the child
        // count with the item count.
        int firstVisibleItemPosition = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // first visible position of each span
            int[] firstPositions = staggeredLayoutManager.findFirstVisibleItemPositions(null);
            // Only the first span's position is used.
            firstVisibleItemPosition = firstPositions[0];
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }

        if (!isLastPage() && !isLoading()) {
            // Example: 10 children starting at position 40 out of 50 items gives 50 >= 50, so
            // loadMore runs. A first position of -1, meaning none is visible, or fewer items than
            // getVisibleThreshold blocks it.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= getVisibleThreshold()) {
                loadMore();
            }
        }
    }

    public abstract int getVisibleThreshold();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

    public abstract void loadMore();
}
