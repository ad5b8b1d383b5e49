package userpreferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import datastore.edit
import com.google.gson.Gson
import com.priletia.status.data.model.Status
import e.d_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserPreferences(private val context: Context) {

    companion object {
        /**
         * These key names are persisted, so renaming one leaves values already stored under the
         * old name unread.
         */
        private val authKey = d_2.f("user-auth")
        private val nameKey = d_2.f("user-name")
        private val emailKey = d_2.f("user-email")
        private val imageKey = d_2.f("user-image")
        private val favoritesKey = d_2.f("user-favorites")
        /**
         * Unlike the keys above, this key is built directly as an Int key.
         */
        private val adsTimesKey = Preferences.Key<Int>("ads-times")
    }

    /**
     * Each flow re-reads the store for every collector and emits on every store change, even when
     * its own key is unchanged.
     */
    val authFlow: Flow<String> = AuthFlow(context.dataStore.data)
    val nameFlow: Flow<String> = NameFlow(context.dataStore.data)
    val emailFlow: Flow<String> = EmailFlow(context.dataStore.data)
    val imageFlow: Flow<String> = ImageFlow(context.dataStore.data)
    val favoritesFlow: Flow<String> = FavoritesFlow(context.dataStore.data)
    val adsTimesFlow: Flow<Int> = AdsTimesFlow(context.dataStore.data)

    /**
     * A null list is stored as the JSON text "null" rather than removing the key. The whole
     * favorites value is replaced each time.
     */
    suspend fun saveUserFavorites(favorites: List<Status>?) {
        context.dataStore.edit {
            it[favoritesKey] = Gson().toJson(favorites)
        }
    }

    //Flow Classes
    private class AuthFlow(
        private val upstreamFlow: Flow<Preferences>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // A missing key emits an empty string, so every store emission still produces a value.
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
            // Collectors must treat an empty string as no saved favorites before parsing it as
            // JSON.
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
            // A missing count reads as 0.
            upstreamFlow.collect { settings: Preferences ->
                val adsTimes = settings[adsTimesKey] ?: 0
                collector.emit(adsTimes)
            }
        }
    }
}
