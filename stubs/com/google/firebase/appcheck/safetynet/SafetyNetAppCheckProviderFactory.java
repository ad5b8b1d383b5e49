package com.google.firebase.appcheck.safetynet;

import com.google.firebase.appcheck.AppCheckProviderFactory;

/**
 * Stand-in for firebase-appcheck-safetynet's SafetyNetAppCheckProviderFactory (not served): the
 * one factory the app installs on FirebaseAppCheck. The app calls nothing on it.
 */
public class SafetyNetAppCheckProviderFactory implements AppCheckProviderFactory {

    /**
     * Unlike the library's, it has no create(FirebaseApp) to make a provider.
     */
    private static final SafetyNetAppCheckProviderFactory INSTANCE = new SafetyNetAppCheckProviderFactory();

    private SafetyNetAppCheckProviderFactory() {
    }

    public static SafetyNetAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
