/*
 * One click listener serves two bottom sheets: the constructor chosen fixes kind and the target
 * that onClick casts back to. For the language sheet it dismisses first and then reports
 * LanguageSheetDialog.ENGLISH.
 */
package app.clicks;

import android.view.View;

import app.dialog2.ConfirmSheetDialog;
import app.dialog2.LanguageSheetDialog;

/**
 * Click on a bottom sheet's main choice; kind, set by the constructor used, selects the sheet.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SheetClickListener(ConfirmSheetDialog dialog) {
        kind = 0;
        this.target = dialog;
    }

    public SheetClickListener(LanguageSheetDialog dialog) {
        kind = 1;
        this.target = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 is handled as the language sheet, so another constructor would
        // need its own case here.
        switch (kind) {
            case 0: {
                // The confirm callback gets the sheet, so it decides when to dismiss it.
                ConfirmSheetDialog dialog = (ConfirmSheetDialog) target;
                dialog.onConfirm.invoke(dialog);
                return;
            }
            default: {
                LanguageSheetDialog dialog = (LanguageSheetDialog) target;
                // Dismissing before the callback means the sheet is already closed even if the
                // callback throws.
                dialog.dismiss();
                dialog.onLanguageSelected.invoke(LanguageSheetDialog.ENGLISH);
            }
        }
    }
}
