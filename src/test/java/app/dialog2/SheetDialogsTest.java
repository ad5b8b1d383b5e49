/*
 * Shows each bottom-sheet dialog fragment in a real activity and clicks its views to check which
 * callbacks fire. The show helper commits the fragment transaction at once and idles the main
 * looper, so the dialog and sheetView exist before the test reads them. ConfirmSheetDialog gets
 * one confirm callback and one cancel callback; LanguageSheetDialog gets one callback that
 * receives the chosen language.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priletia.status.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SheetDialogsTest {

    private static void show(AppCompatActivity activity, androidx.fragment.app.DialogFragment sheet) {
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // Without this the show transaction stays pending, and the fragment has no dialog or views
        // yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmSheetButtonsReachTheirCallbacks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Object> calls = new ArrayList<>();
        // The confirm callback receives the sheet itself, as the assertSame below checks; the
        // cancel callback takes no argument.
        ConfirmSheetDialog sheet = new ConfirmSheetDialog("Log out?", dialog -> {
            calls.add(dialog);
            return Unit.INSTANCE;
        }, () -> {
            calls.add("cancel");
            return Unit.INSTANCE;
        });
        show(activity, sheet);

        BottomSheetDialog dialog = (BottomSheetDialog) sheet.getDialog();
        assertTrue(dialog.isShowing());
        assertFalse(sheet.isCancelable());
        // The sheet opens fully expanded rather than at a peek height.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, dialog.getBehavior().getState());
        assertEquals("Log out?", ((TextView) sheet.sheetView.findViewById(R.id.lblTitle)).getText().toString());

        // The confirm callback runs inside performClick itself, so it is counted without idling
        // the looper.
        sheet.sheetView.findViewById(R.id.btnOk).performClick();
        assertEquals(1, calls.size());
        assertSame(sheet, calls.get(0));

        sheet.sheetView.findViewById(R.id.btnCancel).performClick();
        // Idled so that any posted dismissal runs before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", calls.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languageSheetReportsTheChosenLanguageAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        // A fresh sheet is shown for each container because a click removes the sheet; the first
        // pass clicks englishContainer and the second arabicContainer.
        for (int id : new int[] {R.id.englishContainer, R.id.arabicContainer}) {
            LanguageSheetDialog sheet = new LanguageSheetDialog(language -> {
                chosen.add(language);
                return Unit.INSTANCE;
            });
            show(activity, sheet);
            assertTrue(sheet.isCancelable());
            sheet.sheetView.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // isAdded being false shows the click removed the fragment from the activity.
            assertFalse(sheet.isAdded());
        }
        assertEquals(LanguageSheetDialog.ENGLISH, (int) chosen.get(0));
        assertEquals(1, (int) chosen.get(1));
    }
}
