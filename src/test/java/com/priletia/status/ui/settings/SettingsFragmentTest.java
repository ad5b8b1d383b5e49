/*
 * Checks that the settings screen's dark-mode, notification and language controls save their
 * choice and apply it to the app. open clears the preferences and the default night mode, starts
 * MainActivity through this class's own controller and selects the settings tab. screen idles the
 * main looper and returns the binding of the fragment shown now, so it must be fetched again after
 * any change that recreates the activity. close destroys that activity and resets again, so the
 * next test starts from an unset state.
 */
package com.priletia.status.ui.settings;

import static androidx.appcompat.app.AppCompatDelegate.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowInsetsControllerCompat;
import app.dialog2.LanguageSheetDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.priletia.status.*;
import databinding.FragmentSettingsBinding;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import userpreferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
  App app = (App) RuntimeEnvironment.getApplication();
  /**
   * The SharedPreferences behind AppPreferences, read directly to see what each control saved.
   */
  SharedPreferences prefs = AppPreferences.HOLDER.get(app).prefs;
  ActivityController<MainActivity> main;

  // Own controller: it follows recreations, and once destroyed no stale activity follows night mode.
  FragmentSettingsBinding open() {
    // Resetting before setup means the activity starts from empty preferences and an unspecified
    // night mode.
    reset();
    main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
    return screen();
  }

  FragmentSettingsBinding screen() {
    // Idling first lets pending recreations and fragment transactions finish, so the binding
    // belongs to the fragment on screen now.
    ShadowLooper.idleMainLooper();
    return (FragmentSettingsBinding) settings().getBinding();
  }

  SettingsFragment settings() {
    return (SettingsFragment) AppStartTest.shown(main.get());
  }

  boolean lightBars() {
    // True when the status bar is set to light mode: expected in day mode and not in night mode.
    return new WindowInsetsControllerCompat(main.get().getWindow(), main.get().getWindow().getDecorView()).isAppearanceLightStatusBars();
  }

  @After
  public void close() {
    main.pause().stop().destroy();
    reset();
  }

  // setDefaultNightMode refuses MODE_NIGHT_UNSPECIFIED, the app's starting state.
  void reset() {
    // commit writes synchronously, so the next open already reads the cleared values.
    prefs.edit().clear().commit();
    ReflectionHelpers.setStaticField(AppCompatDelegate.class, "sDefaultNightMode", MODE_NIGHT_UNSPECIFIED);
  }

  @Test
  @Config(qualifiers = "night")
  public void darkModeSwitchSavesAndAppliesTheMode() {
    FragmentSettingsBinding b = open();
    assertTrue(b.swtDarkMode.isChecked());
    b.swtDarkMode.performClick();
    assertFalse(prefs.getBoolean(AppPreferences.NIGHT_MODE_KEY, true));
    assertEquals(MODE_NIGHT_NO, getDefaultNightMode());
    b = screen();
    assertFalse(b.swtDarkMode.isChecked());
    assertTrue(lightBars());
    b.swtDarkMode.performClick();
    assertTrue(prefs.getBoolean(AppPreferences.NIGHT_MODE_KEY, false));
    assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
    assertTrue(screen().swtDarkMode.isChecked());
    assertFalse(lightBars());
  }

  @Test
  public void notificationsSwitchUnsubscribesAndSubscribesTheTopic() throws Exception {
    FragmentSettingsBinding b = open();
    // The switch starts on. Each click saves the flag and must queue an unsubscribe ("U!") or
    // subscribe ("S!") entry for the English topic at the end of the queue, which is polled
    // because it is written later.
    assertTrue(b.swtNotification.isChecked());
    b.swtNotification.performClick();
    assertFalse(prefs.getBoolean(AppPreferences.NOTIFICATION_KEY, true));
    AppStartTest.waitFor(() -> topicQueue().endsWith("U!priletia_general_en,"));
    b.swtNotification.performClick();
    assertTrue(prefs.getBoolean(AppPreferences.NOTIFICATION_KEY, false));
    AppStartTest.waitFor(() -> topicQueue().endsWith("S!priletia_general_en,"));
  }

  // FirebaseMessaging's queued topic operations, under the context it first started with in this JVM.
  String topicQueue() {
    return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.android.gms.appid", Context.MODE_MULTI_PROCESS).getString("topic_operation_queue", "");
  }

  @Test
  public void languageSheetSavesAppliesAndRecreates() {
    assertEquals("English", open().lblLanguage.getText().toString());
    // For each language, choosing its row in the sheet saves its index (0 for Arabic, 1 for
    // English), updates the label, replaces the fragment through a recreation, and switches the
    // locale, the first filter's title and the app's topic. shown is taken before the click so
    // that assertNotSame can prove the fragment was replaced.
    String[] labels = {"Arabic", "English"}, alls = {"الكل", "All"}, tags = {"ar", "en"};
    int[] rows = {R.id.arabicContainer, R.id.englishContainer};
    for (int i = 0; i < 2; i++) {
      SettingsFragment shown = settings();
      screen().languageContainer.performClick();
      ShadowLooper.idleMainLooper();
      LanguageSheetDialog sheet = (LanguageSheetDialog) shown.getChildFragmentManager().findFragmentByTag("language");
      assertTrue(sheet.getDialog().isShowing());
      sheet.sheetView.findViewById(rows[i]).performClick();
      assertEquals(i, prefs.getInt(AppPreferences.LANGUAGE_KEY, -1));
      assertEquals(labels[i], screen().lblLanguage.getText().toString());
      assertNotSame(shown, settings());
      assertEquals(tags[i], main.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
      assertEquals(alls[i], app.getFilters().get(0).getTitle());
      assertEquals("priletia_general_" + tags[i], app.getTopic());
    }
  }
}
