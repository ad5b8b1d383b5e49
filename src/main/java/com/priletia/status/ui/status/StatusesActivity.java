/*
 * Hosts a StatusesFragment in the activity's container and hands it the extras from the launching
 * intent, including its category.
 */
package com.priletia.status.ui.status;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.LocaleActivity;

import com.priletia.status.R;
import com.priletia.status.data.model.Category;

public final class StatusesActivity extends LocaleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statuses);
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the fragment already in the container, and replacing it again would discard the
        // restored one.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            Bundle extras = getIntent().getExtras();
            StatusesFragment statusesFragment = new StatusesFragment();
            // With no extras the fragment gets no arguments and its category field keeps its
            // default. Otherwise the whole bundle becomes its arguments, and the "category"
            // parcelable is also set on the field directly.
            if (extras != null) {
                statusesFragment.setArguments(extras);
                statusesFragment.category = (Category) extras.getParcelable("category");
            }
            // puts the fragment into the container and commits the transaction
            transaction.replace(R.id.container, statusesFragment);
            transaction.commit();
        }
    }
}
