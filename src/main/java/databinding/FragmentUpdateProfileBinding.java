/*
 * Holds direct references to the update-profile screen's views so calling code can reach each one
 * without searching the layout again. Nothing here inflates a layout or looks up a view, so
 * nothing is checked. Whatever the constructor receives, null included, is stored as is and
 * exposed through public final fields. Only the root stays private, behind getRoot.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of fragment_update_profile; UpdateProfileFragment looks them up and builds this.
 */
public final class FragmentUpdateProfileBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton btnBack;
    public final ImageView btnUpdate;
    public final ImageView imgProfile;
    public final CardView profileImageContainer;
    public final ProgressBar profileProgressBar;
    public final ProgressBar progressBar;
    public final TextInputLayout textInputEmail;
    public final TextInputLayout textInputName;
    public final TextView textView;
    public final EditText txtEmail;
    public final EditText txtName;

    /**
     * Each argument goes unchanged into the field of the same name, and none can be reassigned
     * later. The caller must pass views that belong to the same inflated layout, because rootView
     * is what gets shown, while the other fields are what code reads and changes.
     */
    public FragmentUpdateProfileBinding(ConstraintLayout rootView, MaterialButton btnBack, ImageView btnUpdate,
                                        ImageView imgProfile, CardView profileImageContainer,
                                        ProgressBar profileProgressBar, ProgressBar progressBar,
                                        TextInputLayout textInputEmail, TextInputLayout textInputName,
                                        TextView textView, EditText txtEmail, EditText txtName) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnUpdate = btnUpdate;
        this.imgProfile = imgProfile;
        this.profileImageContainer = profileImageContainer;
        this.profileProgressBar = profileProgressBar;
        this.progressBar = progressBar;
        this.textInputEmail = textInputEmail;
        this.textInputName = textInputName;
        this.textView = textView;
        this.txtEmail = txtEmail;
        this.txtName = txtName;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
