/*
 * Checks App's start-up work and its effects on night mode, locale, filters and ads, writing
 * AppPreferences' SharedPreferences directly between calls. onCreate is called again after each
 * preference change because that is where the theme and filter titles are applied. The ad test
 * relies on the looper running before the ad manager exists.
 */
package com.priletia.status;

import static androidx.appcompat.app.AppCompatDelegate.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.SharedPreferences;
import androidx.core.view.WindowInsetsControllerCompat;
import app.ui.LocaleActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import userpreferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  App app = (App) RuntimeEnvironment.getApplication();
  SharedPreferences prefs = AppPreferences.HOLDER.get(app).prefs;

  @Test
  public void onCreate() {
    assertEquals("[Filter(id=1, title=All), Filter(id=3, title=Most liked), Filter(id=4, title=Favorites)]",
        app.getFilters().toString());
    assertEquals("General", app.getSystemService(NotificationManager.class).getNotificationChannel("general").getName());
    assertNotNull(FirebaseMessaging.getInstance());
    // With no stored night-mode preference, onCreate is expected to leave an unspecified mode
    // untouched.
    setDefaultNightMode(MODE_NIGHT_UNSPECIFIED);
    app.onCreate();
    assertEquals(MODE_NIGHT_UNSPECIFIED, getDefaultNightMode());
    // commit writes synchronously, so the next onCreate reads the new values.
    prefs.edit().putBoolean(AppPreferences.NIGHT_MODE_KEY, true).putInt(AppPreferences.LANGUAGE_KEY, 0).commit();
    app.onCreate();
    assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
    // Language index 0 makes the third filter's title come back localized.
    assertEquals("المفضلة", app.getFilters().get(2).getTitle());
    prefs.edit().putBoolean(AppPreferences.NIGHT_MODE_KEY, false).commit();
    app.onCreate();
    assertEquals(MODE_NIGHT_NO, getDefaultNightMode());
  }

  @Test
  public void localeActivity() {
    // Language 0 with night mode on should give an Arabic configuration and dark status-bar icons.
    prefs.edit().putInt(AppPreferences.LANGUAGE_KEY, 0).putBoolean(AppPreferences.NIGHT_MODE_KEY, true).commit();
    LocaleActivity a = Robolectric.buildActivity(LocaleActivity.class).setup().get();
    assertEquals("ar", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
    assertFalse(lightBars(a));
    prefs.edit().clear().commit();
    a = Robolectric.buildActivity(LocaleActivity.class).setup().get();
    // With cleared preferences, the bar appearance follows the app's own night-mode check.
    assertEquals(!app.isNightMode(), lightBars(a));
  }

  boolean lightBars(Activity a) {
    return new WindowInsetsControllerCompat(a.getWindow(), a.getWindow().getDecorView()).isAppearanceLightStatusBars();
  }

  @Test
  public void adShownOnceReady() {
    int[] resets = {0};
    app.setAdResetCallback(() -> { resets[0]++; return Unit.INSTANCE; });
    // The ad manager is built only after the looper runs, so it is null right after start-up.
    assertNull(app.getAdManager());
    ShadowLooper.idleMainLooper();
    // SHOWN is a static list, so its size before showing is taken as a baseline instead of
    // assuming it is empty.
    int shown = InterstitialAd.SHOWN.size();
    app.getAdManager().show(Robolectric.buildActivity(Activity.class).setup().get());
    ShadowLooper.idleMainLooper();
    assertEquals(shown + 1, InterstitialAd.SHOWN.size());
    assertEquals(app.getString(R.string.interstitial_ad_unit_id), InterstitialAd.SHOWN.get(shown).getAdUnitId());
    // Showing the ad is expected to run the reset callback exactly once.
    assertEquals(1, resets[0]);
  }
}
