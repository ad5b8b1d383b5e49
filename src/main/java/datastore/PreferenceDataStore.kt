/*
 * Passes the data flow straight through from the delegate, and runs the caller's transform inside
 * the delegate's updateData, so the frozen flag is set on the same value the delegate stores.
 */
package datastore

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow

/**
 * Wraps [DataStore] and freezes the [MutablePreferences] returned by each [updateData] transform.
 */
class PreferenceDataStore(private val delegate: DataStore<Preferences>) : DataStore<Preferences> {

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        return delegate.updateData {
            // The cast throws ClassCastException when a transform returns a Preferences that is
            // not a MutablePreferences, so every transform must build one, as edit does.
            val prefs = transform(it)
            (prefs as MutablePreferences).frozen.set(true)
            prefs
        }
    }

    override val data: Flow<Preferences>
        get() = delegate.data
}
