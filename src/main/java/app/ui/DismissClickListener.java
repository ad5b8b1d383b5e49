/*
 * Dialog button listener that dismisses the dialog and then invokes the callback with false,
 * whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final Function1 callback;

    public DismissClickListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which
    ) {

        dialog.dismiss();
        callback.invoke(Boolean.FALSE);
    }
}
