/*
 * Builds a dialog through MaterialAlertDialog in a Robolectric activity and checks its styling and
 * its buttons. After create(), the builder's background and insets are read, and the window's
 * decor background must be an inset drawable. The positive and negative buttons are then clicked
 * in turn, with the main looper idled after each click so posted handler messages run.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.priletia.status.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.DismissClickListener;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialAlertDialogTest {

    @Test
    public void buildsAShapedDialogWhoseNegativeButtonDismissesAndReportsFalse() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Collects the values DismissClickListener hands to its callback; exactly one false is
        // expected.
        List<Object> results = new ArrayList<>();
        List<Integer> positive = new ArrayList<>();

        MaterialAlertDialog builder = new MaterialAlertDialog(activity);
        builder.setTitle("Permission");
        builder.setMessage("Permission description");
        builder.setNegativeButton("No", new DismissClickListener(value -> {
            results.add(value);
            return Unit.INSTANCE;
        }));
        builder.setPositiveButton("Ask Again", (dialog, which) -> positive.add(which));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Runs any messages that show() queued on the main looper, so the asserts see a settled
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(builder.background instanceof MaterialShapeDrawable);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end), builder.backgroundInsets.right);
        assertTrue(dialog.getWindow().getDecorView().getBackground() instanceof InsetDrawable);
        assertEquals("Permission description", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ask Again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // AlertDialog buttons deliver clicks through a handler message and then dismiss the
        // dialog, so the looper is idled before the clicks are counted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, positive.size());

        // The positive click dismissed the dialog, so it is shown again before its negative button
        // is clicked.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
    }
}
