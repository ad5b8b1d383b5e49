package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import app.settings.AppSettings;
import app.util.InstanceHolder;

import com.priletia.status.App;

import java.util.Locale;

import o0.f0_2;

public class LocaleActivity extends f.h_2 {
    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied before super, so the attached context resolves resources in the
        // saved language.
        w4.a_2.g(newBase, "newBase");
        w4.a_2.g(newBase, "context");
        InstanceHolder settingsHolder = AppSettings.holder;
        if (((AppSettings) settingsHolder.getInstance(newBase)).isLanguageSet()) {
            Locale locale = new Locale(((AppSettings) settingsHolder.getInstance(newBase)).getLanguage());
            // This also changes the process-wide default locale used for formatting.
            Locale.setDefault(locale);
            // Works on a copy, so the original context's configuration is left untouched.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(locale);
            newBase = newBase.createConfigurationContext(configuration);
            w4.a_2.f(newBase, "context.createConfigurationContext(config)");
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstanceHolder settingsHolder = AppSettings.holder;
        if (((AppSettings) settingsHolder.getInstance(this)).isThemeSet()) {
            // Passes true for light themes. The saved theme wins; otherwise the app's current
            // theme decides.
            new f0_2(getWindow(), getWindow().getDecorView()).a.a(!((AppSettings) settingsHolder.getInstance(this)).isDarkTheme());
        } else {
            new f0_2(getWindow(), getWindow().getDecorView()).a.a(!App.Companion.getInstance().isDarkTheme());
        }
    }
}
