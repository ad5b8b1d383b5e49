/*
 * One click listener is shared between two sheets, with the constructor fixing kind and target.
 * For either sheet it dismisses first and then tells the owner: through onCancel for the confirm
 * sheet, or through onLanguageSelected with 1 for the language sheet.
 */
package app.listeners;

import android.view.View;

import app.dialog2.ConfirmSheetDialog;
import app.dialog2.LanguageSheetDialog;

/**
 * Click on a bottom sheet's other choice; kind, set by the constructor used, selects the sheet.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BackButtonListener(ConfirmSheetDialog dialog) {
        kind = 0;
        this.target = dialog;
    }

    public BackButtonListener(LanguageSheetDialog dialog) {
        kind = 1;
        this.target = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 falls to the language sheet, so each constructor must set the kind
        // its case expects.
        switch (kind) {
            case 0: {
                ConfirmSheetDialog dialog = (ConfirmSheetDialog) target;
                dialog.dismiss();
                dialog.onCancel.invoke();
                return;
            }
            default: {
                LanguageSheetDialog dialog = (LanguageSheetDialog) target;
                dialog.dismiss();
                // 1 is Arabic, the choice next to LanguageSheetDialog.ENGLISH.
                dialog.onLanguageSelected.invoke(1);
            }
        }
    }
}
