package userpreferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The one store of the logged-in user, favourites and the ads counter (UserPreferences reads it as
 * dataStore).
 */
val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(name = "user")
