/*
 * Serves two account forms from one class. Built with a LoginFragment, it acts as the
 * activity-result callback; built with a SignupFragment, it acts as the password-confirmation
 * rule. target holds the fragment untyped, and kind records which constructor ran.
 */
package callbacks;

import android.app.Activity;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.priletia.status.ui.account.auth.LoginFragment;
import com.priletia.status.ui.account.auth.SignupFragment;


import kotlin.text.StringsKt;

/**
 * The account forms' callbacks; kind, set by the constructor used, selects the form. Login: the
 * sign-up screen's result. Sign-up: the rule that the confirmation matches the password.
 */
public final class FormCallback implements ActivityResultCallback<ActivityResult>, SimpleCustomValidation {
    public final Object target;
    public final int kind;

    public FormCallback(LoginFragment fragment) {
        kind = 0;
        this.target = fragment;
    }

    public FormCallback(SignupFragment fragment) {
        kind = 1;
        this.target = fragment;
    }

    /**
     * A sign-up that succeeded has stored the new user, so the login screen that opened it closes
     * too.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        // The cast holds only for a callback built from a LoginFragment; a detached fragment has a
        // null activity, so nothing is finished.
        LoginFragment fragment = (LoginFragment) target;
        if (result.getResultCode() == Activity.RESULT_OK && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    /** The confirmation passes when it equals the password, both trimmed as they are sent. */
    @Override
    public boolean compare(String input) {
        // Needs the SignupFragment constructor; a null password EditText counts as empty text.
        SignupFragment fragment = (SignupFragment) target;
        EditText password = fragment.getBinding().textInputPassword.getEditText();
        String text = password == null ? "" : password.getText().toString();
        // Both sides are trimmed, so " abc " matches "abc", while any non-empty confirmation fails
        // against a null password field.
        return StringsKt.trim(input).toString().equals(StringsKt.trim(text).toString());
    }
}
