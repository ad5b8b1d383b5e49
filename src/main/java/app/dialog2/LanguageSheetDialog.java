/*
 * Shows a bottom sheet with an English row and an Arabic row, each given a click listener that
 * receives this fragment. Unlike the confirm sheet, both the fragment and any existing dialog are
 * made cancelable, so back press and outside touches close it.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.clicks.SheetClickListener;

import app.listeners.BackButtonListener;

// Display a dialog to pick one of the supported languages.
public final class LanguageSheetDialog extends BottomSheetDialogFragment {
    /**
     * Language code 0; it is the only code constant declared here.
     */
    public static final int ENGLISH = 0;

    // The inflated sheet content.
    public View sheetView;
    public final Function1<Integer, Unit> onLanguageSelected;

    /**
     * The wildcard callback is narrowed to the field's exact type by an unchecked cast.
     */
    public LanguageSheetDialog(final Function1<? super Integer, Unit> onLanguageSelected) {
        this.onLanguageSelected = (Function1<Integer, Unit>) onLanguageSelected;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A null root means the layout's root layout attributes are not resolved against the
        // container.
        sheetView = LayoutInflater.from(getContext()).inflate(com.priletia.status.R.layout.bottom_sheet_language, null);
        sheetView.findViewById(com.priletia.status.R.id.englishContainer).setOnClickListener(new SheetClickListener(this));
        sheetView.findViewById(com.priletia.status.R.id.arabicContainer).setOnClickListener(new BackButtonListener(this));
        return sheetView;
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // Always dismissable.
        setCancelable(true);
        // getDialog is null on first creation, so only an existing dialog gets the direct call.
        final Dialog existingDialog = getDialog();
        if (existingDialog != null) {
            existingDialog.setCancelable(true);
        }
        return (BottomSheetDialog) super.onCreateDialog(bundle);
    }
}
