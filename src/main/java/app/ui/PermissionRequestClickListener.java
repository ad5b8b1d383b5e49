/*
 * Dialog button listener that stores the callback on the fragment, launches the fragment's request
 * for write-storage permission, and then dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.priletia.status.common.BaseFragment;

import kotlin.jvm.functions.Function1;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final Function1 callback;

    public PermissionRequestClickListener(BaseFragment baseFragment, Function1 callback) {
        this.fragment = baseFragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which
    ) {
        BaseFragment fragment = this.fragment;

        // Assigned before the launch, so the callback is already set on the fragment by the time
        // the request starts.
        fragment.permissionCallback = callback;
        fragment.permissionLauncher.launch(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                null);
        dialog.dismiss();
    }
}
