/*
 * Tests FilterableListAdapter through FruitAdapter, which keeps the full list and the filtered
 * list it shows. The base adapter takes its count and its bound items from getItems. getFilter's
 * Filter matches by prefix on a worker thread, then publishResults swaps the list shown and
 * notifies. The test filters, pumps the main looper until publishing runs, then checks the count
 * and a binding.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterableListAdapterTest {

    static class FruitAdapter extends FilterableListAdapter<String> {
        final List<String> all = Arrays.asList("apple", "apricot", "banana");
        /**
         * Starts as the full list, so the count is 3 before any filter runs; publishResults
         * replaces it.
         */
        List<String> shown = all;

        @Override
        public FilterableListAdapter<String>.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // ItemHolder is an inner class, so it is created on the adapter instance.
            return new ItemHolder(new TextView(parent.getContext())) {
                @Override
                public void bind(String item, int position) {
                    ((TextView) itemView).setText(item);
                }
            };
        }

        @Override
        public List<String> getItems() {
            // The base adapter reads both its count and the item for each position from here.
            return shown;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence query) {
                    List<String> matches = new ArrayList<>();
                    for (String fruit : all) {
                        // Prefix match: an empty query matches every fruit.
                        if (fruit.startsWith(query.toString())) {
                            matches.add(fruit);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence query, FilterResults results) {
                    // Runs on the main thread, so shown is only replaced there, before the notify.
                    shown = (List<String>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    @Test
    public void countAndBindingFollowTheFilteredList() throws InterruptedException {
        FruitAdapter adapter = new FruitAdapter();
        assertEquals(3, adapter.getItemCount());

        AtomicBoolean done = new AtomicBoolean();
        // The listener flips done once the results are published.
        adapter.getFilter().filter("ap", count -> done.set(true));
        // The filter runs on its own thread and publishes on the main looper.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            // idle runs the queued main-looper tasks, among them publishResults.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // "ap" leaves apple and apricot.
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 of the filtered list is apricot.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("apricot", ((TextView) holder.itemView).getText().toString());
    }
}
