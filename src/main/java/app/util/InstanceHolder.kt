/*
 * Caches one instance per application context, building it with creator on first use or when the
 * owning context changes; all access goes through the synchronized getInstance, and get is a plain
 * alias.
 */
package app.util

import android.content.Context

/**
 * Holds the one instance of a class built from a context. The instance belongs to the application
 * it was built for; a new application (a new process, or a new test) gets its own.
 */
open class InstanceHolder<T>(private val creator: (Context) -> T) {

    private var owner: Context? = null
    private var instance: T? = null

    @Synchronized
    fun getInstance(context: Context): T {
        // Before the application is attached (its attachBaseContext) there is no application
        // context yet, so the base context is the owner until then.
        val app = context.applicationContext ?: context
        val current = instance
        // Owner is compared by identity, so a call made before attach owns by the base context,
        // and the first call after attach builds a replacement.
        if (current != null && owner === app) return current
        return creator(app).also {
            owner = app
            instance = it
        }
    }

    fun get(context: Context): T = getInstance(context)
}
