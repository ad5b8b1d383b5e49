/*
 * Drives the search, categories, category statuses and status viewer screens end to end against
 * StandInServer, using the helpers imported from AppStartTest. Server state is read back through
 * serverGet, and tests that change likes, visits or the page size call StandInServer.reset so
 * counts start from a known point. Lists are paged by scrolling past the end and waiting for the
 * adapter count to grow. The viewer test also turns the shadow network off to see which image URL
 * is chosen.
 */
package com.priletia.status.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.R.id.glide_custom_view_target_tag
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.priletia.status.AppStartTest.*
import com.priletia.status.R
import com.priletia.status.data.model.Category
import com.priletia.status.data.model.Status
import com.priletia.status.ui.categories.CategoriesFragment
import com.priletia.status.ui.search.SearchFragment
import com.priletia.status.ui.status.StatusViewerActivity
import com.priletia.status.ui.status.StatusesActivity
import com.priletia.status.ui.status.StatusesFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer
import userpreferences.AppPreferences
import userpreferences.UserPreferences

@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Fetches pages 1 to 6 of the status list and returns the given field of the status with that
     * id; first throws if the id isn't on those pages.
     */
    private fun count(id: Int, key: String) = (1..6).flatMap { JsonParser.parseString(serverGet("statuses?page=$it")).asJsonObject["statuses"].asJsonArray }
        .map { it.asJsonObject }.first { it["id"].asInt == id }[key].asInt

    /**
     * Reads a view from the row bound at that position; the !! fails if that row isn't laid out,
     * so only rows on screen can be used.
     */
    private fun RecyclerView.row(position: Int, id: Int): View = findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun searchFromHomePagesResultsLikesAndReportsNoContent() {
        StandInServer.reset()
        val activity = start()
        val box = activity.findViewById<EditText>(R.id.txtSearch)
        // A blank query is refused with a toast and opens no search screen.
        box.setText("  ")
        activity.findViewById<View>(R.id.imgSearch).performClick()
        assertEquals(activity.getString(R.string.required_search_message), ShadowToast.getTextOfLatestToast())
        box.setText(" E ")
        activity.findViewById<View>(R.id.imgSearch).performClick()
        ShadowLooper.idleMainLooper()
        val search = shown(activity) as SearchFragment
        val list = search.binding.recyclerView
        // 26 matches, 12 a page: the footer counts as a row until the last page has come.
        for (rows in intArrayOf(13, 25, 26)) {
            waitFor { list.adapter!!.itemCount == rows }
            list.scrollBy(0, 99999)
        }
        ShadowLooper.idleMainLooper()
        assertEquals(26, list.adapter!!.itemCount)
        // Row 25 is the last result and holds status 1, whose server-side likes must rise by one.
        val likes = count(1, "likes")
        list.row(25, R.id.btnLike).performClick()
        waitFor { count(1, "likes") == likes + 1 }
        search.binding.txtSearch.setText("xyz")
        search.binding.txtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query with no matches shows the empty-state container and empties the list.
        waitFor { search.binding.notContentContainer.visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
        search.binding.txtSearch.setText(" ")
        search.binding.txtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(activity.getString(R.string.required_search_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun categoriesNarrowAsTypedAndOpenOne() {
        val activity = start()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_categories
        ShadowLooper.idleMainLooper()
        val categories = shown(activity) as CategoriesFragment
        val list = categories.binding.recyclerView
        waitFor { list.adapter?.itemCount == 4 }
        // Mixed case narrows four categories to one, so the filter ignores case.
        categories.binding.txtSearch.setText("fRiEnD")
        waitFor { list.adapter!!.itemCount == 1 }
        // Moves the looper clock 100 ms ahead so delayed work settles before the row is tapped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StatusesActivity::class.java.name, next.component!!.className)
        assertEquals(Category(4, "Friendship"), next.getParcelableExtra<Category>("category"))
    }

    private fun statuses(category: Category) = Robolectric.buildActivity(StatusesActivity::class.java,
        Intent(app, StatusesActivity::class.java).putExtra("category", category)).setup().get()

    @Test
    fun categoryStatusesPageMarkLikesOpenAndClose() {
        StandInServer.reset()
        // The server's fields are reached by reflection through the system class loader, and
        // pageSize is lowered to 5 so a second page comes after few items; the finally block calls
        // reset again so later tests start from reset state.
        val serverClass = ClassLoader.getSystemClassLoader().loadClass("stubserver.StandInServer")
        val server = serverClass.getDeclaredField("server").apply { isAccessible = true }.get(null)
        serverClass.getDeclaredField("pageSize").apply { isAccessible = true }.setInt(server, 5)
        try {
            // Status 29 is saved as a favorite first, so its row must show the liked label.
            runBlocking { UserPreferences(app).saveUserFavorites(listOf(Status(29, "status-29.png", true))) }
            val activity = statuses(Category(1, "Love"))
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as StatusesFragment
            val list = fragment.binding.recyclerView
            assertEquals("Love", fragment.binding.lblHeader.text.toString())
            // Five statuses plus the footer make six rows.
            waitFor { list.adapter!!.itemCount == 6 }
            assertEquals(activity.getString(R.string.liked), (list.row(0, R.id.btnLike) as Button).text.toString())
            val likes = count(25, "likes")
            list.row(1, R.id.btnLike).performClick()
            waitFor { count(25, "likes") == likes + 1 }
            list.row(0, R.id.imgStatus).performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(StatusViewerActivity::class.java.name, next.component!!.className)
            assertEquals(29, next.getParcelableExtra<Status>("status")!!.id)
            list.scrollBy(0, 99999)
            // The count reaching 8 shows that scrolling appended the next page.
            waitFor { list.adapter!!.itemCount == 8 }
            fragment.binding.btnBack.performClick()
            assertTrue(activity.isFinishing)
        } finally {
            StandInServer.reset()
        }
        // An unknown category is expected to end in the request-failed dialog.
        statuses(Category(99, "Gone"))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.request_failed_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    private fun viewer() = Robolectric.buildActivity(StatusViewerActivity::class.java,
        Intent(app, StatusViewerActivity::class.java).putExtra("status", Status(5, "status-05.png"))).setup().get()

    @Test
    fun viewerShowsFullImageAndCountsVisitOnlineThumbnailOffline() {
        start()
        StandInServer.reset()
        var viewer = viewer()
        var photo = viewer.findViewById<ImageView>(R.id.photoViewer)
        // Opening the viewer online loads the full image and raises the visit count from 0 to 1.
        waitFor { photo.drawable != null && count(5, "visits") == 1 }
        assertTrue(photo.getTag(glide_custom_view_target_tag).toString().contains("/uploads/status-05.png"))
        assertEquals(0f, viewer.findViewById<View>(R.id.btnBack).rotationY)
        viewer.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(viewer.isFinishing)
        // With no active network the viewer loads the thumbnail and counts no visit, so visits
        // stay at 1.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        // Language 0 is expected to flip the back button, giving rotationY 180 instead of 0.
        AppPreferences.get(app).prefs.edit().putInt(AppPreferences.LANGUAGE_KEY, 0).commit()
        viewer = viewer()
        photo = viewer.findViewById(R.id.photoViewer)
        waitFor { photo.drawable != null }
        assertTrue(photo.getTag(glide_custom_view_target_tag).toString().contains("/uploads/thumbs/status-05.png"))
        assertEquals(1, count(5, "visits"))
        assertEquals(180f, viewer.findViewById<View>(R.id.btnBack).rotationY)
    }
}
