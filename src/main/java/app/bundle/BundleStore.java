/*
 * Carries arbitrary string-keyed values to the ads SDK as network extras.
 */
package app.bundle;

import java.util.HashMap;

import com.google.android.gms.ads.mediation.NetworkExtras;

@Deprecated
public final class BundleStore implements NetworkExtras {
    public final HashMap<String, Object> values = new HashMap<>();
}
