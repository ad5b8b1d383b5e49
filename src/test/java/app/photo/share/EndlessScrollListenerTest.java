/*
 * Drives EndlessScrollListener with real RecyclerViews laid out off screen, calling onScrolled
 * directly and counting loadMore calls. Listener returns its four hooks from plain fields, so each
 * case sets only what it needs. The list helper builds 20 rows of 100 px and lays the view out at
 * 300 by 500, so about five rows are visible. Scrolling to row 0 or row 19 puts the list at its
 * top or its end.
 */
package app.photo.share;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    static class Listener extends EndlessScrollListener {
        /**
         * The default threshold is 10; one case raises it to 21, above the 20 items.
         */
        int threshold = 10;
        boolean loading;
        boolean lastPage;
        /**
         * Counts loadMore calls, while the listener under test decides when to make them.
         */
        int loads;

        Listener(RecyclerView.LayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override public int getVisibleThreshold() { return threshold; }
        @Override public boolean isLoading() { return loading; }
        @Override public boolean isLastPage() { return lastPage; }
        @Override public void loadMore() { loads++; }
    }

    /** 20 rows of 100 px in a list 500 px high, scrolled to the given row. */
    private static RecyclerView list(RecyclerView.LayoutManager layoutManager, int position) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(layoutManager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // A fixed 100 px height makes the number of visible rows known: 500 / 100 = 5.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 20; }
        });
        // Only records the target position; the layout that follows places the rows around it.
        view.scrollToPosition(position);
        // With no window, RecyclerView never lays itself out; this measure and layout create the
        // visible children that the layout manager reports.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 500);
        return view;
    }

    private static int loadsAfterScroll(RecyclerView view, Listener listener) {
        listener.onScrolled(view, 0, 10);
        return listener.loads;
    }

    @Test
    public void asksForMoreOnlyAtTheEndOfTheList() {
        RecyclerView top = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()), 0);
        // At the top, rows 0 to 4 show, well short of the 20th item, so nothing is asked for.
        assertEquals(0, loadsAfterScroll(top, new Listener(top.getLayoutManager())));

        RecyclerView end = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()), 19);
        // At the end the last visible row is 19, the final item, so one load is asked for.
        assertEquals(1, loadsAfterScroll(end, new Listener(end.getLayoutManager())));

        // A staggered grid reads the first visible position of its first span.
        RecyclerView gridTop = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), 0);
        assertEquals(0, loadsAfterScroll(gridTop, new Listener(gridTop.getLayoutManager())));
        RecyclerView gridEnd = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), 19);
        assertEquals(1, loadsAfterScroll(gridEnd, new Listener(gridEnd.getLayoutManager())));
    }

    @Test
    public void asksForNothingWhileLoadingOnTheLastPageOrBelowTheThreshold() {
        RecyclerView end = list(new LinearLayoutManager(RuntimeEnvironment.getApplication()), 19);
        Listener loading = new Listener(end.getLayoutManager());
        loading.loading = true;
        Listener lastPage = new Listener(end.getLayoutManager());
        lastPage.lastPage = true;
        Listener fewItems = new Listener(end.getLayoutManager());
        // 21 exceeds the 20 items, so even at the end no load is asked for.
        fewItems.threshold = 21;
        // The same laid-out list serves all three listeners, so only each listener's own flags
        // differ.
        assertEquals(0, loadsAfterScroll(end, loading));
        assertEquals(0, loadsAfterScroll(end, lastPage));
        assertEquals(0, loadsAfterScroll(end, fewItems));
    }
}
