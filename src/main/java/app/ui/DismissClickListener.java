package app.ui;

import android.content.DialogInterface;

import ob.l_2;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final l_2 callback;

    public DismissClickListener(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which
    ) {
        l_2 callback = this.callback;

        w4.a_2.g(callback, "$callback");
        // Dismisses first, then reports false to the callback, whichever button was pressed.
        dialog.dismiss();
        callback.k(Boolean.FALSE);
    }
}
