package com.priletia.status.ui.account.update;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.k_2;

import base.BaseRepository;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;

import databinding.FragmentUpdateProfileBinding;

import di.AppContainer;

import java.util.Collections;

import picker.ImagePickResultHandler;

import preferences.UserPreferences;

import app.repository.AuthRepository;

import updateprofile.ProfileClickListener;
import updateprofile.ProfileStateObserver;
import updateprofile.ProfileValueObserver;
import updateprofile.RequiredFieldRule;
import updateprofile.UpdateProfileBlock;
import updateprofile.UpdateProfileViewModel;

/**
 * Fragment responsible for updating the user's profile information.
 * This fragment allows users to edit their profile name, update their profile image,
 * and submit the changes. It provides a form for name and email input, and handles
 * image selection for the profile.
 */
public final class UpdateProfileFragment extends BaseFragment {

    /**
     * {@link AwesomeValidation} Object to validate the form data.
     */
    public AwesomeValidation validation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

    /**
     * {@link ActivityResultLauncher} instance to handle the result of the image picker activity.
     */
    public final ActivityResultLauncher<Intent> imagePickerLauncher =
            registerForActivityResult(new d.d_2(), new ImagePickResultHandler(this));

    /**
     * Sets up the form fields and observers when the fragment is ready.
     * It initializes form validation, button listeners, and observers for data binding.
     */
    @Override
    public void setupViews() {
        // Adds validation to the 'Name' field.
        validation.addValidation(((FragmentUpdateProfileBinding) getBinding()).textInputName, RequiredFieldRule.INSTANCE, getString(R.string.required_field));

        // Sets listener on the button to trigger profile update.
        ((FragmentUpdateProfileBinding) getBinding()).btnUpdate.setOnClickListener(new ProfileClickListener(this, 0));

        // Observes the profile data from the user preferences.
        k_2.a(getUserPreferences().userName, null, 0L, 3).d(getViewLifecycleOwner(), new ProfileStateObserver(this, 0));
        // Pairings used here: ProfileStateObserver gets 0 for the name, 1 for the image and 2 for
        // the update error. ProfileValueObserver gets 0 for the email and 1 for the update result.
        // All are bound to the view lifecycle owner, not the fragment.
        k_2.a(getUserPreferences().userEmail, null, 0L, 3).d(getViewLifecycleOwner(), new ProfileValueObserver(this, 0));
        k_2.a(getUserPreferences().userImage, null, 0L, 3).d(getViewLifecycleOwner(), new ProfileStateObserver(this, 1));

        // Observes the result of profile update.
        ((UpdateProfileViewModel) getViewModel()).updateResult.d(getViewLifecycleOwner(), new ProfileValueObserver(this, 1));

        // Observes the update error.
        ((UpdateProfileViewModel) getViewModel()).updateError.d(getViewLifecycleOwner(), new ProfileStateObserver(this, 2));

        // Sets listener on the profile image container.
        ((FragmentUpdateProfileBinding) getBinding()).profileImageContainer.setOnClickListener(new ProfileClickListener(this, 1));

        // Shows the hint on the profile image only until the sequence has been finished once.
        UserPreferences userPreferences = UserPreferences.Companion.get(k0());
        // The flag is written only in callback a() below. Until that callback has run, the hint is
        // rebuilt every time the view is set up.
        if (!userPreferences.preferences.getBoolean("UPDATE_PROFILE", false)) {
            u3.d_2 sequence = new u3.d_2(j0());
            // A single target that highlights the profile image container.
            u3.c_2[] targets = new u3.c_2[1];
            CardView profileImageContainer = ((FragmentUpdateProfileBinding) getBinding()).profileImageContainer;
            u3.c_2 target = new u3.g_2(profileImageContainer, "Change Image", "Click here to change your profile image");
            target.f = true;
            target.e = false;
            targets[0] = target;
            // The sequence holds exactly one target, so the isEmpty check below never stops it
            // here.
            Collections.addAll(sequence.b, targets);
            sequence.d = new u3.d_2.b_2() {
                @Override
                public void a() {
                    UserPreferences userPreferences = UserPreferences.Companion.get(k0());
                    SharedPreferences.Editor editor = userPreferences.preferences.edit();
                    editor.putBoolean("UPDATE_PROFILE", true);
                    // apply() writes to disk in the background, but the in-memory value changes at
                    // once. A view rebuilt in the same process therefore already reads true and
                    // skips the hint.
                    editor.apply();
                }

                // The per-target callbacks do nothing; only completion of the whole sequence is
                // recorded.
                @Override
                public void b(u3.c_2 target) {}

                @Override
                public void c(u3.c_2 target, boolean clicked) {}
            };
            // Starts the sequence unless it has no targets or is already running.
            if (!sequence.b.isEmpty() && !sequence.c) {
                // c is set before a() is called, so the guard above refuses a second start of this
                // same sequence object.
                sequence.c = true;
                sequence.a();
            }
        }

    }

    /**
     * Submits the profile update with the provided name to the ViewModel.
     */
    public final void submitUpdate() {

        // Validates the form before submitting the data.
        if (validation.validate()) {

            UpdateProfileViewModel viewModel = (UpdateProfileViewModel) getViewModel(); // Retrieves the ViewModel instance for profile update.
            // Only the name is submitted. The email field is shown and observed but is not part of
            // the update.
            String fullName = xb.l_2.J(((FragmentUpdateProfileBinding) getBinding()).textInputName.getEditText().getText().toString()).toString(); // Trims and extracts the full name from input.
            // The view model's scope keeps the request running if this view is destroyed first.
            // The result comes back through updateResult or updateError.
            j0.d_2.i(ViewModelKt.getViewModelScope(viewModel), null, 0,
                    new UpdateProfileBlock(
                            viewModel, fullName, authHeader
                    ), 3, null); // Launches the update process in the view model's scope.

        }
    }

    /**
     * Inflates the layout binding for this fragment.
     * @param inflater  The layout inflater.
     * @param container The parent view group that the fragment will be attached to.
     * @return The view binding for this fragment.
     * @throws NullPointerException if a required view is missing from the layout.
     */
    @Override
    public z1.a_2 createBinding(LayoutInflater inflater, ViewGroup container) {
        // The root is cast to ConstraintLayout when the binding is built, so the layout's root
        // element must be one. attachToRoot is false because the fragment attaches the view
        // itself.
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        // missingId is advanced before each lookup. When any lookup returns null, the throw below
        // names that ID, and only the first missing view in this order is reported.
        int missingId = R.id.btnBack;
        MaterialButton btnBack = (MaterialButton) r.a_2.b(view, R.id.btnBack);
        if (btnBack != null) {
            missingId = R.id.btnUpdate;
            ImageView btnUpdate = (ImageView) r.a_2.b(view, R.id.btnUpdate);
            if (btnUpdate != null) {
                missingId = R.id.imgProfile;
                ImageView imgProfile = (ImageView) r.a_2.b(view, R.id.imgProfile);
                if (imgProfile != null) {
                    missingId = R.id.profileImageContainer;
                    CardView profileImageContainer = (CardView) r.a_2.b(view, R.id.profileImageContainer);
                    if (profileImageContainer != null) {
                        missingId = R.id.profileProgressBar;
                        ProgressBar profileProgressBar = (ProgressBar) r.a_2.b(view, R.id.profileProgressBar);
                        if (profileProgressBar != null) {
                            missingId = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) r.a_2.b(view, R.id.progressBar);
                            if (progressBar != null) {
                                missingId = R.id.textInputEmail;
                                TextInputLayout textInputEmail = (TextInputLayout) r.a_2.b(view,
                                        R.id.textInputEmail);
                                if (textInputEmail != null) {
                                    missingId = R.id.textInputName;
                                    TextInputLayout textInputName = (TextInputLayout) r.a_2.b(view,
                                            R.id.textInputName);
                                    if (textInputName != null) {
                                        missingId = R.id.textView;
                                        TextView textView = (TextView) r.a_2.b(view, R.id.textView);
                                        if (textView != null) {
                                            missingId = R.id.txtEmail;
                                            EditText txtEmail = (EditText) r.a_2.b(view, R.id.txtEmail);
                                            if (txtEmail != null) {
                                                missingId = R.id.txtName;
                                                EditText txtName = (EditText) r.a_2.b(view,
                                                        R.id.txtName);
                                                if (txtName != null) {
                                                    // Reached only when all eleven child views were
                                                    // found.
                                                    return new FragmentUpdateProfileBinding((ConstraintLayout) view,
                                                            btnBack, btnUpdate, imgProfile, profileImageContainer,
                                                            profileProgressBar, progressBar, textInputEmail,
                                                            textInputName, textView, txtEmail, txtName);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name, for example one ending in ":id/imgProfile"
        // when the profile image view is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the button used for navigation to go back to the previous screen.
     * @return The back button in the fragment.
     */
    @Override
    public Button getButton() {
        MaterialButton btnBack = ((FragmentUpdateProfileBinding) getBinding()).btnBack;
        return btnBack;
    }

    /**
     * Provides the repository used for data operations in this fragment.
     * @return An instance of {@link AuthRepository}.
     */
    @Override
    public BaseRepository createRepository() {
        return new AuthRepository(AppContainer.Companion.get(k0()).getApiService()
                , getUserPreferences()); // Returns the AuthRepository instance.
    }

    /**
     * Provides the ViewModel class for this fragment.
     * @return The {@link UpdateProfileViewModel} class.
     */
    @Override
    public  Class<UpdateProfileViewModel> getViewModelClass() {
        return UpdateProfileViewModel.class; // Returns the ViewModel class for updating the profile.
    }
}
