package com.google.firebase.appcheck;

/**
 * Stand-in for firebase-appcheck's AppCheckToken (that artifact is not served). The app only
 * passes tokens around, so the type has no members yet.
 */
public abstract class AppCheckToken {
}
