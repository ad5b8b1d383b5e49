package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.types.VoidResult;

import app.callbacks.ArgCallback;

import app.clicks.SheetClickListener;

import app.listeners.BackButtonListener;

// Display a dialog to pick one of the supported languages.
public final class LanguageSheetDialog extends com.google.android.material.bottomsheet.b_2 {
    public static final int ENGLISH = 0;

    // The inflated sheet content.
    public View sheetView;
    public final ArgCallback<Integer, VoidResult> onLanguageSelected;

    public LanguageSheetDialog(final ArgCallback<? super Integer, VoidResult> onLanguageSelected) {
        // The cast only narrows the wildcard. Erasure means nothing is checked at runtime.
        this.onLanguageSelected = (ArgCallback<Integer, VoidResult>) onLanguageSelected;
    }

    @Override
    public View R(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater and container arguments go unused. Content is inflated from r() with no
        // parent, so layout params on the XML root are dropped.
        sheetView = LayoutInflater.from(r()).inflate(com.priletia.status.R.layout.bottom_sheet_language, null);
        sheetView.findViewById(com.priletia.status.R.id.englishContainer).setOnClickListener(new SheetClickListener(this));
        sheetView.findViewById(com.priletia.status.R.id.arabicContainer).setOnClickListener(new BackButtonListener(this));
        return sheetView;
    }

    @Override
    public Dialog x0(final Bundle bundle) {
        // Always dismissable.
        o0_3 = true;
        // t0 may be null here. When a dialog already exists, it is made cancelable as well.
        final Dialog existingDialog = t0;
        if (existingDialog != null) {
            existingDialog.setCancelable(true);
        }
        // Unlike ConfirmSheetDialog, no show listener is attached. The cast throws if the dialog
        // is not an a_2.
        return (com.google.android.material.bottomsheet.a_2) super.x0(bundle);
    }
}
