/*
 * One back-control listener for both fragments and activities. Each constructor fixes kind
 * together with its target type, and onClick casts target according to kind.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Click on a screen's back control; kind, set by the constructor used, selects what it does: a
 * fragment goes back as the system back key does, an activity finishes.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final Object target;
    /**
     * Always 0 for a Fragment target and 1 for an Activity target. Because the pair is set
     * together and both fields are final, the casts in onClick hold.
     */
    public final int kind;

    public BackButtonListener(Fragment fragment) {
        kind = 0;
        this.target = fragment;
    }

    public BackButtonListener(Activity activity) {
        kind = 1;
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // Pops the navigation back stack, or finishes the activity when nothing is left.
                ((Fragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            // Any kind other than 0 treats the target as an Activity and finishes it without going
            // through the back dispatcher.
            default: {
                ((Activity) target).finish();
            }
        }
    }
}
