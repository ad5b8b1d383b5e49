/*
 * Registers OrientationLockCallbacks on the application and checks that a plain Activity created
 * afterwards has requested sensor-portrait orientation. Registration must come before
 * buildActivity, because lifecycle callbacks only see activities created after they are
 * registered.
 */
package com.priletia.status;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationLockCallbacksTest {
    @Test
    public void everyCreatedActivityIsLockedToSensorPortrait() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new OrientationLockCallbacks());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }
}
