package adutil;

import android.util.Log;

/** Stand-in for play-services-ads' logger (not served): errors go to logcat under "Ads". */
public final class AdLogger {

    private AdLogger() {
    }

    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
