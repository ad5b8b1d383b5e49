package listeners;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog2.LanguageSheetDialog;

import com.priletia.status.App;
import com.priletia.status.ui.settings.SettingsFragment;

import kotlin.Unit;

import userpreferences.AppPreferences;

/**
 * Click on a screen's back control (also named listener.BackButtonListener); kind, set by the
 * constructor used, selects what it does: a fragment goes back as the system back key does, an
 * activity finishes, and the settings screen's language row opens the language sheet.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BackButtonListener(Fragment fragment) {
        kind = 0;
        this.target = fragment;
    }

    public BackButtonListener(Activity activity) {
        kind = 1;
        this.target = activity;
    }

    public BackButtonListener(SettingsFragment fragment) {
        kind = 2;
        this.target = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // Pops the navigation back stack, or finishes the activity when nothing is left.
                ((Fragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                ((Activity) target).finish();
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                new LanguageSheetDialog(language -> {
                    FragmentActivity activity = fragment.getActivity();
                    // The fragment may be gone by the time a language is picked.
                    if (activity == null) {
                        return Unit.INSTANCE;
                    }
                    // The sheet gives LanguageSheetDialog.ENGLISH or 1 for Arabic; the setting
                    // stores 0 for Arabic and 1 for English.
                    int stored = language == LanguageSheetDialog.ENGLISH ? 1 : 0;
                    AppPreferences.HOLDER.get(activity).prefs.edit().putInt(AppPreferences.LANGUAGE_KEY, stored).apply();
                    // The filter titles and the screens are made again in the new language.
                    App.Companion.getInstance().initFilters();
                    activity.recreate();
                    return Unit.INSTANCE;
                }).show(fragment.getChildFragmentManager(), "language");
            }
        }
    }
}
