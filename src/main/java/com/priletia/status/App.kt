package com.priletia.status

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.safetynet.SafetyNetAppCheckProviderFactory
import com.google.android.gms.ads.initialization.InitializationStatus
import android.text.TextUtils
import android.view.View
import com.priletia.status.data.model.Filter
import app.photo.share.ScreenSizes
import logging.DebugLogger
import timber.log.Timber
import userpreferences.AppPreferences
import java.util.Locale

class App : Application() {

    lateinit var filters: List<Filter>
    private var language = ""

    lateinit var adConfig: InitializationStatus
    lateinit var onReady: () -> Unit

    /** Shows the interstitial ads; null until ads finish initializing. */
    var adManager: AdManager? = null

    /** Called when an interstitial ad is closed; BaseFragment sets it before showing one. */
    var adResetCallback: () -> Unit = {}

    /**
     * The newest status id the home feed knows; while it is not empty, the home screen asks on
     * resume whether newer statuses exist.
     */
    var q = ""

    /** Screen width, measured in onCreate */
    var screenWidth: Int = 0
        private set

    /**
     * Set at construction, so instance works even before onCreate; reading instance before App
     * exists throws a NullPointerException.
     */
    init {
        app = this
    }

    /**
     * Runs before onCreate; wrapping the base context makes app resource lookups use the saved
     * language, and setDefault changes the process-wide locale.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(
            if (AppPreferences.get(base).isLanguageIsChanged()) {
                val config = Configuration(base.resources.configuration)
                val locale = Locale(AppPreferences.get(base).getLanguage())
                Locale.setDefault(locale)
                config.setLocale(locale)
                base.createConfigurationContext(config)
            } else base
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (AppPreferences.get(this).isLanguageIsChanged()) {
            val locale =
                Locale(AppPreferences.get(this).getLanguage())
            Locale.setDefault(locale)
            val config: Configuration = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Applied before any activity starts; with no saved choice the system default night mode
        // is kept.
        applyNightMode()

        // API 26 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.default_notification_channel_name)
            val description = getString(R.string.channel_description)
            val channel =
                NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            channel.description = description
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Running this on every launch is harmless: an existing channel id only gets its name
            // and description updated.
            notificationManager.createNotificationChannel(channel)
        }

        // screenWidth reads 0 until this line runs.
        screenWidth = ScreenSizes.sizeProvider.getScreenSize(applicationContext).width

        Timber.plant(Timber.DebugTree())

        initFilters()

        // Must come before getInstance on the next line, which needs the default app initialized.
        FirebaseApp.initializeApp(this)
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(SafetyNetAppCheckProviderFactory.getInstance())

        // Once ads are ready, the ad manager is made and loads its first interstitial.
        onReady = { adManager = AdManager(this).apply { load() } }

        // Initialize Ads
        MobileAds.initialize(this) {
            adConfig = it
            // onReady must be assigned before ads finish initializing, or this lateinit read
            // throws.
            onReady()
        }

        registerActivityLifecycleCallbacks(OrientationLockCallbacks())
    }

    fun initFilters() {
        var context: Context = applicationContext
        // Use the language chosen in the preferences for the filter titles
        if (AppPreferences.get(context).isLanguageIsChanged()) {
            val locale = Locale(AppPreferences.get(context).getLanguage())
            Locale.setDefault(locale)
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            context = context.createConfigurationContext(config)
        }
        // Titles are resolved once here; calling initFilters again rebuilds them for the current
        // language.
        filters = listOf(
            Filter(1, context.resources.getString(R.string.all)),
            Filter(3, context.resources.getString(R.string.most_like)),
            Filter(4, context.resources.getString(R.string.favorites)),
        )
    }

    fun subscribeToGeneralTopic() {
        // Subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnSuccessListener {
            status("general", message("since updated app recently"))
        }
    }

    fun applyNightMode() {
        if (AppPreferences.get(this).isNightModeSet()) {
            if (AppPreferences.get(this).isNightModeEnabled())
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    /**
     * Any saved language other than "ar" maps to "en".
     */
    val languageTag get() = if (isArabic()) "ar" else "en"

    /** The topic of the general notifications in the app's language. */
    val topic get() = "priletia_general_$languageTag"

    /** The subscription log line's text. */
    private fun message(reason: String) = "subscribed $reason"

    /** Logs the state of the subscription to a topic. */
    private fun status(topic: String, message: String) = DebugLogger.log("##fcm $topic topic: $message")

    /** Whether the default locale (the saved language once applied) is written right to left. */
    @get:JvmName("isRtl")
    val isRTL
        get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    val isNightMode
        get() = (applicationContext.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

    fun isArabic() = AppPreferences.get(applicationContext).getLanguage() == "ar"

    companion object {
        private var app: App? = null

        /** Java callers see it as getInstance(). */
        @Synchronized
        @JvmName("getInstance")
        fun instance(): App = app!!
    }

}
