package app.ui;

import android.content.DialogInterface;

import com.priletia.status.common.BaseFragment;

import ob.l_2;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final l_2 callback;

    public PermissionRequestClickListener(BaseFragment baseFragment, l_2 callback) {
        this.fragment = baseFragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int which
    ) {
        BaseFragment fragment = this.fragment;
        l_2 callback = this.callback;

        w4.a_2.g(fragment, "this$0");
        w4.a_2.g(callback, "$callback");
        // The callback is stored on the fragment before the WRITE_EXTERNAL_STORAGE request is
        // launched. The dialog is dismissed afterwards.
        fragment.permissionCallback = callback;
        fragment.permissionLauncher.a(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                null);
        dialog.dismiss();
    }
}
