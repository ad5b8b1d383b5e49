/*
 * Checked-change listener for the dark mode switch: it writes the new state under NIGHT_MODE_KEY
 * and then asks the App to apply night mode.
 */
package settingsmodel;

import android.widget.CompoundButton;

import com.priletia.status.App;
import com.priletia.status.ui.settings.SettingsFragment;

import userpreferences.AppPreferences;

/**
 * The settings' dark mode switch: saves the choice, then applies it to the whole app (the
 * activities are recreated in the chosen mode).
 */
public final class DarkModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public DarkModeToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply() updates the in-memory preferences at once and the disk later. Storing the key
        // also makes isNightModeSet true, so the device's mode is no longer followed.
        AppPreferences.HOLDER.get(fragment.requireContext()).prefs.edit().putBoolean(AppPreferences.NIGHT_MODE_KEY, isChecked).apply();
        App.Companion.getInstance().applyNightMode();
    }
}
