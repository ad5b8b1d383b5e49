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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.FlowLiveDataConversions;

import base.Repository;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import databinding.FragmentUpdateProfileBinding;

import network.ApiClient;

import java.util.Collections;

import picker.ImagePickResultHandler;

import userpreferences.UserPreferences;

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
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickResultHandler(this));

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
        FlowLiveDataConversions.asLiveData(getUserPreferences().userName).observe(getViewLifecycleOwner(), new ProfileStateObserver(this, 0));
        // Pairings used here: ProfileStateObserver gets 0 for the name, 1 for the image and 2 for
        // the update error. ProfileValueObserver gets 0 for the email and 1 for the update result.
        // All are bound to the view lifecycle owner, not the fragment.
        FlowLiveDataConversions.asLiveData(getUserPreferences().userEmail).observe(getViewLifecycleOwner(), new ProfileValueObserver(this, 0));
        FlowLiveDataConversions.asLiveData(getUserPreferences().userImage).observe(getViewLifecycleOwner(), new ProfileStateObserver(this, 1));

        // Observes the result of profile update.
        ((UpdateProfileViewModel) getViewModel()).updateResult.observe(getViewLifecycleOwner(), new ProfileValueObserver(this, 1));

        // Observes the update error.
        ((UpdateProfileViewModel) getViewModel()).updateError.observe(getViewLifecycleOwner(), new ProfileStateObserver(this, 2));

        // Sets listener on the profile image container.
        ((FragmentUpdateProfileBinding) getBinding()).profileImageContainer.setOnClickListener(new ProfileClickListener(this, 1));

        // Shows the hint on the profile image only until the sequence has been finished once.
        UserPreferences userPreferences = UserPreferences.Companion.get(requireContext());
        // The flag is written only in callback onSequenceFinish() below. Until that callback has run, the hint is
        // rebuilt every time the view is set up.
        if (!userPreferences.preferences.getBoolean("UPDATE_PROFILE", false)) {
            TapTargetSequence sequence = new TapTargetSequence(requireActivity());
            // A single target that highlights the profile image container.
            TapTarget[] targets = new TapTarget[1];
            CardView profileImageContainer = ((FragmentUpdateProfileBinding) getBinding()).profileImageContainer;
            TapTarget target = TapTarget.forView(profileImageContainer, "Change Image", "Click here to change your profile image");
            target.drawShadow(true);
            target.cancelable(false);
            targets[0] = target;
            // The sequence holds exactly one target, so the isEmpty check below never stops it
            // here.
            sequence.targets(targets);
            TapTargetSequence.Listener listener = new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    UserPreferences userPreferences = UserPreferences.Companion.get(requireContext());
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
                public void onSequenceCanceled(TapTarget target) {}

                @Override
                public void onSequenceStep(TapTarget target, boolean clicked) {}
            };
            sequence.listener(listener);
            // Starts the sequence unless it has no targets or is already running.
            sequence.start();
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
            String fullName = StringsKt.trim(((FragmentUpdateProfileBinding) getBinding()).textInputName.getEditText().getText().toString()).toString(); // Trims and extracts the full name from input.
            // The view model's scope keeps the request running if this view is destroyed first.
            // The result comes back through updateResult or updateError.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new UpdateProfileBlock(
                            viewModel, fullName, getAuthHeader()
                    )); // Launches the update process in the view model's scope.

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
    public FragmentUpdateProfileBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The root is cast to ConstraintLayout when the binding is built, so the layout's root
        // element must be one. attachToRoot is false because the fragment attaches the view
        // itself.
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        // missingId is advanced before each lookup. When any lookup returns null, the throw below
        // names that ID, and only the first missing view in this order is reported.
        int missingId = R.id.btnBack;
        MaterialButton btnBack = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnBack);
        if (btnBack != null) {
            missingId = R.id.btnUpdate;
            ImageView btnUpdate = (ImageView) ViewBindings.findChildViewById(view, R.id.btnUpdate);
            if (btnUpdate != null) {
                missingId = R.id.imgProfile;
                ImageView imgProfile = (ImageView) ViewBindings.findChildViewById(view, R.id.imgProfile);
                if (imgProfile != null) {
                    missingId = R.id.profileImageContainer;
                    CardView profileImageContainer = (CardView) ViewBindings.findChildViewById(view, R.id.profileImageContainer);
                    if (profileImageContainer != null) {
                        missingId = R.id.profileProgressBar;
                        ProgressBar profileProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.profileProgressBar);
                        if (profileProgressBar != null) {
                            missingId = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                            if (progressBar != null) {
                                missingId = R.id.textInputEmail;
                                TextInputLayout textInputEmail = (TextInputLayout) ViewBindings.findChildViewById(view,
                                        R.id.textInputEmail);
                                if (textInputEmail != null) {
                                    missingId = R.id.textInputName;
                                    TextInputLayout textInputName = (TextInputLayout) ViewBindings.findChildViewById(view,
                                            R.id.textInputName);
                                    if (textInputName != null) {
                                        missingId = R.id.textView;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView);
                                        if (textView != null) {
                                            missingId = R.id.txtEmail;
                                            EditText txtEmail = (EditText) ViewBindings.findChildViewById(view, R.id.txtEmail);
                                            if (txtEmail != null) {
                                                missingId = R.id.txtName;
                                                EditText txtName = (EditText) ViewBindings.findChildViewById(view,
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
    public Repository createRepository() {
        return new AuthRepository(ApiClient.getInstance(requireContext()).getAuthApi()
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
