/*
 * Adds edit to any preferences DataStore: it copies the current entries into a new
 * MutablePreferences, lets the caller change that copy, then returns it as the stored value.
 */
package datastore

import androidx.datastore.core.DataStore

suspend fun DataStore<Preferences>.edit(
        transform: suspend (MutablePreferences) -> Unit
): Preferences {
    return updateData { currentPreferences ->
        val mutablePreferences = MutablePreferences(currentPreferences.asMap().toMutableMap(), false)
        // The caller changes only the copy, never currentPreferences, so a transform that throws
        // leaves the stored data untouched.
        transform(mutablePreferences)
        mutablePreferences
    }
}
