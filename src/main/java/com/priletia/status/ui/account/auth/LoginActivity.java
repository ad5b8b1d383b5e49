/*
 * Hosts the login screen: it inflates activity_login and, on a fresh start only, places a new
 * LoginFragment into its container view.
 */
package com.priletia.status.ui.account.auth;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.LocaleActivity;

public final class LoginActivity extends LocaleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priletia.status.R.layout.activity_login);

        // On recreation the fragment manager restores the existing fragment itself, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(com.priletia.status.R.id.container, new LoginFragment());
            transaction.commit();
        }
    }
}
