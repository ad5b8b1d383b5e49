/*
 * Holds fragment_settings' root and nine child views: a header, three icons, a language row with
 * its label, two switches and a text view. It has no inflate or bind method. The public
 * constructor takes the views as given and checks nothing.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of fragment_settings; SettingsFragment looks them up and builds this.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Kept private and read only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout headerContainer;
    public final ImageView imgDarkMode;
    public final ImageView imgLanguage;
    public final ImageView imgNotification;
    public final ConstraintLayout languageContainer;
    public final TextView lblLanguage;
    public final SwitchCompat swtDarkMode;
    public final SwitchCompat swtNotification;
    public final TextView textView;

    /**
     * Arguments must follow the parameter order exactly. Several parameters share a type, so a
     * swapped pair still compiles.
     */
    public FragmentSettingsBinding(ConstraintLayout rootView, ConstraintLayout headerContainer, ImageView imgDarkMode, ImageView imgLanguage, ImageView imgNotification, ConstraintLayout languageContainer, TextView lblLanguage, SwitchCompat swtDarkMode, SwitchCompat swtNotification, TextView textView) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.imgDarkMode = imgDarkMode;
        this.imgLanguage = imgLanguage;
        this.imgNotification = imgNotification;
        this.languageContainer = languageContainer;
        this.lblLanguage = lblLanguage;
        this.swtDarkMode = swtDarkMode;
        this.swtNotification = swtNotification;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
