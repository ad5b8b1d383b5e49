/*
 * Drives MainActivity's home screen against StandInServer and checks the feed, its filters, likes,
 * saving, sharing, the ad counter, the refresh prompt for new statuses and search. open starts the
 * activity and waits for the first page, items reads the adapter's list, tap clicks a row or a
 * view inside it and then drains the main looper, and top and favourites read the server and the
 * stored favourites. Network and coroutine work finish later, so each action is followed by a wait
 * on a condition built from these helpers. forgetFolders runs around every test so FileProvider's
 * cached roots never carry from one test to the next.
 */
package com.priletia.status.ui.home;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Intent.*;
import static com.priletia.status.AppStartTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.priletia.status.*;
import com.priletia.status.adapter.StatusesAdapter;
import com.priletia.status.data.api.response.AuthResponse;
import com.priletia.status.data.model.Status;
import java.util.concurrent.Callable;
import java.util.*;
import kotlin.coroutines.*;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import stubserver.StandInServer;
import userpreferences.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserPreferences prefs = new UserPreferences(app);
    private MainActivity activity;
    private RecyclerView feed;

    /**
     * A check that throws counts as "not yet" instead of failing the wait. This covers a null
     * adapter or an index past the end while the list is still loading, and it lets waitFor take a
     * check that never throws.
     */
    private static void until(Callable<Boolean> check) throws Exception {
        waitFor(() -> { try { return check.call(); } catch (Exception e) { return false; } });
    }

    private void open() throws Exception {
        activity = start();
        feed = activity.findViewById(R.id.statusesRecyclerView);
        // Returns only once a page is in the adapter, so callers can read row 0 straight away.
        until(() -> items().size() > 0);
    }

    private List<Status> items() {
        return ((StatusesAdapter) feed.getAdapter()).items;
    }

    /**
     * True when the list holds exactly size items and the first has the given id. For example,
     * first(12, 30) means one full page headed by status 30.
     */
    private boolean first(int size, int id) {
        return items().size() == size && items().get(0).getId() == id;
    }

    /**
     * A view of 0 clicks the whole row, and any other id clicks that child. The row must already
     * be laid out, or findViewHolderForAdapterPosition returns null. Idling the looper lets the
     * click's posted work run before the caller checks anything.
     */
    private void tap(RecyclerView list, int row, int view) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (view == 0 ? item : item.findViewById(view)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean toast(int id) {
        return activity.getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lets Java call suspend functions: the lambda receives the continuation as c, and runBlocking
     * holds this thread until the result is ready.
     */
    private Object runSuspending(kotlin.jvm.functions.Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private String favourites() throws Exception {
        // Takes only the first value the favourites flow emits and returns it as text, which
        // callers search for, for example for "\"id\":30".
        return (String) runSuspending((s, c) -> FlowKt.first(prefs.getFavoritesFlow(), c));
    }

    /**
     * Reads one field of the first status on page 1 directly from the server. The list is "" for
     * the main feed and "/most-liked" for that filter, so top("", "likes") taken before and after
     * a like should differ by exactly 1.
     */
    private int top(String list, String field) throws Exception {
        return new JSONObject(serverGet("statuses" + list + "?page=1")).getJSONArray("statuses").getJSONObject(0).getInt(field);
    }

    @Before
    @After
    public void forgetFolders() throws Exception {
        // FileProvider keeps the first test's folder; each test has its own.
        var roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static map makes the next getUriForFile build its roots again for the
        // current test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void feedFiltersAndLikes() throws Exception {
        // Reset gives the server its starting data, so the ids and page sizes expected below hold.
        StandInServer.reset();
        // A favourite with id 999 is stored before the activity starts, so the favourites filter
        // later shows it alone.
        runSuspending((s, c) -> prefs.saveUserFavorites(List.of(new Status(999, "x", true)), c));
        open();
        // Scrolling down loads a second page: 24 items with id 18 at row 12 means page 2 was
        // appended after page 1.
        feed.scrollToPosition(12);
        until(() -> items().size() == 24 && items().get(12).getId() == 18);
        // Robolectric draws no frames to end the pull's animation.
        var pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // Calling the listener the layout would call on a pull starts a reload, which must drop
        // back to one page of 12 headed by 30.
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
        until(() -> first(12, 30));
        var filters = (RecyclerView) activity.findViewById(R.id.filtersList);
        // The expected first id of the most-liked filter is read from the server instead of being
        // fixed in the test.
        int mostLiked = top("/most-liked", "id");
        // Filter rows as the checks show them: 1 is most liked, 2 is favourites alone, and 0
        // returns to all statuses.
        tap(filters, 1, 0);
        until(() -> first(12, mostLiked));
        tap(filters, 2, 0);
        until(() -> first(1, 999));
        tap(filters, 0, 0);
        until(() -> first(12, 30));
        // Liking row 0 must raise its like count on the server by one, relabel the button "Liked"
        // and add status 30 to the stored favourites.
        int likes = top("", "likes");
        tap(feed, 0, R.id.btnLike);
        until(() -> top("", "likes") == likes + 1);
        assertEquals("Liked", ((Button) feed.getChildAt(0).findViewById(R.id.btnLike)).getText() + "");
        until(() -> favourites().contains("\"id\":30"));
        // In a freshly opened activity, the favourites filter lists 999 ahead of 30, and pressing
        // like on 999 again removes it from favourites.
        open();
        tap(activity.findViewById(R.id.filtersList), 2, 0);
        until(() -> first(2, 999));
        tap(feed, 0, R.id.btnLike);
        until(() -> !favourites().contains("999"));
    }

    private void install(String pkg, IntentFilter filter) throws Exception {
        // Registers an activity named "Share" in pkg that answers filter. CATEGORY_DEFAULT is
        // added because implicit startActivity intents only resolve to filters that carry that
        // category.
        var name = new ComponentName(pkg, "Share");
        filter.addCategory(CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    @Test
    public void rowActionsAndAdCounter() throws Exception {
        // The ad counter starts at zero and the list of shown ads is emptied, so the final check
        // counts only this test's ads.
        runSuspending((s, c) -> prefs.setAdsTimes(0, c));
        InterstitialAd.SHOWN.clear();
        open();
        var home = (HomeFragment) shown(activity);
        int downloads = top("", "downloads");
        // With the permission granted, saving must show the success toast, add one download on the
        // server and set the fragment's state to 1.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap(feed, 0, R.id.btnSave);
        until(() -> toast(R.string.image_save_success) && top("", "downloads") == downloads + 1 && home.getState() == 1);

        // The permission is denied and a rationale is due, so saving shows a dialog. Its positive
        // button asks for the permission, and the request is answered by hand with the activity's
        // own request code, ending in the no-permission toast.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        tap(feed, 0, R.id.btnSave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        var asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        until(() -> toast(R.string.no_storage_permission_granted));

        // Tapping the image opens StatusViewerActivity with row 0's status in the "status" extra.
        // The queue is then cleared, so the loop below sees only its own intents.
        tap(feed, 0, R.id.imgStatus);
        var viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(".ui.status.StatusViewerActivity", viewer.getComponent().getShortClassName());
        assertEquals(items().get(0), viewer.getParcelableExtra("status"));
        shadowOf(activity).clearNextStartedActivities();

        // One package answers image sends and the "android" package answers ACTION_CHOOSER.
        // checkActivities(true) makes startActivity throw when nothing resolves, which is what
        // sends the second button down its failure path.
        install("com.facebook.katana", IntentFilter.create(ACTION_SEND, "image/*"));
        install("android", new IntentFilter(ACTION_CHOOSER));
        shadowOf(app).checkActivities(true);
        // buttons, states and targets line up by index. Only the first button starts its send
        // intent directly; the others start a chooser whose EXTRA_INTENT holds the send intent.
        // Every send must carry a stream Uri under the app's provider authority.
        int[] buttons = {R.id.btnFacebook, R.id.btnWhatsapp, R.id.btnShare}, states = {2, -1, 0};
        // The chooser offered when WhatsApp is missing is held to no app.
        String[] targets = {"com.facebook.katana", null, null};
        for (int i = 0; i < 3; i++) {
            tap(feed, 0, buttons[i]);
            until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            var next = shadowOf(activity).getNextStartedActivity();
            Intent send = i == 0 ? next : next.getParcelableExtra(EXTRA_INTENT);
            assertEquals(targets[i], send.getPackage());
            assertEquals("com.priletia.status.provider", send.<Uri>getParcelableExtra(EXTRA_STREAM).getAuthority());
            // Copied to a local because the lambda can only capture effectively final values, and
            // i changes on each pass.
            int state = states[i];
            until(() -> home.getState() == state);
        }
        // The second button's failure toast must have appeared, and exactly one interstitial was
        // shown over all the actions above.
        until(() -> toast(R.string.failed_to_share_on_whatsapp_message));
        assertEquals(1, InterstitialAd.SHOWN.size());
    }

    @Test
    public void newStatusesAndSearch() throws Exception {
        StandInServer.reset();
        open();
        // Logging in and uploading a one-byte image through the API adds status 31 on the server
        // while the screen is open.
        var api = network.ApiClient.getInstance(app);
        var user = (AuthResponse) runSuspending((s, c) -> api.getAuthApi().login("demo@pixaroo.example", "secret123", c));
        // A null media type sends the token as a bare body part.
        var token = RequestBody.create(user.getUser().getToken(), null);
        runSuspending((s, c) -> api.getStatusesApi().upload(token, MultipartBody.Part.createFormData("image", "n", RequestBody.create(new byte[] {1}, null)), "", c));
        // After a pause and resume, the refresh button must appear, and clicking it must bring a
        // page of 12 headed by the new status 31.
        controller.pause().resume();
        var refresh = activity.findViewById(R.id.btnRefreshContent);
        until(() -> refresh.getVisibility() == View.VISIBLE);
        refresh.performClick();
        until(() -> first(12, 31));

        // An empty search field only shows the required-search toast. With " nature ", the
        // fragment that is then shown receives the trimmed query as its "q" argument.
        var search = activity.findViewById(R.id.imgSearch);
        search.performClick();
        until(() -> toast(R.string.required_search_message));
        ((EditText) activity.findViewById(R.id.txtSearch)).setText(" nature ");
        search.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("nature", shown(activity).getArguments().getString("q"));
    }
}
