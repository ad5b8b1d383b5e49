/*
 * Handles clicks on both account forms. Each constructor pairs kind with its target type, and
 * onClick casts the target back and calls that form's action.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.priletia.status.ui.account.auth.LoginFragment;
import com.priletia.status.ui.account.auth.SignupActivity;
import com.priletia.status.ui.account.auth.SignupFragment;

/**
 * The account forms' clicks; kind, set by the constructor used, selects the form. Login: "create
 * an account" opens the sign-up screen for its result. Sign-up: the button sends the form.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * 0 comes only with a LoginFragment target and 1 only with a SignupFragment target. Both
     * fields are final, so the casts below never mismatch.
     */
    public final int kind;

    public FragmentClickListener(LoginFragment fragment) {
        kind = 0;
        this.target = fragment;
    }

    public FragmentClickListener(SignupFragment fragment) {
        kind = 1;
        this.target = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                LoginFragment fragment = (LoginFragment) target;
                // The launch goes through the fragment's own result launcher, so the fragment's
                // registered callback receives the sign-up screen's result.
                fragment.resultLauncher.launch(new Intent(fragment.requireContext(), SignupActivity.class));
                return;
            }
            default: {
                SignupFragment fragment = (SignupFragment) target;
                // Any kind other than 0 is treated as the sign-up form.
                fragment.submitForm();
            }
        }
    }
}
