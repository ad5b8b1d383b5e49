/*
 * Drives the signup form: createBinding inflates fragment_signup and resolves each child view,
 * setupViews registers rules on the name, email, password and confirm-password layouts and wires
 * the button and a view-state observer, and submitForm sends the trimmed fields to a signup
 * coroutine. setupViews and submitForm both go through the base class's binding and view model, so
 * they depend on createBinding having returned. The AwesomeValidation field is the shared state:
 * whatever setupViews registers is what submitForm's validate() call enforces. The
 * confirm-password value is validated but never read in submitForm; only name, email and password
 * reach the request.
 */
package com.priletia.status.ui.account.auth;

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

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.priletia.status.App;
import com.priletia.status.common.BaseFragment;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import auth.AuthViewModel;
import auth.PasswordValidator;
import auth.SignupRequest;

import base.Repository;

import callbacks.FormCallback;

import databinding.SignupBinding;

import network.ApiClient;

import listeners.FragmentClickListener;

import app.ui.observers.FragmentResourceObserver;

import app.repository.AuthRepository;

import rules.SignupEmailRequired;

import validators.SignupEmailFormat;
import validators.SignupNameRequired;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class SignupFragment extends BaseFragment<AuthViewModel, SignupBinding, Repository> {
    /**
     * Always 0, set once by the static block.
     */
    public static final int initialState;
    /**
     * Rules are added in setupViews; the TEXT_INPUT_LAYOUT style matches the TextInputLayout
     * fields they target.
     */
    public AwesomeValidation validation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

    static {
        initialState = 0;
    }

    @Override
    public void setupViews() {
        // The name field has a single required rule with the shared required_field message.
        validation.addValidation(((SignupBinding) getBinding()).textInputName, SignupNameRequired.INSTANCE,
                getString(com.priletia.status.R.string.required_field));

        // Email carries two rules, required and then format, each mapped to its own message
        // string.
        validation.addValidation(((SignupBinding) getBinding()).textInputEmail, SignupEmailRequired.INSTANCE,
                getString(com.priletia.status.R.string.required_field));
        validation.addValidation(((SignupBinding) getBinding()).textInputEmail, SignupEmailFormat.INSTANCE,
                getString(com.priletia.status.R.string.invalid_email_format));

        // The password length rule comes from PasswordValidator.LENGTH rather than a per-screen
        // INSTANCE.
        validation.addValidation(((SignupBinding) getBinding()).textInputPassword, PasswordValidator.LENGTH,
                getString(com.priletia.status.R.string.password_length));

        // Unlike the shared INSTANCE rules above, this rule is an object constructed with this
        // fragment; when it fails, it reports password_mismatch on the confirm-password layout.
        validation.addValidation(((SignupBinding) getBinding()).textInputConfirmPassword, new FormCallback(this),
                getString(com.priletia.status.R.string.password_mismatch));

        // Mirror the arrow icon for right-to-left layouts
        if (App.Companion.getInstance().isRtl()) {
            ((SignupBinding) getBinding()).btnSignup.setRotationY(180f);
        }
        ((SignupBinding) getBinding()).btnSignup.setOnClickListener(new FragmentClickListener(this));

        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and a
        // recreated view gets one fresh observer.
        getViewModel().viewState.observe(getViewLifecycleOwner(), new FragmentResourceObserver(this));
    }

    @Override
    public SignupBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated detached (attachToRoot false); container only contributes layout parameters.
        View view = inflater.inflate(com.priletia.status.R.layout.fragment_signup, container, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int id = com.priletia.status.R.id.btnBack;
        // Twelve child views are looked up one by one in this order. The first absent one ends the
        // chain and drops through to the exception, so the rest are never searched.
        MaterialButton btnBack = (MaterialButton) ViewBindings.findChildViewById(view, com.priletia.status.R.id.btnBack);
        if (btnBack != null) {
            id = com.priletia.status.R.id.btnSignup;
            ImageView btnSignup = (ImageView) ViewBindings.findChildViewById(view, com.priletia.status.R.id.btnSignup);
            if (btnSignup != null) {
                id = com.priletia.status.R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, com.priletia.status.R.id.progressBar);
                if (progressBar != null) {
                    id = com.priletia.status.R.id.textInputConfirmPassword;
                    TextInputLayout textInputConfirmPassword = (TextInputLayout) ViewBindings.findChildViewById(view,
                            com.priletia.status.R.id.textInputConfirmPassword);
                    if (textInputConfirmPassword != null) {
                        id = com.priletia.status.R.id.textInputEmail;
                        TextInputLayout textInputEmail = (TextInputLayout) ViewBindings.findChildViewById(view,
                                com.priletia.status.R.id.textInputEmail);
                        if (textInputEmail != null) {
                            id = com.priletia.status.R.id.textInputName;
                            TextInputLayout textInputName = (TextInputLayout) ViewBindings.findChildViewById(view,
                                    com.priletia.status.R.id.textInputName);
                            if (textInputName != null) {
                                id = com.priletia.status.R.id.textInputPassword;
                                TextInputLayout textInputPassword = (TextInputLayout) ViewBindings.findChildViewById(view,
                                        com.priletia.status.R.id.textInputPassword);
                                if (textInputPassword != null) {
                                    id = com.priletia.status.R.id.textView;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, com.priletia.status.R.id.textView);
                                    if (textView != null) {
                                        id = com.priletia.status.R.id.txtConfirmPassword;
                                        EditText txtConfirmPassword = (EditText) ViewBindings.findChildViewById(view,
                                                com.priletia.status.R.id.txtConfirmPassword);
                                        if (txtConfirmPassword != null) {
                                            id = com.priletia.status.R.id.txtEmail;
                                            EditText txtEmail = (EditText) ViewBindings.findChildViewById(view,
                                                    com.priletia.status.R.id.txtEmail);
                                            if (txtEmail != null) {
                                                id = com.priletia.status.R.id.txtName;
                                                EditText txtName = (EditText) ViewBindings.findChildViewById(view,
                                                        com.priletia.status.R.id.txtName);
                                                if (txtName != null) {
                                                    id = com.priletia.status.R.id.txtPassword;
                                                    EditText txtPassword = (EditText) ViewBindings.findChildViewById(view,
                                                            com.priletia.status.R.id.txtPassword);
                                                    if (txtPassword != null) {
                                                        // The root is cast to ConstraintLayout, so a
                                                        // different top-level element in fragment_signup
                                                        // throws ClassCastException instead of the
                                                        // missing-view exception.
                                                        return new SignupBinding((ConstraintLayout) view, btnBack,
                                                                btnSignup, progressBar, textInputConfirmPassword,
                                                                textInputEmail, textInputName, textInputPassword,
                                                                textView, txtConfirmPassword, txtEmail, txtName,
                                                                txtPassword);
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
        }
        // Reached only after a null lookup. `id` holds the failing view, e.g. a missing txtName
        // reports "com.priletia.status:id/txtName".
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public Button getButton() {
        MaterialButton btnBack = ((SignupBinding) getBinding()).btnBack;
        // This check cannot fail after createBinding, which never yields a binding with a null
        // btnBack.
        Intrinsics.checkNotNullExpressionValue(btnBack, "binding.btnBack");
        return btnBack;
    }

    @Override
    public Repository createRepository() {
        // Uses the ApiClient instance for this context together with getUserPreferences().
        // requireContext throws IllegalStateException when the fragment is detached.
        return new AuthRepository(ApiClient.getInstance(requireContext()).getAuthApi(), getUserPreferences());
    }

    @Override
    public Class<AuthViewModel> getViewModelClass() {
        return AuthViewModel.class;
    }

    public final void submitForm() {
        // Any failing rule, including the password_mismatch check, stops here and no request is
        // launched.
        if (!validation.validate()) return;

        AuthViewModel viewModel = (AuthViewModel) getViewModel();
        EditText nameText = ((SignupBinding) getBinding()).textInputName.getEditText();
        // Throws NullPointerException if textInputName wraps no EditText, rather than
        // dereferencing null on the next line.
        Intrinsics.checkNotNull(nameText);
        // Trimming strips outer whitespace only, e.g. "  x y " becomes "x y" with the inner space
        // kept.
        String name = StringsKt.trim(nameText.getText().toString()).toString();
        EditText emailText = ((SignupBinding) getBinding()).textInputEmail.getEditText();
        Intrinsics.checkNotNull(emailText);
        String email = StringsKt.trim(emailText.getText().toString()).toString();
        EditText passwordText = ((SignupBinding) getBinding()).textInputPassword.getEditText();
        Intrinsics.checkNotNull(passwordText);
        // Validation checked the untrimmed password, so " abcdef " is measured at 8 characters but
        // is sent as the 6-character "abcdef".
        String password = StringsKt.trim(passwordText.getText().toString()).toString();
        // These checks guard the three values handed to SignupRequest; each comes from toString()
        // on trimmed text.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");

        // launch does not wait: SignupRequest runs as a coroutine in the view model's scope, so it
        // is not tied to this view and is cancelled when the view model is cleared.
        // CoroutineStart.DEFAULT schedules it right away.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SignupRequest(viewModel, name, email, password));
    }
}
