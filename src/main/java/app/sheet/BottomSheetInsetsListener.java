/*
 * Pads a bottom sheet's view for system window insets by reading and writing private members of a
 * Material BottomSheetBehavior through reflection. On each inset pass it records the top inset. It
 * then pads the view on each side whose padding flag is set in the behavior, optionally records
 * the bottom gesture inset, and may have the behavior recompute its peek height. The three helpers
 * share one pattern: look the member up on BottomSheetBehavior.class, make it accessible, and wrap
 * reflective failures in IllegalStateException. A renamed member therefore fails on the first
 * inset pass.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BottomSheetInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final BottomSheetBehavior behavior;
    /**
     * When true, the bottom gesture inset is recorded and the peek height is recomputed even if
     * the bottom padding flag is off.
     */
    public final boolean applyPadding;

    public BottomSheetInsetsListener(final BottomSheetBehavior behavior, final boolean applyPadding) {
        this.behavior = behavior;
        this.applyPadding = applyPadding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // The top inset is written before any flag is checked, so it is recorded on every pass.
        setField(behavior, "insetTop", insets.getSystemWindowInsetTop());
        final boolean isRtl = ViewUtils.isLayoutRtl(view);
        // Starting from the current padding keeps each side whose flag is off unchanged.
        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        if ((boolean) getField(behavior, "paddingBottomSystemWindowInsets")) {
            setField(behavior, "insetBottom", insets.getSystemWindowInsetBottom());
            // Reads back the inset just written; with initial bottom padding 16 and a 48 inset the
            // view gets 64.
            bottomPadding = initialPadding.bottom + (int) getField(behavior, "insetBottom");
        }
        if ((boolean) getField(behavior, "paddingLeftSystemWindowInsets")) {
            // In right-to-left layout the left edge is the end side; with end padding 24 and a
            // left inset of 10 the left padding becomes 34.
            leftPadding = (isRtl ? initialPadding.end : initialPadding.start) + insets.getSystemWindowInsetLeft();
        }
        if ((boolean) getField(behavior, "paddingRightSystemWindowInsets")) {
            rightPadding = (isRtl ? initialPadding.start : initialPadding.end) + insets.getSystemWindowInsetRight();
        }
        // Top padding stays as it was, because the top inset is only recorded in the behavior.
        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);
        if (applyPadding) {
            setField(behavior, "gestureInsetBottom", insets.getMandatorySystemGestureInsets().bottom);
        }
        // updatePeekHeight(false) runs only when the bottom inset was recorded or applyPadding is set.
        if ((boolean) getField(behavior, "paddingBottomSystemWindowInsets") || applyPadding) {
            updatePeekHeight(behavior);
        }
        // Insets are returned unconsumed, so they stay available to other handlers.
        return insets;
    }

    // BottomSheetBehavior keeps these insets, padding flags and updatePeekHeight private, and no
    // public call reads or sets them, so they are reached by their names in Material 1.11.0.
    private static Object getField(BottomSheetBehavior behavior, String name) {
        try {
            // getDeclaredField searches only BottomSheetBehavior itself, not its superclasses.
            Field field = BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            // Primitive fields come back boxed, and callers unbox them by casting to boolean or
            // int.
            return field.get(behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(BottomSheetBehavior behavior, String name, int value) {
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            // A field that is not int-compatible makes setInt throw IllegalArgumentException,
            // which escapes unwrapped.
            field.setInt(behavior, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void updatePeekHeight(BottomSheetBehavior behavior) {
        try {
            Method method = BottomSheetBehavior.class.getDeclaredMethod("updatePeekHeight", boolean.class);
            method.setAccessible(true);
            // An exception thrown inside updatePeekHeight arrives as InvocationTargetException and
            // is rewrapped as IllegalStateException.
            method.invoke(behavior, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
