/*
 * Shows a bottom sheet with a title, an OK button and a Cancel button, and the user cannot dismiss
 * it by back press or by touching outside. In the DialogFragment lifecycle onCreateDialog runs
 * before onCreateView. It marks the fragment and any existing dialog non-cancelable and attaches a
 * show listener to the sheet dialog. onCreateView then inflates the layout, hands this fragment to
 * each button's listener, and swaps in the title when one was given.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.clicks.SheetClickListener;

import app.listeners.BackButtonListener;

// Simple confirm - cancel dialog.
public final class ConfirmSheetDialog extends BottomSheetDialogFragment {
    public static final Companion Companion = new Companion();
    // The title of this confiirmation dialog.
    public final String title;
    public final Function1<ConfirmSheetDialog, Unit> onConfirm;
    public final Function0<Unit> onCancel;

    /**
     * The wildcard callback is narrowed to the field's exact type by an unchecked cast; onConfirm
     * and onCancel are stored but never read in this class.
     */
    public ConfirmSheetDialog(final String title, final Function1<? super ConfirmSheetDialog, Unit> onConfirm, final Function0<Unit> onCancel) {
        this.title = title;
        this.onConfirm = (Function1<ConfirmSheetDialog, Unit>) onConfirm;
        this.onCancel = onCancel;
    }

    // The inflated sheet content.
    public View sheetView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null root ignores the inflater and container arguments, so the layout's
        // root layout attributes are not resolved against a parent.
        sheetView = LayoutInflater.from(getContext()).inflate(com.priletia.status.R.layout.bottom_sheet_confirm, null);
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
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The sheet cannot be cancelled.
        setCancelable(false);
        // getDialog is null the first time the dialog is built, so the direct call only matters
        // when a dialog already exists.
        final Dialog existingDialog = getDialog();
        if (existingDialog != null) {
            existingDialog.setCancelable(false);
        }
        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog.
        final BottomSheetDialog bsd = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bsd.setOnShowListener(new SheetShowListener(bsd));
        return bsd;
    }

    /**
     * Holds no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        public Companion() {}
    }
}
