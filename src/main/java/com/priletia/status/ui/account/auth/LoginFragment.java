/*
 * Drives the login form: createBinding inflates fragment_login and resolves each child view,
 * setupViews attaches validation rules, click listeners and a view-state observer, and submitForm
 * turns the two fields into a login coroutine. setupViews and submitForm both read the binding and
 * view model that the base class supplies, so both assume createBinding has already returned. The
 * AwesomeValidation field links them, because the rules registered in setupViews are exactly what
 * validate() checks before any request is launched. Email and password are trimmed only after
 * validation, just before they are handed to the request.
 */
package com.priletia.status.ui.account.auth;

import android.content.Intent;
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
import auth.LoginClickListener;
import auth.LoginRequest;

import base.Repository;

import callbacks.FormCallback;

import checks.LoginEmailFormat;

import databinding.LoginBinding;

import network.ApiClient;

import listeners.FragmentClickListener;

import app.ui.observers.FragmentResourceObserver;

import app.repository.AuthRepository;

import validators.LoginEmailRequired;
import validators.LoginPasswordLength;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class LoginFragment extends BaseFragment<AuthViewModel, LoginBinding, Repository> {
    /**
     * Always 0, assigned once in the static initializer below.
     */
    public static final int initialState;
    /**
     * Registered as a field initializer so that registration happens while the fragment is being
     * constructed, which androidx requires before the fragment is created. Results are delivered
     * to a FormCallback built with this fragment.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new FormCallback(this)
    );
    /**
     * Uses the TEXT_INPUT_LAYOUT style, which matches the TextInputLayout fields the rules in
     * setupViews are registered against.
     */
    public AwesomeValidation validation = new AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT);

    static {
        initialState = 0;
    }

    @Override
    public void setupViews() {
        // The email field gets two rules, required and then format, each with its own message
        // string; the password field gets a single length rule.
        validation.addValidation(((LoginBinding) getBinding()).textInputEmail, LoginEmailRequired.INSTANCE,
                getString(com.priletia.status.R.string.required_field));
        validation.addValidation(((LoginBinding) getBinding()).textInputEmail, LoginEmailFormat.INSTANCE,
                getString(com.priletia.status.R.string.invalid_email_format));
        validation.addValidation(((LoginBinding) getBinding()).textInputPassword, LoginPasswordLength.INSTANCE,
                getString(com.priletia.status.R.string.password_length));

        // Mirror the arrow icon for right-to-left layouts
        if (App.Companion.getInstance().isRtl()) {
            ((LoginBinding) getBinding()).btnLogin.setRotationY(180f);
        }
        ((LoginBinding) getBinding()).btnLogin.setOnClickListener(new LoginClickListener(this));
        ((LoginBinding) getBinding()).createAccountContainer.setOnClickListener(new FragmentClickListener(this));

        // Bound to the view lifecycle rather than the fragment, so the observer is dropped when
        // the view is destroyed and a recreated view does not leave a second live observer.
        getViewModel().viewState.observe(getViewLifecycleOwner(), new FragmentResourceObserver(this));
    }

    @Override
    public LoginBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is returned detached (attachToRoot false); container only supplies layout
        // parameters.
        View view = inflater.inflate(com.priletia.status.R.layout.fragment_login, container, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int id = com.priletia.status.R.id.btnBack;
        // Views are looked up in a fixed order. The first absent one ends the chain and falls
        // through to the exception below, so later views are never searched.
        MaterialButton btnBack = (MaterialButton) ViewBindings.findChildViewById(view, com.priletia.status.R.id.btnBack);
        if (btnBack != null) {
            id = com.priletia.status.R.id.btnLogin;
            ImageView btnLogin = (ImageView) ViewBindings.findChildViewById(view, com.priletia.status.R.id.btnLogin);
            if (btnLogin != null) {
                id = com.priletia.status.R.id.createAccountContainer;
                ConstraintLayout createAccountContainer = (ConstraintLayout) ViewBindings.findChildViewById(view,
                        com.priletia.status.R.id.createAccountContainer);
                if (createAccountContainer != null) {
                    id = com.priletia.status.R.id.imageView;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, com.priletia.status.R.id.imageView);
                    if (imageView != null) {
                        id = com.priletia.status.R.id.noAccountTitle;
                        TextView noAccountTitle = (TextView) ViewBindings.findChildViewById(view, com.priletia.status.R.id.noAccountTitle);
                        if (noAccountTitle != null) {
                            id = com.priletia.status.R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view,
                                    com.priletia.status.R.id.progressBar);
                            if (progressBar != null) {
                                id = com.priletia.status.R.id.textInputEmail;
                                TextInputLayout textInputEmail = (TextInputLayout) ViewBindings.findChildViewById(view,
                                        com.priletia.status.R.id.textInputEmail);
                                if (textInputEmail != null) {
                                    id = com.priletia.status.R.id.textInputPassword;
                                    TextInputLayout textInputPassword = (TextInputLayout) ViewBindings.findChildViewById(view,
                                            com.priletia.status.R.id.textInputPassword);
                                    if (textInputPassword != null) {
                                        id = com.priletia.status.R.id.textView;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view,
                                                com.priletia.status.R.id.textView);
                                        if (textView != null) {
                                            id = com.priletia.status.R.id.txtEmail;
                                            EditText txtEmail = (EditText) ViewBindings.findChildViewById(view,
                                                    com.priletia.status.R.id.txtEmail);
                                            if (txtEmail != null) {
                                                id = com.priletia.status.R.id.txtPassword;
                                                EditText txtPassword = (EditText) ViewBindings.findChildViewById(view,
                                                        com.priletia.status.R.id.txtPassword);
                                                if (txtPassword != null) {
                                                    // The root cast assumes the top-level element of
                                                    // fragment_login is a ConstraintLayout; any other
                                                    // type throws ClassCastException here instead of the
                                                    // missing-view exception.
                                                    return new LoginBinding((ConstraintLayout) view, btnBack,
                                                            btnLogin, createAccountContainer, imageView,
                                                            noAccountTitle, progressBar, textInputEmail,
                                                            textInputPassword, textView, txtEmail, txtPassword);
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
        // Reached only when a lookup returned null. `id` still names that view, e.g. a missing
        // txtEmail gives "com.priletia.status:id/txtEmail" in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public Button getButton() {
        MaterialButton btnBack = ((LoginBinding) getBinding()).btnBack;
        // This check cannot fail once a binding exists, because createBinding refuses to build a
        // binding when btnBack is missing.
        Intrinsics.checkNotNullExpressionValue(btnBack, "binding.btnBack");
        return btnBack;
    }

    @Override
    public Repository createRepository() {
        // Pairs the auth API from the ApiClient instance for this context with
        // getUserPreferences(). requireContext throws IllegalStateException if the fragment is not
        // attached, so this must only run while it is.
        return new AuthRepository(ApiClient.getInstance(requireContext()).getAuthApi(), getUserPreferences());
    }

    @Override
    public Class<AuthViewModel> getViewModelClass() {
        return AuthViewModel.class;
    }

    public final void submitForm() {
        // validate() checks every rule registered in setupViews; if any rule fails, the method
        // returns without launching a request.
        if (!validation.validate()) return;

        AuthViewModel viewModel = (AuthViewModel) getViewModel();
        EditText emailText = ((LoginBinding) getBinding()).textInputEmail.getEditText();
        // getEditText() is null when the layout wraps no EditText; checkNotNull then throws
        // NullPointerException here rather than on the next dereference.
        Intrinsics.checkNotNull(emailText);
        String email = StringsKt.trim(emailText.getText().toString()).toString();
        EditText passwordText = ((LoginBinding) getBinding()).textInputPassword.getEditText();
        Intrinsics.checkNotNull(passwordText);
        // Validation measured the untrimmed text, so "  abc123  " is checked at 10 characters but
        // is sent as the 6-character "abc123".
        String password = StringsKt.trim(passwordText.getText().toString()).toString();
        // These checks guard the values handed to LoginRequest; both come from toString() on the
        // trimmed text.
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");

        // launch returns at once without waiting. The LoginRequest body runs as a coroutine in the
        // view model's scope, which cancels it when the view model is cleared.
        // EmptyCoroutineContext adds nothing to that scope's context, and CoroutineStart.DEFAULT
        // schedules the coroutine right away.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoginRequest(viewModel, email, password));
    }
}
