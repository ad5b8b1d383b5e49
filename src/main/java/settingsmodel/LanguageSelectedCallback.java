package settingsmodel;

import app.dialog2.LanguageSheetDialog;

import com.priletia.status.App;
import com.priletia.status.ui.settings.SettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import userpreferences.AppPreferences;

/**
 * The language sheet's choice: saved, then applied to the filter titles and the screen.
 */
public final class LanguageSelectedCallback implements Function1<Integer, Unit> {
    public final SettingsFragment fragment;

    public LanguageSelectedCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Receives the sheet's index, maps it to the stored language value, saves it, rebuilds the
     * App's filters and recreates the activity.
     */
    @Override
    public Unit invoke(Integer language) {
        // The sheet gives LanguageSheetDialog.ENGLISH (0) or 1 for Arabic, while the stored value
        // is 0 for Arabic and 1 for English (AppPreferences.LANGUAGE_KEY), so it is flipped here.
        int stored = language == LanguageSheetDialog.ENGLISH ? 1 : 0;
        // Example: the sheet's English (0) is stored as 1, and getLanguage then returns "en". Once
        // the key is stored, the device language is no longer used.
        AppPreferences.HOLDER.get(fragment.requireContext()).prefs.edit().putInt(AppPreferences.LANGUAGE_KEY, stored).apply();
        App.Companion.getInstance().initFilters();
        fragment.requireActivity().recreate();
        // Function1 has to return something, and Unit.INSTANCE is Kotlin's single Unit value.
        return Unit.INSTANCE;
    }
}
