/*
 * Keeps the signed-in user's token, name, email and image, a JSON list of favorite statuses and an
 * ad counter in the preferences DataStore reached through the context. Each write is a suspend
 * method that runs one edit transaction. Each read is a private Flow class that collects the
 * store's whole data and maps every snapshot to one key. A missing key becomes an empty string, or
 * 0 for the counter. No de-duplication is applied, so a change to any key makes every collected
 * flow emit again, even when its own key is unchanged. A SharedPreferences file holds flags
 * outside the store.
 */
package userpreferences

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.google.gson.Gson
import com.priletia.status.data.model.Status
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import userpreferences.userDataStore as dataStore

class UserPreferences(val context: Context) {

    companion object {
        private val authKey = stringPreferencesKey("user-auth")
        private val nameKey = stringPreferencesKey("user-name")
        private val emailKey = stringPreferencesKey("user-email")
        private val imageKey = stringPreferencesKey("user-image")
        private val favoritesKey = stringPreferencesKey("user-favorites")
        /**
         * Unlike the keys above, this key holds an Int.
         */
        private val adsTimesKey = intPreferencesKey("ads-times")

        /**
         * Returns a new instance on every call rather than a cached one.
         */
        fun get(context: Context) = UserPreferences(context)
    }

    /**
     * Flows are cold: they read nothing until collected, and two collectors of one flow mean two
     * collections of the store's data.
     */
    val authFlow: Flow<String> = AuthFlow(context.dataStore.data)
    val nameFlow: Flow<String> = NameFlow(context.dataStore.data)
    val emailFlow: Flow<String> = EmailFlow(context.dataStore.data)
    val imageFlow: Flow<String> = ImageFlow(context.dataStore.data)
    val favoritesFlow: Flow<String> = FavoritesFlow(context.dataStore.data)
    val adsTimesFlow: Flow<Int> = AdsTimesFlow(context.dataStore.data)

    // The same flows under the names the profile screen reads.
    @JvmField val userName: Flow<String> = nameFlow
    @JvmField val userEmail: Flow<String> = emailFlow
    @JvmField val userImage: Flow<String> = imageFlow

    /**
     * Plain flags kept beside the store, such as whether a one-time hint was already shown.
     */
    @JvmField val preferences: SharedPreferences =
        context.getSharedPreferences("user-preferences", Context.MODE_PRIVATE)

    suspend fun saveUserFavorites(favorites: List<Status>?) {
        context.dataStore.edit {
            // A new Gson is built on each save. Gson writes a null list as the text null, so
            // passing null stores that text instead of removing the key.
            it[favoritesKey] = Gson().toJson(favorites)
        }
    }

    /**
     * Keeps the logged-in user. A null value leaves what is stored under its key, so a profile
     * update passes only what changed; log-out clears the whole store.
     */
    suspend fun saveUser(token: String?, name: String?, email: String?, image: String?) {
        context.dataStore.edit {
            // let runs only for non-null values, but an empty string still overwrites. For
            // example, saveUser(null, "new", null, null) changes the name and leaves the token,
            // email and image as they were.
            token?.let { value -> it[authKey] = value }
            name?.let { value -> it[nameKey] = value }
            email?.let { value -> it[emailKey] = value }
            image?.let { value -> it[imageKey] = value }
        }
    }

    /**
     * Stores the interstitial-ad action counter as given.
     */
    suspend fun setAdsTimes(times: Int) {
        context.dataStore.edit {
            // This overwrites the count instead of adding to it, so a caller that counts up must
            // read adsTimesFlow first.
            it[adsTimesKey] = times
        }
    }

    //Flow Classes
    private class AuthFlow(
        private val upstreamFlow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Each snapshot becomes exactly one emission, so collectors cannot tell a missing
            // token from one saved as an empty string.
            upstreamFlow.collect { settings: Preferences ->
                val userAuth = settings[authKey] ?: ""
                collector.emit(userAuth)
            }
        }
    }

    private class NameFlow(
        private val upstreamFlow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Works the same way as AuthFlow, reading the name key instead.
            upstreamFlow.collect { settings: Preferences ->
                val userName = settings[nameKey] ?: ""
                collector.emit(userName)
            }
        }
    }

    private class EmailFlow(
        private val upstreamFlow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Works the same way as AuthFlow, reading the email key instead.
            upstreamFlow.collect { settings: Preferences ->
                val userEmail = settings[emailKey] ?: ""
                collector.emit(userEmail)
            }
        }
    }

    private class ImageFlow(
        private val upstreamFlow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Works the same way as AuthFlow, reading the image key instead.
            upstreamFlow.collect { settings: Preferences ->
                val userImage = settings[imageKey] ?: ""
                collector.emit(userImage)
            }
        }
    }

    private class FavoritesFlow(
        private val upstreamFlow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Emits the raw JSON text, and collectors must parse it into Status objects. An empty
            // string means nothing was saved, while the text null means null was saved.
            upstreamFlow.collect { settings: Preferences ->
                val favoriteStatuses = settings[favoritesKey] ?: ""
                collector.emit(favoriteStatuses)
            }
        }
    }

    private class AdsTimesFlow(
            private val upstreamFlow: Flow<Preferences>
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            // A missing counter reads as 0, the same value as a counter set to 0.
            upstreamFlow.collect { settings: Preferences ->
                val adsTimes = settings[adsTimesKey] ?: 0
                collector.emit(adsTimes)
            }
        }
    }
}
