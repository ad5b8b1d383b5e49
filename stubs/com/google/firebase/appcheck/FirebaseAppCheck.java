package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for firebase-appcheck's FirebaseAppCheck (that artifact is not served): one per
 * FirebaseApp, keeping the provider factory installed on it. Like the real getInstance(), it
 * throws IllegalStateException while the default FirebaseApp is not initialized.
 */
public class FirebaseAppCheck {

    private static final Map<FirebaseApp, FirebaseAppCheck> INSTANCES = new WeakHashMap<>();

    private AppCheckProviderFactory providerFactory;

    private FirebaseAppCheck() {
    }

    public static synchronized FirebaseAppCheck getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseAppCheck appCheck = INSTANCES.get(app);
        if (appCheck == null) {
            appCheck = new FirebaseAppCheck();
            INSTANCES.put(app, appCheck);
        }
        return appCheck;
    }

    /** Replaces any factory installed before. */
    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        // Only stored here; the library's method also makes a provider from the factory.
        providerFactory = factory;
    }
}
