/*
 * Tests PaginatedListAdapter's item list and the loading footer after it. NamesAdapter records
 * each full bind and payload bind. Recorder logs the change notifications the adapter sends. View
 * type 1 is an item and 0 is the footer, which binds a LoadingHolder holding a ProgressBar.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaginatedListAdapterTest {

    static class NamesAdapter extends PaginatedListAdapter<String> {
        final List<String> bound = new ArrayList<>();

        NamesAdapter(Context context) {
            // Starts from an empty mutable list that appendItems can add to.
            super(context, new ArrayList<>());
        }

        @Override
        public PaginatedListAdapter<String>.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(new TextView(parent.getContext())) {
                @Override
                public void bind(String item, int position) {
                    // Records full binds.
                    bound.add("bind " + item);
                }

                @Override
                public void bindPayload(String item, int position) {
                    // Records payload-only binds.
                    bound.add("payload " + item);
                }
            };
        }
    }

    /** Records the notifications the adapter sends. */
    static class Recorder extends RecyclerView.AdapterDataObserver {
        /**
         * Notifications in the order they arrived.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onChanged() {
            calls.add("changed");
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            calls.add("inserted " + positionStart + " " + itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            calls.add("removed " + positionStart + " " + itemCount);
        }
    }

    @Test
    public void pagesAppendAndTheLoadingFooterShowsAndHides() {
        Context context = RuntimeEnvironment.getApplication();
        NamesAdapter adapter = new NamesAdapter(context);
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);
        ViewGroup parent = new FrameLayout(context);

        // Appending notifies an insert at the old size: position 0, two items.
        adapter.appendItems(Arrays.asList("a", "b"));
        // Setting the flag directly sends no notification, as the recorder log shows.
        adapter.showFooter = true;
        // c is inserted at 2, after a and b.
        adapter.appendItems(Collections.singletonList("c"));
        // Three items and the footer after them.
        assertEquals(4, adapter.getItemCount());
        // Position 2 is c, an item; position 3 is the footer.
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));
        // View type 0 builds the footer holder.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(parent, 0);
        assertTrue(footer instanceof PaginatedListAdapter.LoadingHolder);
        assertTrue(footer.itemView instanceof ProgressBar);

        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(item, 1);
        // Binding the footer records nothing, so only "bind b" is logged.
        adapter.onBindViewHolder(footer, 3);
        assertEquals(Collections.singletonList("bind b"), adapter.bound);

        // Hiding removes the footer at position 3, the item count.
        adapter.hideFooter();
        assertEquals(3, adapter.getItemCount());
        // With the footer hidden, position 3 reports the item type.
        assertEquals(1, adapter.getItemViewType(3));
        // Clearing sends one full change, not a range removal.
        adapter.clearItems();
        assertEquals(0, adapter.getItemCount());
        assertEquals(Arrays.asList("inserted 0 2", "inserted 2 1", "removed 3 1", "changed"), recorder.calls);
    }

    @Test
    public void payloadBindsRunAfterAFullBindAndSkipTheFooter() {
        Context context = RuntimeEnvironment.getApplication();
        NamesAdapter adapter = new NamesAdapter(context);
        adapter.appendItems(Arrays.asList("a", "b"));
        adapter.showFooter = true;
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(new FrameLayout(context), 1);

        // An empty payload list gives a full bind followed by a payload bind: "bind a", then
        // "payload a".
        adapter.onBindViewHolder(item, 0, Collections.emptyList());
        // A non-empty payload gives only the payload bind, for b.
        adapter.onBindViewHolder(item, 1, Collections.singletonList("liked"));
        // Position 2 is the footer, so nothing is bound.
        adapter.onBindViewHolder(item, 2, Collections.emptyList());
        assertEquals(Arrays.asList("bind a", "payload a", "payload b"), adapter.bound);
    }
}
