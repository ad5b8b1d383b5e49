package com.priletia.status.ui.account.password;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import base.Repository;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import databinding.FragmentUpdatePasswordBinding;

import network.ApiClient;

import app.repository.AuthRepository;

import app.transport.CallbackHandler;

import updatepassword.NewPasswordLengthRule;
import updatepassword.OldPasswordLengthRule;
import updatepassword.PasswordResultObserver;
import updatepassword.UpdatePasswordBlock;
import updatepassword.UpdatePasswordViewModel;

/**
 * Fragment responsible for updating the user's password.
 * It provides a form where users can enter their old password, new password, and confirm the new password.
 * The fragment validates the password input fields and submits the updated password through the view model.
 */
public final class UpdatePasswordFragment extends BaseFragment {
    /** Read by CallbackHandler's confirmation rule, as LoginFragment.initialState is by the email rule. */
    public static final int defaultValue = 0;

    /**
     * {@link AwesomeValidation} Object to validate the form data.
     */
    public AwesomeValidation validation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

    /**
     * Initializes the views, sets up the button for updating the password,
     * and attaches observers to handle validation and view model state.
     */
    @Override
    public void setupViews() {

        // Rules are checked in the order added here when validate() runs. With
        // ValidationStyle.TEXT_INPUT_LAYOUT, a failing field shows its message on its own
        // TextInputLayout. The old and new password rules both report the password_length message.
        validation.addValidation(((FragmentUpdatePasswordBinding) getBinding()).textInputOldPassword, OldPasswordLengthRule.INSTANCE, getString(R.string.password_length));
        validation.addValidation(((FragmentUpdatePasswordBinding) getBinding()).textInputPassword, NewPasswordLengthRule.INSTANCE, getString(R.string.password_length));
        // The confirm field gets a CallbackHandler built with this fragment rather than a shared
        // rule instance, which gives it access to this form. A failure shows password_mismatch.
        validation.addValidation(((FragmentUpdatePasswordBinding) getBinding()).textInputConfirmPassword, new CallbackHandler(this), getString(R.string.password_mismatch));

        //Sets an OnClickListener on the update button to trigger the update process.
        ((FragmentUpdatePasswordBinding) getBinding()).btnUpdate.setOnClickListener(v -> {
            submitUpdate();
        });

        //Subscribes to changes in the view model result.
        ((UpdatePasswordViewModel) getViewModel()).updateResult.observe(getViewLifecycleOwner(), new PasswordResultObserver(this));


    }

    /**
     * Validates the new password and launches the update process through the view model if valid.
     * It extracts the old and new password from the form, then sends it to the view model for processing.
     */
    public final void submitUpdate() {

        // Nothing is sent unless every rule added in setupViews passes. When a check fails, the
        // errors stay on the fields and the method returns.
        if (validation.validate()) {
            UpdatePasswordViewModel viewModel = (UpdatePasswordViewModel) getViewModel();
            // Only the old and new passwords are read. The confirm field takes part in validation
            // only and is never sent.
            String oldPassword = StringsKt.trim(((FragmentUpdatePasswordBinding) getBinding()).textInputOldPassword.getEditText().getText().toString()).toString();
            String newPassword = StringsKt.trim(((FragmentUpdatePasswordBinding) getBinding()).textInputPassword.getEditText().getText().toString()).toString();
            // The update runs in the view model's scope, so it is not tied to this fragment's view
            // and ends when the view model is cleared. Its outcome reaches the screen through
            // updateResult, which is observed in setupViews.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new UpdatePasswordBlock(
                            viewModel, oldPassword, newPassword, getAuthHeader()
                    ));
        }

    }

    /**
     * Inflates and returns the view binding for the fragment.
     * @param inflater  The layout inflater to inflate the view.
     * @param container The parent container where the fragment's UI should be attached.
     * @return The view binding for the {@link FragmentUpdatePasswordBinding}.
     * @throws NullPointerException if a required view is missing from the layout.
     */
    @Override
    public FragmentUpdatePasswordBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment attaches the returned root itself. The root
        // is later cast to ConstraintLayout, so the layout's root element must be one.
        View view = inflater.inflate(R.layout.fragment_update_password, container, false);
        // missingId always holds the ID currently being looked up. When a lookup returns null, the
        // nesting falls through to the throw with that ID. Lookups run in this fixed order, so if
        // several views are missing only the first is reported.
        int missingId = R.id.btnBack;
        MaterialButton btnBack = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnBack);
        if (btnBack != null) {
            missingId = R.id.btnUpdate;
            ImageView btnUpdate = (ImageView) ViewBindings.findChildViewById(view, R.id.btnUpdate);
            if (btnUpdate != null) {
                missingId = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                if (progressBar != null) {
                    missingId = R.id.textInputConfirmPassword;
                    TextInputLayout textInputConfirmPassword = (TextInputLayout) ViewBindings.findChildViewById(view,
                            R.id.textInputConfirmPassword);
                    if (textInputConfirmPassword != null) {
                        missingId = R.id.textInputOldPassword;
                        TextInputLayout textInputOldPassword = (TextInputLayout) ViewBindings.findChildViewById(view,
                                R.id.textInputOldPassword);
                        if (textInputOldPassword != null) {
                            missingId = R.id.textInputPassword;
                            TextInputLayout textInputPassword = (TextInputLayout) ViewBindings.findChildViewById(view,
                                    R.id.textInputPassword);
                            if (textInputPassword != null) {
                                missingId = R.id.textView;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView);
                                if (textView != null) {
                                    missingId = R.id.txtConfirmPassword;
                                    EditText txtConfirmPassword = (EditText) ViewBindings.findChildViewById(view,
                                            R.id.txtConfirmPassword);
                                    if (txtConfirmPassword != null) {
                                        missingId = R.id.txtOldPassword;
                                        EditText txtOldPassword = (EditText) ViewBindings.findChildViewById(view,
                                                R.id.txtOldPassword);
                                        if (txtOldPassword != null) {
                                            missingId = R.id.txtPassword;
                                            EditText txtPassword = (EditText) ViewBindings.findChildViewById(view,
                                                    R.id.txtPassword);
                                            if (txtPassword != null) {
                                                // Reached only when all ten child views were found.
                                                return new FragmentUpdatePasswordBinding((ConstraintLayout) view, btnBack,
                                                        btnUpdate, progressBar, textInputConfirmPassword,
                                                        textInputOldPassword, textInputPassword, textView,
                                                        txtConfirmPassword, txtOldPassword, txtPassword);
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
        // getResourceName gives "package:type/entry". For example, a missing progress bar ends the
        // message with ":id/progressBar".
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the button used to navigate back or close the activity.
     * @return The button associated with the update password screen.
     */
    @Override
    public Button getButton() {
        MaterialButton btnBack = ((FragmentUpdatePasswordBinding) getBinding()).btnBack;
        return btnBack;
    }

    /**
     * Creates and returns the repository for updating the password.
     * @return A new instance of {@link AuthRepository}.
     */
    @Override
    public Repository createRepository() {
        return new AuthRepository(ApiClient.getInstance(requireContext()).getAuthApi(), getUserPreferences());
    }

    /**
     * Returns the class type for the ViewModel associated with this fragment.
     * @return The {@link UpdatePasswordViewModel} class.
     */
    @Override
    public  Class<UpdatePasswordViewModel> getViewModelClass() {
        return UpdatePasswordViewModel.class;
    }}
