/*
 * Looks up fragment_account's title and four buttons in one pass and holds them. inflate ends in
 * bind, so every binding comes from a successful lookup of all five ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The views of fragment_account.
 */
public final class FragmentAccountBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final Button btnUpdateProfile;
    public final Button btnUpdatePassword;
    public final Button btnLogout;
    public final Button btnLogin;

    private FragmentAccountBinding(LinearLayout rootView, TextView titleText, Button btnUpdateProfile,
                                   Button btnUpdatePassword, Button btnLogout, Button btnLogin) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.btnUpdateProfile = btnUpdateProfile;
        this.btnUpdatePassword = btnUpdatePassword;
        this.btnLogout = btnLogout;
        this.btnLogin = btnLogin;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached and then added by hand. attachToParent true needs
        // a non-null parent, or addView throws.
        View root = inflater.inflate(com.priletia.status.R.layout.fragment_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws, naming the view, when fragment_account lacks one of them. */
    public static FragmentAccountBinding bind(View root) {
        // The order of ids fixes the array slots: views[0] is the title, then the buttons in this
        // order, and the casts below depend on it.
        int[] ids = {com.priletia.status.R.id.titleText, com.priletia.status.R.id.btnUpdateProfile,
                com.priletia.status.R.id.btnUpdatePassword, com.priletia.status.R.id.btnLogout,
                com.priletia.status.R.id.btnLogin};
        View[] views = new View[ids.length];
        // The loop stops at the first missing id. For example, a layout lacking btnLogout throws
        // naming it, without looking for btnLogin.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // Each cast throws ClassCastException if the view with that id has another type, and the
        // root must be a LinearLayout.
        return new FragmentAccountBinding((LinearLayout) root, (TextView) views[0], (Button) views[1],
                (Button) views[2], (Button) views[3], (Button) views[4]);
    }
}
