package com.google.firebase.appcheck;

/**
 * Stand-in for firebase-appcheck's AppCheckProviderFactory (that artifact is not served). The
 * app only passes instances around, so the type has no members yet.
 */
public interface AppCheckProviderFactory {
}
