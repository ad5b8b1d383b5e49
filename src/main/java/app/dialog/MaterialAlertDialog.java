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

import f7.m_2;

import java.util.WeakHashMap;

import k.c_2;

import l7.f_2;
import l7.i_2;

import o0.a0_2;
import o0.x_2;

/**
 * Builder whose dialogs get a shape background tinted with colorSurface and inset from the window
 * edges.
 */
public class MaterialAlertDialog extends androidx.appcompat.app.b_2.a_2 {

    public final Rect backgroundInsets;
    public Drawable background;

    public MaterialAlertDialog(Context context) {
        // The overlay attribute is resolved twice: once to wrap the context and once for the theme
        // id passed to super.
        super(themedContext(context), themeOverlay(context));
        Context context2 = a.a;
        Resources.Theme theme = context2.getTheme();
        int[] attrs = n6.a_2.o;
        int[] textAppearanceAttrs = new int[0];
        m_2.a(context2, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        m_2.b(context2, null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, textAppearanceAttrs);
        TypedArray styledAttributes = context2.obtainStyledAttributes(null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Attribute indices 2, 3, 1 and 0 hold start, top, end and bottom. Each falls back to the
        // matching dimen.
        int insetStart = styledAttributes.getDimensionPixelSize(2, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = styledAttributes.getDimensionPixelSize(3, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = styledAttributes.getDimensionPixelSize(1, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = styledAttributes.getDimensionPixelSize(0, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycle only after all four insets have been read.
        styledAttributes.recycle();
        // Layout direction 1 is RTL, so start and end swap to give physical left and right. For
        // example, start 24 and end 16 in RTL give left 16 and right 24.
        boolean rtl = context2.getResources().getConfiguration().getLayoutDirection() == 1;
        Rect rect = new Rect(rtl ? insetEnd : insetStart, insetTop, rtl ? insetStart : insetEnd, insetBottom);
        this.backgroundInsets = rect;
        int surfaceColor = i7.b_2.c(context2, R.attr.colorSurface, MaterialAlertDialog.class.getCanonicalName());
        f_2 shapeDrawable = new f_2(context2, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        shapeDrawable.o.b = new c7.a_2(context2);
        shapeDrawable.y();
        shapeDrawable.p(ColorStateList.valueOf(surfaceColor));
        // dialogCornerRadius exists only from API 28. Earlier versions keep the shape's own
        // corners.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float dimension = typedValue.getDimension(a.a.getResources().getDisplayMetrics());
            // Type 5 is a dimension. Other value types and negative radii are ignored.
            if (typedValue.type == 5 && dimension >= 0.0f) {
                i_2 shapeModel = shapeDrawable.o.a.e(dimension);
                shapeDrawable.o.a = shapeModel;
                shapeDrawable.invalidateSelf();
            }
        }
        this.background = shapeDrawable;
    }

    /**
     * Applies the materialAlertDialogTheme overlay only when it resolves to a non-zero resource
     * id.
     */
    private static Context themedContext(Context context) {
        TypedValue value = i7.b_2.a(context, R.attr.materialAlertDialogTheme);
        int themeResId = value == null ? 0 : value.data;
        Context wrapped = p7.a_2.a(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (themeResId != 0) {
            return new c_2(wrapped, themeResId);
        }
        return wrapped;
    }

    private static int themeOverlay(Context context) {
        // Yields 0 when the attribute does not resolve.
        TypedValue value = i7.b_2.a(context, R.attr.materialAlertDialogTheme);
        return value == null ? 0 : value.data;
    }

    @Override
    public androidx.appcompat.app.b_2 a() {
        // The background is applied only after super builds the dialog, since it needs the window.
        androidx.appcompat.app.b_2 dialog = super.a();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        Drawable drawable = this.background;
        if (drawable instanceof f_2) {
            f_2 shapeDrawable = (f_2) drawable;
            WeakHashMap<View, a0_2> weakHashMap = x_2.a;
            shapeDrawable.o(x_2.i_2.i(decorView));
        }
        // The same insets Rect goes to the decor view's touch listener, so the drawable and the
        // listener agree.
        InsetDrawable insetDrawable = new InsetDrawable(this.background, this.backgroundInsets.left, this.backgroundInsets.top, this.backgroundInsets.right, this.backgroundInsets.bottom);
        window.setBackgroundDrawable(insetDrawable);
        decorView.setOnTouchListener(new a7.a_2(dialog, this.backgroundInsets));
        return dialog;
    }

    @Override
    public androidx.appcompat.app.b_2.a_2 b(boolean cancelable) {
        // Each setter writes one field of this.a and returns this for chaining.
        this.a.k = cancelable;
        return this;
    }

    @Override
    public androidx.appcompat.app.b_2.a_2 c(CharSequence title) {
        this.a.f = title;
        return this;
    }

    @Override
    public androidx.appcompat.app.b_2.a_2 d(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        this.a.i = text;
        this.a.j = onClickListener;
        return this;
    }

    @Override
    public androidx.appcompat.app.b_2.a_2 e(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        this.a.g = text;
        this.a.h = onClickListener;
        return this;
    }

    @Override
    public androidx.appcompat.app.b_2.a_2 f(CharSequence message) {
        this.a.d = message;
        return this;
    }

    @Override
    public androidx.appcompat.app.b_2.a_2 g(View view) {
        this.a.o = view;
        return this;
    }
}
