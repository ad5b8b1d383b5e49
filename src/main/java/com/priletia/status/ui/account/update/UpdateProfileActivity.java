package com.priletia.status.ui.account.update;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.ui.LocaleActivity;

import com.priletia.status.R;

/**
 * Activity for updating the user profile.
 * This activity hosts the {@link UpdateProfileFragment}, which allows users
 * to update their profile information such as name and profile image.
 */
public final class UpdateProfileActivity extends LocaleActivity {

    /**
     * Initializes the activity layout and loads the {@link UpdateProfileFragment} if there is no saved state.
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down,
     *                           this Bundle contains the data provided in {@link #onSaveInstanceState}.
     *                           Note: Otherwise, it is null.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Call the superclass implementation to complete activity setup.

        setContentView(R.layout.activity_update_profile); // Set the content view for this activity to the XML layout.

        if (savedInstanceState == null) { // Check if this is the first time the activity is being created.
            // Creating the fragment only when there is no saved state keeps a single
            // UpdateProfileFragment in the container. A restored instance is re-attached by the
            // fragment manager.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new UpdateProfileFragment()); // Put the UpdateProfileFragment into the container.
            transaction.commit();
        }
    }
}
