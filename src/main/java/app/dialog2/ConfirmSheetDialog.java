package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.types.VoidResult;

import app.callbacks.ArgCallback;
import app.callbacks.NoArgCallback;

import app.clicks.SheetClickListener;

import app.listeners.BackButtonListener;

// Simple confirm - cancel dialog.
public final class ConfirmSheetDialog extends com.google.android.material.bottomsheet.b_2 {
    /**
     * One shared Companion instance; the Companion class has no members.
     */
    public static final Companion Companion = new Companion();
    // The title of this confiirmation dialog.
    public final String title;
    public final ArgCallback<ConfirmSheetDialog, VoidResult> onConfirm;
    public final NoArgCallback<VoidResult> onCancel;

    public ConfirmSheetDialog(final String title, final ArgCallback<? super ConfirmSheetDialog, VoidResult> onConfirm, final NoArgCallback<VoidResult> onCancel) {
        this.title = title;
        // The unchecked cast only narrows the wildcard. A callback that accepts a supertype also
        // accepts this dialog, and erasure means nothing is checked at runtime.
        this.onConfirm = (ArgCallback<ConfirmSheetDialog, VoidResult>) onConfirm;
        this.onCancel = onCancel;
    }

    // The inflated sheet content.
    public View sheetView;

    @Override
    public View R(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater and container arguments go unused. Content is inflated from r() with no
        // parent, so layout params on the XML root are dropped. The title text is replaced only
        // when title is non-null; otherwise the layout's own text stays.
        sheetView = LayoutInflater.from(r()).inflate(com.priletia.status.R.layout.bottom_sheet_confirm, null);
        ((Button) sheetView.findViewById(com.priletia.status.R.id.btnOk)).setOnClickListener(new SheetClickListener(this));
        ((Button) sheetView.findViewById(com.priletia.status.R.id.btnCancel)).setOnClickListener(new BackButtonListener(this));
        // Set the title text
        if (title != null) {
            // Replace the view text with the given title
            ((TextView) sheetView.findViewById(com.priletia.status.R.id.lblTitle)).setText(title);
        }

        return sheetView;
    }

    @Override
    public Dialog x0(final Bundle savedInstanceState) {
        // The sheet cannot be cancelled.
        o0_3 = false;
        // t0 may be null here. When a dialog already exists, it is also made non-cancelable.
        final Dialog existingDialog = t0;
        if (existingDialog != null) {
            existingDialog.setCancelable(false);
        }
        // The cast throws ClassCastException if super.x0 returns anything other than an a_2.
        final com.google.android.material.bottomsheet.a_2 bsd = (com.google.android.material.bottomsheet.a_2) super.x0(savedInstanceState);
        // A Dialog keeps one show listener, so this replaces any set earlier.
        bsd.setOnShowListener(new SheetShowListener(bsd));
        return bsd;
    }

    public static final class Companion {
        public Companion() {}
    }
}
