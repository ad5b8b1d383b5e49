/*
 * Builds alert dialogs with Material styling. The constructor wraps the caller's context in a
 * Material theme overlay, adding the materialAlertDialogTheme theme when that attribute resolves.
 * It then reads four background insets and prepares a surface-coloured shape drawable, using the
 * platform dialog corner radius where available. create() sets that drawable, inset, as the window
 * background and attaches a touch listener that gets the same insets. The setter overrides only
 * call the superclass and return this builder.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.priletia.status.R;

import com.google.android.material.internal.ThemeEnforcement;

import java.util.WeakHashMap;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialAlertDialog extends AlertDialog.Builder {

    /**
     * Absolute left, top, right and bottom insets, already swapped for right-to-left layouts, so
     * create() can use them without checking direction again.
     */
    public final Rect backgroundInsets;
    /**
     * Can be replaced before create(); elevation is copied onto it only while it is still a
     * MaterialShapeDrawable.
     */
    public Drawable background;

    public MaterialAlertDialog(Context context) {
        // Both helpers resolve the same attribute from the caller's context. The superclass gets
        // the wrapped context plus that theme id, or 0 when the attribute is missing.
        super(themedContext(context), themeOverlay(context));
        // getContext() returns the themed context, so every lookup below sees the overlay rather
        // than the caller's raw theme.
        Context context2 = getContext();
        Resources.Theme theme = context2.getTheme();
        int[] attrs = R.styleable.MaterialAlertDialog;
        int[] textAppearanceAttrs = new int[0];
        TypedArray styledAttributes = ThemeEnforcement.obtainStyledAttributes(context2, null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, textAppearanceAttrs);
        // The styleable indices name start, top, end and bottom. Each falls back to the
        // matching dimen.
        int insetStart = styledAttributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetStart, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = styledAttributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetTop, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = styledAttributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetEnd, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = styledAttributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetBottom, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        styledAttributes.recycle();
        // Layout direction 1 is right-to-left. For example, with start 24 and end 16 in RTL, the
        // rect becomes left 16 and right 24.
        boolean rtl = context2.getResources().getConfiguration().getLayoutDirection() == 1;
        Rect rect = new Rect(rtl ? insetEnd : insetStart, insetTop, rtl ? insetStart : insetEnd, insetBottom);
        this.backgroundInsets = rect;
        // Throws if the theme defines no colorSurface, with this class's name in the message.
        int surfaceColor = MaterialAttributes.resolveOrThrow(context2, R.attr.colorSurface, MaterialAlertDialog.class.getCanonicalName());
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(context2, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        shapeDrawable.initializeElevationOverlay(context2);
        shapeDrawable.setFillColor(ColorStateList.valueOf(surfaceColor));
        // The dialogCornerRadius attribute exists only from API 28, so older devices keep the
        // style's corner shape.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float dimension = typedValue.getDimension(getContext().getResources().getDisplayMetrics());
            // Type 5 is a dimension value. Only a non-negative dimension replaces the corners; any
            // other resolved value leaves the style's shape as it is.
            if (typedValue.type == 5 && dimension >= 0.0f) {
                ShapeAppearanceModel shapeModel = shapeDrawable.getShapeAppearanceModel().withCornerSize(dimension);
                shapeDrawable.setShapeAppearanceModel(shapeModel);
                shapeDrawable.invalidateSelf();
            }
        }
        this.background = shapeDrawable;
    }

    private static Context themedContext(Context context) {
        TypedValue value = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        int themeResId = value == null ? 0 : value.data;
        Context wrapped = MaterialThemeOverlay.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (themeResId != 0) {
            return new ContextThemeWrapper(wrapped, themeResId);
        }
        return wrapped;
    }

    private static int themeOverlay(Context context) {
        TypedValue value = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        return value == null ? 0 : value.data;
    }

    @Override
    public AlertDialog create() {
        // The window and decor view exist only after super.create(), so the background and
        // listener can't be set up earlier.
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        Drawable drawable = this.background;
        if (drawable instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) drawable;
            // Copying the decor view's elevation keeps the drawable's elevation overlay matched to
            // the window's real elevation.
            shapeDrawable.setElevation(ViewCompat.getElevation(decorView));
        }
        // The inset wrapper draws the panel inside the margins, so the window background is larger
        // than the visible card.
        InsetDrawable insetDrawable = new InsetDrawable(this.background, this.backgroundInsets.left, this.backgroundInsets.top, this.backgroundInsets.right, this.backgroundInsets.bottom);
        window.setBackgroundDrawable(insetDrawable);
        // The listener gets the same rect as the background, so it knows where the drawn panel
        // ends inside the window.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, this.backgroundInsets));
        return dialog;
    }

    /**
     * Each override below delegates to the superclass and returns this same builder, so chained
     * calls keep configuring this instance.
     */
    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(text, onClickListener);
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(text, onClickListener);
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        super.setView(view);
        return this;
    }
}
