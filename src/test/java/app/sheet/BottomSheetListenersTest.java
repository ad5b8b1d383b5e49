/*
 * Tests the two bottom-sheet listeners. BottomSheetHideListener moves a behavior to its given
 * state. BottomSheetInsetsListener pads a view from window insets on the sides that the behavior's
 * attributes flag, and stores inset values on the behavior. behavior builds a BottomSheetBehavior
 * from an attribute set carrying the three padding flags. privateInt reads the fields the behavior
 * keeps private, so the tests can see what the listener stored.
 */
package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;
import com.priletia.status.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetListenersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each flag turns on padding from the system window inset for one side.
     */
    private BottomSheetBehavior<View> behavior(boolean bottom, boolean left, boolean right) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.paddingBottomSystemWindowInsets, String.valueOf(bottom))
                .addAttribute(R.attr.paddingLeftSystemWindowInsets, String.valueOf(left))
                .addAttribute(R.attr.paddingRightSystemWindowInsets, String.valueOf(right))
                .build();
        return new BottomSheetBehavior<>(context, attrs);
    }

    /**
     * Looks the field up by name on BottomSheetBehavior, so a renamed field fails with
     * NoSuchFieldException instead of a wrong value.
     */
    private static int privateInt(BottomSheetBehavior<View> behavior, String name) throws Exception {
        Field field = BottomSheetBehavior.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(behavior);
    }

    @Test
    public void hideListenerSetsItsStateAndReportsTrue() {
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        // The behavior must be hideable for STATE_HIDDEN to be reachable at all.
        behavior.setHideable(true);
        // perform gets a plain view and null arguments, and must report true.
        assertTrue(new BottomSheetHideListener(behavior, BottomSheetBehavior.STATE_HIDDEN).perform(new View(context), null));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.getState());
    }

    @Test
    public void insetsListenerPadsTheFlaggedSides() throws Exception {
        // System window insets: left 24, top 10, right 6, bottom 30. The mandatory gesture inset
        // is 40 at the bottom.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(24, 10, 6, 30))
                .setMandatorySystemGestureInsets(Insets.of(0, 0, 0, 40))
                .build();
        // RelativePadding is start, top, end, bottom: 16, 0, 8, 4.
        ViewUtils.RelativePadding initial = new ViewUtils.RelativePadding(16, 0, 8, 4);

        // All three flags, left to right: each side is its initial padding plus its inset.
        BottomSheetBehavior<View> all = behavior(true, true, true);
        View view = new View(context);
        // The listener hands back the very insets it was given.
        assertSame(insets, new BottomSheetInsetsListener(all, false).onApplyWindowInsets(view, insets, initial));
        assertEquals(16 + 24, view.getPaddingLeft());
        assertEquals(8 + 6, view.getPaddingRight());
        assertEquals(4 + 30, view.getPaddingBottom());
        // The top inset, 10, is stored even though no flag covers the top.
        assertEquals(10, privateInt(all, "insetTop"));
        assertEquals(30, privateInt(all, "insetBottom"));
        // With false as the second argument, the gesture inset stays at 0.
        assertEquals(0, privateInt(all, "gestureInsetBottom"));

        // Left flag only, right to left: start and end swap, the other sides keep their padding,
        // and applyPadding records the gesture inset.
        BottomSheetBehavior<View> leftOnly = behavior(false, true, false);
        // RTL layout direction only resolves when the app declares RTL support, so the flag is set
        // on the shared application info first.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        View rtl = new View(context);
        // Left 1, top 2, right 3, bottom 5: the values that sides without a flag keep.
        rtl.setPadding(1, 2, 3, 5);
        rtl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        new BottomSheetInsetsListener(leftOnly, true).onApplyWindowInsets(rtl, insets, initial);
        // In RTL the end padding, 8, sits on the left, and adding the left inset, 24, gives 32.
        assertEquals(8 + 24, rtl.getPaddingLeft());
        assertEquals(3, rtl.getPaddingRight());
        assertEquals(5, rtl.getPaddingBottom());
        // The bottom flag is off, so insetBottom stays 0.
        assertEquals(0, privateInt(leftOnly, "insetBottom"));
        assertEquals(40, privateInt(leftOnly, "gestureInsetBottom"));
    }
}
