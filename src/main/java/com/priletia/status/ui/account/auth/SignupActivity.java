/*
 * Hosts the signup screen: it inflates activity_signup and, only when no saved state is being
 * restored, puts a new SignupFragment into its container view.
 */
package com.priletia.status.ui.account.auth;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.LocaleActivity;

public final class SignupActivity extends LocaleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priletia.status.R.layout.activity_signup);
        // Skipped on recreation, because the fragment manager brings back the existing fragment
        // itself.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(com.priletia.status.R.id.container, new SignupFragment());
            transaction.commit();
        }
    }
}
