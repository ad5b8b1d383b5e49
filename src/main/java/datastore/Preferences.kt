/*
 * Models a set of preference entries keyed by androidx Preferences keys. Readers get them only
 * through asMap. MutablePreferences wraps the map it is given and allows set until its frozen flag
 * is raised. After that, every set throws, while reads keep working.
 */
package datastore

import androidx.datastore.preferences.core.Preferences.Key
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The preferences edit and PreferenceDataStore work on: their entries, read through [asMap].
 * (androidx's own Preferences keeps its constructor and freezing internal.)
 */
abstract class Preferences internal constructor() {
    abstract fun asMap(): Map<Key<*>, Any>
}

/**
 * Preferences that can be changed until they are [frozen], which PreferenceDataStore does once it
 * hands them to the store.
 */
class MutablePreferences(
    private val preferencesMap: MutableMap<Key<*>, Any>,
    startFrozen: Boolean
) : Preferences() {
    /**
     * AtomicBoolean, so a freeze made on one thread is seen by a set on another.
     */
    val frozen = AtomicBoolean(startFrozen)

    /**
     * An unmodifiable view of the live map, not a copy: later sets show through it, and writes
     * through it throw UnsupportedOperationException.
     */
    override fun asMap(): Map<Key<*>, Any> = Collections.unmodifiableMap(preferencesMap)

    operator fun <T : Any> set(key: Key<T>, value: T) {
        // check throws IllegalStateException once frozen. Until then, set writes straight into the
        // map passed to the constructor, replacing any earlier value for the same key.
        check(!frozen.get()) { "Do not mutate preferences once returned to DataStore." }
        preferencesMap[key] = value
    }
}
