package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class BottomSheetHideListener implements AccessibilityViewCommand {

    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetHideListener(final BottomSheetBehavior behavior, final int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform(View v, AccessibilityViewCommand.CommandArguments event) {
        // Every action, whatever the event, passes the state fixed at construction to setState and
        // reports true.
        behavior.setState(state);
        return true;
    }
}
