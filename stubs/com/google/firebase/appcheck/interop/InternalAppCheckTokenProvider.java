package com.google.firebase.appcheck.interop;

/**
 * Stand-in for firebase-appcheck-interop's InternalAppCheckTokenProvider (that artifact is not
 * served). The app calls none of its methods, so the type has no members yet.
 */
public interface InternalAppCheckTokenProvider {
}
