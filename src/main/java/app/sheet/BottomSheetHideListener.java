package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.touch.BottomSheetTouchListener;

public class BottomSheetHideListener implements BottomSheetTouchListener {

    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetHideListener(final BottomSheetBehavior behavior, final int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean onAction(View v, BottomSheetTouchListener.TouchEvent event) {
        // Every action, whatever the event, passes the state fixed at construction to D and
        // reports true.
        behavior.D(state);
        return true;
    }
}
