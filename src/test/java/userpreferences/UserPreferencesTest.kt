/*
 * Saves a full user, then calls saveUser again with only a new name, and stores the ads count and
 * one favourite. The nulls in that second call must leave the token, email and image as they were.
 * Favourites come back as a JSON array string.
 */
package userpreferences

import androidx.datastore.preferences.core.edit
import com.priletia.status.data.model.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {
    @Test
    fun savesUserFavoritesAndAdsTimesUntilLogoutClears() = runBlocking {
        val prefs = UserPreferences(RuntimeEnvironment.getApplication())
        prefs.saveUser("t1", "Ann", "ann@x", "a.png")
        prefs.saveUser(null, "Ann B", null, null)
        prefs.setAdsTimes(2)
        prefs.saveUserFavorites(listOf(Status(3, "s.png", true)))
        val all = listOf(prefs.authFlow, prefs.nameFlow, prefs.emailFlow, prefs.imageFlow, prefs.favoritesFlow, prefs.adsTimesFlow)
        assertEquals(listOf("t1", "Ann B", "ann@x", "a.png", "[{\"id\":3,\"image\":\"s.png\",\"isLiked\":true}]", 2), all.map { it.first() })
        // Log-out clears the same store through userDataStore.
        prefs.context.userDataStore.edit { it.clear() }
        // Cleared keys must read as defaults, empty strings and 0, not null.
        assertEquals(listOf("", "", "", "", "", 0), all.map { it.first() })
    }
}
