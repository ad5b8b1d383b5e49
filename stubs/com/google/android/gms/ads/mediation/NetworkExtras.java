package com.google.android.gms.ads.mediation;

/**
 * Stand-in for play-services-ads' NetworkExtras (that artifact is not served). Like the real one,
 * a deprecated marker interface with no methods.
 */
@Deprecated
public interface NetworkExtras {
}
