/*
 * Shows the settings screen with a dark mode switch, a notification switch and a language row.
 * setupViews fills each control from the stored preferences, falling back to the app's current
 * night mode or language when nothing has been stored. Only after that does it attach the
 * listeners that react to the user's changes. createBinding inflates the layout and checks that
 * every required view exists. The screen uses a plain Repository with SharedViewModel.
 */
package com.priletia.status.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.Repository;

import com.priletia.status.App;
import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;

import userpreferences.AppPreferences;

import databinding.FragmentSettingsBinding;

import listener.BackButtonListener;

import settingsmodel.DarkModeToggleListener;
import settingsmodel.NotificationToggleListener;
import app.shared.SharedViewModel;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public final class SettingsFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Dark mode shows the stored choice when one exists and otherwise App's current night mode.
     * Notifications read NOTIFICATION_KEY with a default of true, so the switch shows on when the
     * key is absent. The language label maps a stored LANGUAGE_KEY of 0 to Arabic and any other
     * value, for example 1, to English; with nothing stored it follows App's isArabic. The
     * listeners are attached after the setChecked calls, so filling in the switches does not fire
     * them.
     */
    @Override
    public void setupViews() {
        ((FragmentSettingsBinding) getBinding()).swtDarkMode.setChecked(((AppPreferences) AppPreferences.HOLDER.get(requireContext())).hasDarkModePreference() ? ((AppPreferences) AppPreferences.HOLDER.get(requireContext())).isDarkModeEnabled() : App.Companion.getInstance().isNightMode());
        ((FragmentSettingsBinding) getBinding()).swtNotification.setChecked(((AppPreferences) AppPreferences.HOLDER.get(requireContext())).prefs.getBoolean(AppPreferences.NOTIFICATION_KEY, true));
        ((FragmentSettingsBinding) getBinding()).lblLanguage.setText(((AppPreferences) AppPreferences.HOLDER.get(requireContext())).hasLanguagePreference() ? ((AppPreferences) AppPreferences.HOLDER.get(requireContext())).prefs.getInt(AppPreferences.LANGUAGE_KEY, 0) == 0 ? getString(R.string.arabic) : getString(R.string.english) : App.Companion.getInstance().isArabic() ? getString(R.string.arabic) : getString(R.string.english));
        ((FragmentSettingsBinding) getBinding()).languageContainer.setOnClickListener(new BackButtonListener(this));
        ((FragmentSettingsBinding) getBinding()).swtNotification.setOnCheckedChangeListener(new NotificationToggleListener(this));
        ((FragmentSettingsBinding) getBinding()).swtDarkMode.setOnCheckedChangeListener(new DarkModeToggleListener(this));
    }

    @Override
    public Button getButton() {
        // No button is supplied for this screen.
        return null;
    }

    @Override
    public Repository createRepository() {
        // A base Repository with no API is used, since setupViews reads its values straight from
        // the preferences.
        return new Repository();
    }

    @Override
    public Class<SharedViewModel> getViewModelClass() {
        return SharedViewModel.class;
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the container only supplies layout parameters and the root
        // view is not added to it here.
        View inflate = inflater.inflate(R.layout.fragment_settings, container, false);
        // i always holds the ID being looked up, so the exception names the first missing view;
        // for example, if only swtDarkMode is absent, i is R.id.swtDarkMode when the chain stops.
        int i = R.id.header_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.header_container);
        if (constraintLayout != null) {
            i = R.id.imgDarkMode;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.imgDarkMode);
            if (imageView != null) {
                i = R.id.imgLanguage;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.imgLanguage);
                if (imageView2 != null) {
                    i = R.id.imgNotification;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.imgNotification);
                    if (imageView3 != null) {
                        i = R.id.languageContainer;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.languageContainer);
                        if (constraintLayout2 != null) {
                            i = R.id.lblLanguage;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.lblLanguage);
                            if (textView != null) {
                                i = R.id.swtDarkMode;
                                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.swtDarkMode);
                                if (switchCompat != null) {
                                    i = R.id.swtNotification;
                                    SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.swtNotification);
                                    if (switchCompat2 != null) {
                                        i = R.id.textView;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textView);
                                        if (textView2 != null) {
                                            // The three ImageViews and the two switches share
                                            // types, so swapping arguments of the same type here
                                            // would still compile but bind the wrong views.
                                            return new FragmentSettingsBinding((ConstraintLayout) inflate, constraintLayout, imageView, imageView2, imageView3, constraintLayout2, textView, switchCompat, switchCompat2, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
