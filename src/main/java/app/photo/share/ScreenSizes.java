/*
 * Reports the screen size in pixels as a Size, by a different API at each platform level. From API
 * 30 it uses the current window bounds, from API 23 the real display metrics, and below that the
 * system resource metrics. sizeProvider picks the implementation once, when the class loads.
 */
package app.photo.share;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * Provide some size about screen in a backward compatible manner
 */
public final class ScreenSizes {
    // Global instance
    public static final ScreenSizes instance = new ScreenSizes();

    /**
     * Base provider, also used directly on every level below API 30.
     */
    public static class LegacyScreenSize {
        public Size getScreenSize(Context context) {

            Display display;
            // getSystemService(Class) is available only for API 23+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowManager wm = context.getSystemService(WindowManager.class);
                display = wm.getDefaultDisplay();
            } else {
                // A null display sends the code to the resource metrics below.
                display = null;
            }

            // Use display metrics to get screen size for OS below API 30
            DisplayMetrics metrics;
            if (display != null) {
                metrics = new DisplayMetrics();
                // Real metrics give the full display size, without subtracting system decorations.
                display.getRealMetrics(metrics);
            } else {
                // Metrics from system resources, used only below API 23.
                metrics = Resources.getSystem().getDisplayMetrics();
            }

            return new Size(metrics.widthPixels, metrics.heightPixels);
        }
    }

    // From API 30 the screen size comes from the current window metrics
    public static final class WindowMetricsScreenSize extends LegacyScreenSize {
        @Override
        public Size getScreenSize(Context context) {
            WindowManager wm = context.getSystemService(WindowManager.class);
            // These bounds are the app's current window, which in multi-window mode can be smaller
            // than the display.
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(metrics, "context.getSystemService\u2026ava).currentWindowMetrics");
            return new Size(
                metrics.getBounds().width(),
                metrics.getBounds().height()
            );
        }
    }

    public static final LegacyScreenSize sizeProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ? new WindowMetricsScreenSize() 
            : new LegacyScreenSize();
}
