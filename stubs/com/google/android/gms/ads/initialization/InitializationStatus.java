package com.google.android.gms.ads.initialization;

/**
 * Stand-in for play-services-ads' InitializationStatus (not served). The app only keeps it, so
 * the type has no members.
 */
public interface InitializationStatus {
}
