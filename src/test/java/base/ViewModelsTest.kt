/*
 * Drives each view model and the factory against the server that serve() prepares before every
 * test, reading results through LiveData, DataStore flows and direct GETs. The repositories are
 * built once per test instance from one ApiClient, so every model here works on the same server
 * state. Background work is awaited with until, which pumps the main looper between checks, while
 * suspend calls are wrapped in runBlocking. token() logs in first, so tests that need a bearer
 * header depend on that login succeeding.
 */
package base

import androidx.lifecycle.ViewModel
import api.CategoriesApi
import app.account.AccountViewModel
import app.browse.BrowseViewModel
import app.feed.FeedViewModel
import app.home.viewmodel.HomeViewModel
import app.repository.*
import app.shared.SharedViewModel
import app.ui.ViewModelFactory
import auth.AuthViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.ApiClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import ui.status.add.upload
import updatepassword.UpdatePasswordViewModel
import updateprofile.UpdateProfileViewModel
import userpreferences.UserPreferences
import viewmodel.CategoriesViewModel
import viewmodel.StatusesViewModel

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val api = ApiClient.getInstance(app)
    private val prefs = UserPreferences(app)
    private val statuses = StatusesRepository(api.searchApi, api.statusesApi)
    private val auth = AuthRepository(api.authApi, prefs)
    private val demoEmail = "demo@pixaroo.example"
    /**
     * Logs in with the fixed demo credentials and returns the token; the !! fails the test if the
     * server returns a user without one.
     */
    private fun token() = runBlocking { auth.login(demoEmail, "secret123") }.value().user.token!!
    /**
     * Reads only the current first value of the ads counter from DataStore.
     */
    private fun ads() = runBlocking { prefs.adsTimesFlow.first() }

    /**
     * Polls check up to 500 times, idling the main looper and sleeping 10 ms between tries so
     * values posted from other threads get delivered; after about five seconds without success the
     * test fails.
     */
    private fun until(check: () -> Boolean) {
        repeat(500) { if (check()) return; ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        fail()
    }

    @Before
    fun start() = serve()

    @Test
    fun homeLoadsPagesChecksNewerAndLikes() {
        val home = HomeViewModel(statuses)
        // Page 0 is expected to be refused with code 422, so valid pages start at 1.
        home.loadStatuses(false, 0)
        until { home.errorLiveData.value?.errorCode == 422 }
        home.loadStatuses(false, 1)
        until { home.loadingLiveData.value == false }
        // Page 1 should lead with status 30 and hold 12 items.
        assertEquals(listOf(30, 12), home.statusesLiveData.value!!.let { listOf(it[0].id, it.size) })
        // With the first argument true, page 1 is expected to lead with status 27 instead of 30.
        home.loadStatuses(true, 1)
        until { home.statusesLiveData.value!![0].id == 27 }
        // An id below the newest (27) reports newer statuses, and the newest id (30) reports none.
        home.checkNewStatuses("27")
        until { home.newStatusesLiveData.value == true }
        home.checkNewStatuses("30")
        until { home.newStatusesLiveData.value == false }
        home.likeStatus(30)
        // The like is checked on the server itself: status 30's likes must reach 37 in the raw
        // JSON list.
        until { Regex("\"id\":30,[^}]*\"likes\":37,") in java.net.URL("https://api.pixaroo.example/api/statuses").readText() }
    }

    @Test
    fun adCounterAdvancesAndResets() {
        val home = HomeViewModel(statuses)
        // With a current count of 2, updateState is expected to store 3.
        home.updateState(prefs, 2)
        until { ads() == 3 }
        home.setAdsTimes(prefs, -1)
        until { ads() == -1 }
    }

    @Test
    fun logInSavesTheUser() {
        val vm = AuthViewModel(auth)
        // The suspend login fills viewState, and its user then feeds the other login overload,
        // which stores the user and runs the callback.
        runBlocking { vm.login(demoEmail, "secret123") }
        val user = vm.viewState.value!!.value().user
        var done = false
        vm.login(user.token, user.name, user.email) { done = true }
        until { done }
        val saved = runBlocking { listOf(prefs.authFlow.first(), prefs.nameFlow.first(), prefs.emailFlow.first()) }
        assertEquals(listOf(user.token, "Demo User", demoEmail), saved)
    }

    @Test
    fun updatesPasswordAndProfile() = runBlocking {
        val bearer = "Bearer " + token()
        val password = UpdatePasswordViewModel(auth)
        password.updatePassword("secret123", "newpass1", bearer)
        password.updateResult.value!!.value()
        val profile = UpdateProfileViewModel(auth)
        profile.updateProfile("Demo B", bearer)
        // The new name must appear both in the result and in the saved preferences.
        assertEquals(listOf("Demo B", "Demo B"), listOf(profile.updateResult.value!!.name, prefs.nameFlow.first()))
        // A bad bearer token is expected to surface as a 401 in updateError rather than as a
        // thrown exception.
        profile.updateProfile("X", "Bearer no")
        assertEquals(401, profile.updateError.value!!.errorCode)
    }

    @Test
    fun uploadsAStatus() = runBlocking {
        val feed = FeedViewModel(statuses)
        // upload takes the token as the request body along with the image and caption; the server
        // names the first upload status-upload-1.png, which should then top page 1.
        upload(feed, token().toRequestBody(), image("new.png"), "Fresh")
        feed.flow.value!!.value()
        assertEquals("status-upload-1.png", statuses.get(1).value().statuses[0].image)
    }

    @Test
    fun factoryCreatesEachModelAndRefusesOthers() {
        val categories = CategoriesRepository(api.retrofit.create(CategoriesApi::class.java))
        // Each model class is paired with the repository its constructor takes, and assertSame
        // proves the factory hands that very instance to the model.
        mapOf(AuthViewModel::class to auth, AccountViewModel::class to auth,
            UpdatePasswordViewModel::class to auth, UpdateProfileViewModel::class to auth,
            HomeViewModel::class to statuses, StatusesViewModel::class to statuses,
            BrowseViewModel::class to statuses, FeedViewModel::class to statuses,
            CategoriesViewModel::class to categories, SharedViewModel::class to Repository()
        ).forEach { (cls, repo) -> assertSame(repo, ViewModelFactory(repo).create(cls.java).repository) }
        // A ViewModel class the factory doesn't know must be refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { ViewModelFactory(auth).create(Other::class.java) }
    }

    /**
     * Serves only as an unknown ViewModel type for the refusal check.
     */
    class Other : ViewModel()
}
