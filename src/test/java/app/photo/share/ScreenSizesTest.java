/*
 * Under a 360x640 dp xhdpi screen, checks that ScreenSizes picks WindowMetricsScreenSize as its
 * sizeProvider, and that both it and LegacyScreenSize report the same screen size in pixels.
 */
package app.photo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Size;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenSizesTest {
    @Test
    public void givesTheDisplaySize() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ScreenSizes.sizeProvider instanceof ScreenSizes.WindowMetricsScreenSize);
        // xhdpi scales dp by 2, so 360x640 dp is 720x1280 px.
        assertEquals(new Size(720, 1280), ScreenSizes.sizeProvider.getScreenSize(context));
        // The path before API 30 reads the display's real metrics and agrees.
        assertEquals(new Size(720, 1280), new ScreenSizes.LegacyScreenSize().getScreenSize(context));
    }
}
