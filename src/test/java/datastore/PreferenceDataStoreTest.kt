/*
 * Checks that PreferenceDataStore stores the result of each edit as a frozen copy. The stored
 * value is the same object edit returns, writing to it throws IllegalStateException, and a later
 * edit leaves it unchanged. MemoryStore keeps its state in a MutableStateFlow and replaces it with
 * whatever the transform returns.
 */
package datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class PreferenceDataStoreTest {
    // An in-memory store that keeps whatever each update returns.
    private class MemoryStore : DataStore<Preferences> {
        override val data = MutableStateFlow<Preferences>(MutablePreferences(mutableMapOf(), true))

        override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
            val updated = transform(data.value)
            data.value = updated
            return updated
        }
    }

    private val name = stringPreferencesKey("name")

    @Test
    fun editStoresAnEditedCopyThatPreferenceDataStoreFreezes() = runBlocking {
        val memory = MemoryStore()
        val store = PreferenceDataStore(memory)

        val first = store.edit { it[name] = "Ann" }
        assertEquals(mapOf(Pair(name, "Ann")), first.asMap())
        assertSame(first, memory.data.value)
        assertThrows(IllegalStateException::class.java) { (first as MutablePreferences)[name] = "Bob" }

        // first still reads "Ann" afterwards, so the second edit worked on a copy and not on the
        // stored object.
        val second = store.edit { it[name] = "Bob" }
        assertEquals("Bob", second.asMap()[name])
        assertEquals("Ann", first.asMap()[name])

        // Without the wrapper, the stored result stays mutable.
        val unfrozen = memory.edit { it[name] = "Cy" } as MutablePreferences
        unfrozen[name] = "Dee"
        assertEquals("Dee", memory.data.value.asMap()[name])
    }
}
