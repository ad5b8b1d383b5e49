/*
 * App settings backed by SharedPreferences and reached through the HOLDER companion's instance.
 * For each setting, a contains check tells whether the user has chosen it, and a getter gives its
 * value. The has/is pairs are aliases of each other.
 */
package userpreferences

import android.content.Context
import android.content.SharedPreferences
import app.util.InstanceHolder
import java.util.Locale

/**
 * The app's own settings: language, night mode and notifications. A
 * setting counts as chosen once its key is stored; until then the app follows the device.
 */
class AppPreferences(context: Context) {

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("app-preferences", Context.MODE_PRIVATE)

    /**
     * HOLDER builds the instance from the constructor reference. The settings listeners reach it
     * with HOLDER.get(context).
     */
    companion object HOLDER : InstanceHolder<AppPreferences>(::AppPreferences) {
        /** 0 is Arabic, any other value English. */
        const val LANGUAGE_KEY = "language"
        const val NIGHT_MODE_KEY = "night-mode"
        /** Notifications are on until switched off. */
        const val NOTIFICATION_KEY = "notifications"
    }

    fun isLanguageIsChanged() = prefs.contains(LANGUAGE_KEY)

    fun hasLanguagePreference() = isLanguageIsChanged()

    /**
     * The chosen language's code, or the device's when none was chosen.
     */
    fun getLanguage(): String = when {
        // Before any choice, the device language is returned, for example "fr", even though only
        // "ar" and "en" can come from a stored value.
        !isLanguageIsChanged() -> Locale.getDefault().language
        // The default 0 is never used here, because the key is known to exist.
        prefs.getInt(LANGUAGE_KEY, 0) == 0 -> "ar"
        else -> "en"
    }

    fun isNightModeSet() = prefs.contains(NIGHT_MODE_KEY)

    fun hasDarkModePreference() = isNightModeSet()

    /**
     * Returns false when nothing is stored, so isNightModeSet tells "off" apart from "never
     * chosen".
     */
    fun isNightModeEnabled() = prefs.getBoolean(NIGHT_MODE_KEY, false)

    fun isDarkModeEnabled() = isNightModeEnabled()
}
