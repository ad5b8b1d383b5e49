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

import base.BaseRepository;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;

import databinding.FragmentUpdatePasswordBinding;

import di.AppContainer;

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
        ((UpdatePasswordViewModel) getViewModel()).updateResult.d(getViewLifecycleOwner(), new PasswordResultObserver(this));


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
            String oldPassword = xb.l_2.J(((FragmentUpdatePasswordBinding) getBinding()).textInputOldPassword.getEditText().getText().toString()).toString();
            String newPassword = xb.l_2.J(((FragmentUpdatePasswordBinding) getBinding()).textInputPassword.getEditText().getText().toString()).toString();
            // The update runs in the view model's scope, so it is not tied to this fragment's view
            // and ends when the view model is cleared. Its outcome reaches the screen through
            // updateResult, which is observed in setupViews.
            j0.d_2.i(ViewModelKt.getViewModelScope(viewModel), null, 0,
                    new UpdatePasswordBlock(
                            viewModel, oldPassword, newPassword, authHeader
                    ), 3, null);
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
    public z1.a_2 createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment attaches the returned root itself. The root
        // is later cast to ConstraintLayout, so the layout's root element must be one.
        View view = inflater.inflate(R.layout.fragment_update_password, container, false);
        // missingId always holds the ID currently being looked up. When a lookup returns null, the
        // nesting falls through to the throw with that ID. Lookups run in this fixed order, so if
        // several views are missing only the first is reported.
        int missingId = R.id.btnBack;
        MaterialButton btnBack = (MaterialButton) r.a_2.b(view, R.id.btnBack);
        if (btnBack != null) {
            missingId = R.id.btnUpdate;
            ImageView btnUpdate = (ImageView) r.a_2.b(view, R.id.btnUpdate);
            if (btnUpdate != null) {
                missingId = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) r.a_2.b(view, R.id.progressBar);
                if (progressBar != null) {
                    missingId = R.id.textInputConfirmPassword;
                    TextInputLayout textInputConfirmPassword = (TextInputLayout) r.a_2.b(view,
                            R.id.textInputConfirmPassword);
                    if (textInputConfirmPassword != null) {
                        missingId = R.id.textInputOldPassword;
                        TextInputLayout textInputOldPassword = (TextInputLayout) r.a_2.b(view,
                                R.id.textInputOldPassword);
                        if (textInputOldPassword != null) {
                            missingId = R.id.textInputPassword;
                            TextInputLayout textInputPassword = (TextInputLayout) r.a_2.b(view,
                                    R.id.textInputPassword);
                            if (textInputPassword != null) {
                                missingId = R.id.textView;
                                TextView textView = (TextView) r.a_2.b(view, R.id.textView);
                                if (textView != null) {
                                    missingId = R.id.txtConfirmPassword;
                                    EditText txtConfirmPassword = (EditText) r.a_2.b(view,
                                            R.id.txtConfirmPassword);
                                    if (txtConfirmPassword != null) {
                                        missingId = R.id.txtOldPassword;
                                        EditText txtOldPassword = (EditText) r.a_2.b(view,
                                                R.id.txtOldPassword);
                                        if (txtOldPassword != null) {
                                            missingId = R.id.txtPassword;
                                            EditText txtPassword = (EditText) r.a_2.b(view,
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
    public BaseRepository createRepository() {
        return new AuthRepository(AppContainer.Companion.get(k0()).getApiService(), getUserPreferences());
    }

    /**
     * Returns the class type for the ViewModel associated with this fragment.
     * @return The {@link UpdatePasswordViewModel} class.
     */
    @Override
    public  Class<UpdatePasswordViewModel> getViewModelClass() {
        return UpdatePasswordViewModel.class;
    }}
