package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.insets.ViewInsetsHelper;

import app.core.WindowInsetsWrapper;

/**
 * Sets the view's padding from the window insets, one side per flag on behavior.
 */
public class BottomSheetInsetsListener implements ViewInsetsHelper.OnApplyInsetsListener {
    public final BottomSheetBehavior behavior;
    public final boolean applyPadding;

    public BottomSheetInsetsListener(final BottomSheetBehavior behavior, final boolean applyPadding) {
        this.behavior = behavior;
        this.applyPadding = applyPadding;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets, ViewInsetsHelper.InitialPadding initialPadding) {
        // The top inset is stored on every pass, whatever the flags.
        behavior.r = insets.getTopInset();
        final boolean isRtl = ViewInsetsHelper.isRtl(view);
        // Padding starts from the view's current values, so a side whose flag is off keeps the
        // padding it already has.
        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        if (behavior.m) {
            behavior.q = insets.getBottomInset();
            bottomPadding = initialPadding.bottom + behavior.q;
        }
        if (behavior.n) {
            // Start and end swap under RTL. Example: start 16, end 8, RTL, left inset 24 gives
            // left padding 8 + 24 = 32.
            leftPadding = (isRtl ? initialPadding.end : initialPadding.start) + insets.getLeftInset();
        }
        if (behavior.o) {
            rightPadding = (isRtl ? initialPadding.start : initialPadding.end) + insets.getRightInset();
        }
        // Top padding is always left as it is.
        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);
        if (applyPadding) {
            behavior.k = insets.impl.getInsets().bottom;
        }
        // M(false) runs only when the bottom inset was recorded or applyPadding is set.
        if (behavior.m || applyPadding) {
            behavior.M(false);
        }
        // The insets are returned as received.
        return insets;
    }
}
