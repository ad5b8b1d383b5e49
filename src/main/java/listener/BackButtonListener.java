/*
 * Click listener for the settings screen's language row. Each click builds a new callback and
 * sheet for the fragment it holds.
 */
package listener;

import android.view.View;

import app.dialog2.LanguageSheetDialog;

import com.priletia.status.ui.settings.SettingsFragment;

import settingsmodel.LanguageSelectedCallback;

/**
 * Click on the settings' language row: opens the language sheet, whose choice
 * LanguageSelectedCallback saves and applies. (Not the back buttons' listeners.BackButtonListener.)
 */
public final class BackButtonListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BackButtonListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The sheet is shown in the fragment's child manager under the tag "language". A new sheet
        // is made on every click.
        new LanguageSheetDialog(new LanguageSelectedCallback(fragment)).show(fragment.getChildFragmentManager(), "language");
    }
}
