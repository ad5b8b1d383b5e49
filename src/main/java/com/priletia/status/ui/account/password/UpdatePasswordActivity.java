package com.priletia.status.ui.account.password;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.ui.LocaleActivity;

import com.priletia.status.R;

/**
 * Activity for updating the user's password.
 * This activity hosts {@link UpdatePasswordFragment}.
 */
public final class UpdatePasswordActivity extends LocaleActivity {

    /**
     * Initializes the activity layout and loads the {@link UpdatePasswordFragment} if there is no saved state.
     *
     * @param savedInstanceState If the activity is being reinitialized after being shut down,
     *                           this Bundle contains the most recent data.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        // Runs only on first creation. After a configuration change or a process restore, the
        // fragment manager brings back the earlier fragment, so building a new one here would put
        // a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new UpdatePasswordFragment());
            transaction.commit();
        }
    }
}
