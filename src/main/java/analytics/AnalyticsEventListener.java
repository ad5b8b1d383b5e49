/*
 * Declares the single callback through which logged analytics events reach an implementer.
 */
package analytics;

import android.os.Bundle;

/** Told of each analytics event logged, by name with its parameters. */
public interface AnalyticsEventListener {

    void logAnalyticsEvent(String name, Bundle params);
}
