/*
 * Holds fragment_update_password's root and ten child views: back and update controls, a progress
 * bar, three input layouts, three text fields and a text view. It has no inflate or bind method.
 * The public constructor takes the views as given, without any lookup or check.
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
 * The views of fragment_update_password; UpdatePasswordFragment looks them up and builds this.
 */
public final class FragmentUpdatePasswordBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton btnBack;
    /**
     * btnUpdate is typed as an ImageView, so callers get only ImageView and View methods on it,
     * such as setting a click listener.
     */
    public final ImageView btnUpdate;
    public final ProgressBar progressBar;
    public final TextInputLayout textInputConfirmPassword;
    public final TextInputLayout textInputOldPassword;
    public final TextInputLayout textInputPassword;
    public final TextView textView;
    public final EditText txtConfirmPassword;
    public final EditText txtOldPassword;
    public final EditText txtPassword;

    /**
     * Three TextInputLayouts and three EditTexts sit side by side in the parameters, so swapped
     * arguments of the same type compile without error.
     */
    public FragmentUpdatePasswordBinding(ConstraintLayout rootView, MaterialButton btnBack, ImageView btnUpdate,
                                         ProgressBar progressBar, TextInputLayout textInputConfirmPassword,
                                         TextInputLayout textInputOldPassword, TextInputLayout textInputPassword,
                                         TextView textView, EditText txtConfirmPassword, EditText txtOldPassword,
                                         EditText txtPassword) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnUpdate = btnUpdate;
        this.progressBar = progressBar;
        this.textInputConfirmPassword = textInputConfirmPassword;
        this.textInputOldPassword = textInputOldPassword;
        this.textInputPassword = textInputPassword;
        this.textView = textView;
        this.txtConfirmPassword = txtConfirmPassword;
        this.txtOldPassword = txtOldPassword;
        this.txtPassword = txtPassword;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
