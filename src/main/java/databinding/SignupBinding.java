/*
 * Holds thirteen views as final references that are set once in the constructor and never change;
 * a caller builds it once, then reads twelve of the views straight from the public fields, while
 * the root layout stays private and is reached only through getRoot, which the ViewBinding
 * interface requires.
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
 * The views of fragment_signup; SignupFragment looks them up and builds this.
 */
public final class SignupBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton btnBack;
    public final ImageView btnSignup;
    public final ProgressBar progressBar;
    public final TextInputLayout textInputConfirmPassword;
    public final TextInputLayout textInputEmail;
    public final TextInputLayout textInputName;
    public final TextInputLayout textInputPassword;
    public final TextView textView;
    public final EditText txtConfirmPassword;
    public final EditText txtEmail;
    public final EditText txtName;
    public final EditText txtPassword;

    /**
     * Assigns each argument to the field of the same name and checks none of them, so a null
     * passed here stays in the binding and only fails later, when code uses that field.
     */
    public SignupBinding(ConstraintLayout rootView, MaterialButton btnBack, ImageView btnSignup,
                         ProgressBar progressBar, TextInputLayout textInputConfirmPassword,
                         TextInputLayout textInputEmail, TextInputLayout textInputName,
                         TextInputLayout textInputPassword, TextView textView, EditText txtConfirmPassword,
                         EditText txtEmail, EditText txtName, EditText txtPassword) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSignup = btnSignup;
        this.progressBar = progressBar;
        this.textInputConfirmPassword = textInputConfirmPassword;
        this.textInputEmail = textInputEmail;
        this.textInputName = textInputName;
        this.textInputPassword = textInputPassword;
        this.textView = textView;
        this.txtConfirmPassword = txtConfirmPassword;
        this.txtEmail = txtEmail;
        this.txtName = txtName;
        this.txtPassword = txtPassword;
    }

    /**
     * Returns the ConstraintLayout given to the constructor; the return type is narrowed from
     * ViewBinding's View, so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
