/*
 * Base activity that applies a stored language preference before the activity attaches. It then
 * sets status-bar icon contrast from the stored night-mode preference, falling back to the
 * app-wide night mode when none is stored.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import userpreferences.AppPreferences;
import app.util.InstanceHolder;

import com.priletia.status.App;

import java.util.Locale;

import androidx.core.view.WindowInsetsControllerCompat;

public class LocaleActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the locale has to be applied here for the activity's
        // resources to load in that language.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newBase, "newBase");
        AppPreferences settings = AppPreferences.HOLDER.getInstance(newBase);
        if (settings.hasLanguagePreference()) {
            Locale locale = new Locale(settings.getLanguage());
            // This changes the process-wide default locale, which also affects formatting outside
            // this activity.
            Locale.setDefault(locale);
            // The copy leaves the original resources' configuration unchanged; only the new
            // context uses the locale.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(locale);
            newBase = newBase.createConfigurationContext(configuration);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newBase, "context.createConfigurationContext(config)");
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences settings = AppPreferences.HOLDER.getInstance(this);
        if (settings.isNightModeSet()) {
            // A light status-bar appearance, meaning dark icons, is requested only when night mode
            // is off.
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!settings.isNightModeEnabled());
        } else {
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!App.Companion.getInstance().isNightMode());
        }
    }
}
