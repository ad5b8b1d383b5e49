package app.photo.share;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.q_2 {
    public final RecyclerView.m_2 layoutManager;

    public EndlessScrollListener(RecyclerView.m_2 layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void b(RecyclerView view, int dx, int dy) {
        int visibleItemCount = layoutManager.x();
        int totalItemCount = layoutManager.I();
        // Layout managers of other kinds leave this at 0.
        int firstVisibleItemPosition = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // first visible position of each span
            int[] firstPositions = new int[staggeredLayoutManager.p];
            for (int spanIndex = 0; spanIndex < staggeredLayoutManager.p; spanIndex++) {
                StaggeredGridLayoutManager.f_2 span = staggeredLayoutManager.q[spanIndex];
                firstPositions[spanIndex] = staggeredLayoutManager.w
                        ? span.g(span.a.size() - 1, -1, false, true, false)
                        : span.g(0, span.a.size(), false, true, false);
            }
            // Only the first span's position is used, even when other spans start at different
            // positions.
            firstVisibleItemPosition = firstPositions[0];
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.U0();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.U0();
        }

        // isLoading must turn true as soon as loadMore starts; otherwise every further scroll
        // event at the end calls it again.
        if (!isLastPage() && !isLoading()) {
            // E.g. 10 visible items, first at 90, 100 in total: 100 >= 100 loads more. A negative
            // position never does, and nothing loads below the threshold.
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
