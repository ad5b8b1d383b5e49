/*
 * Keeps the log-in screen's views in public final fields for the code that drives the form, with
 * the root reachable through getRoot. No lookup or null check happens here. The constructor stores
 * exactly what it is given, so a wrong or missing view shows up only when that field is used.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of fragment_login; LoginFragment looks them up and builds this.
 */
public final class LoginBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton btnBack;
    public final ImageView btnLogin;
    public final ConstraintLayout createAccountContainer;
    public final ImageView imageView;
    public final TextView noAccountTitle;
    public final ProgressBar progressBar;
    public final TextInputLayout textInputEmail;
    public final TextInputLayout textInputPassword;
    public final TextView textView;
    public final EditText txtEmail;
    public final EditText txtPassword;

    /**
     * Stores each argument in its same-named field. The order of parameters must match the
     * caller's order, since several share a type: two ImageViews, two TextViews, two
     * TextInputLayouts and two EditTexts. Swapping any of them would still compile.
     */
    public LoginBinding(ConstraintLayout rootView, MaterialButton btnBack, ImageView btnLogin,
                        ConstraintLayout createAccountContainer, ImageView imageView, TextView noAccountTitle,
                        ProgressBar progressBar, TextInputLayout textInputEmail, TextInputLayout textInputPassword,
                        TextView textView, EditText txtEmail, EditText txtPassword) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnLogin = btnLogin;
        this.createAccountContainer = createAccountContainer;
        this.imageView = imageView;
        this.noAccountTitle = noAccountTitle;
        this.progressBar = progressBar;
        this.textInputEmail = textInputEmail;
        this.textInputPassword = textInputPassword;
        this.textView = textView;
        this.txtEmail = txtEmail;
        this.txtPassword = txtPassword;
    }

    /**
     * Returns the root as a ConstraintLayout, narrowing ViewBinding's View type so no cast is
     * needed.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
