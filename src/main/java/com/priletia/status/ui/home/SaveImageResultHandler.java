/*
 * Handles the true or false outcome of saving an image from the home screen. It shows a short
 * toast saying whether the save worked and, on success only, reports the save to the home view
 * model along with the fragment's user preferences and state.
 */
package com.priletia.status.ui.home;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.priletia.status.R;

import kotlin.Unit;

import extensions.ViewUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class SaveImageResultHandler extends Lambda implements Function1 {
    public final HomeFragment fragment;

    public SaveImageResultHandler(HomeFragment homeFragment) {
        // Arity 1 matches the single result passed to invoke.
        super(1);
        this.fragment = homeFragment;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a Boolean; any other type throws ClassCastException here.
        if (((Boolean) obj).booleanValue()) {
            FragmentActivity activity = this.fragment.getActivity();
            // getActivity returns null once the fragment is detached, so the toast is skipped
            // then, but a successful save is still reported to the view model.
            if (activity != null) {
                String string = this.fragment.getString(R.string.image_save_success);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.image_save_success)");
                ViewUtils.showToast(activity, string, Toast.LENGTH_SHORT);
            }
            this.fragment.getViewModel().onImageSaved(this.fragment.getUserPreferences(), this.fragment.getState());
        } else {
            FragmentActivity activity2 = this.fragment.getActivity();
            if (activity2 != null) {
                String string2 = this.fragment.getString(R.string.image_save_failed);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.image_save_failed)");
                ViewUtils.showToast(activity2, string2, Toast.LENGTH_SHORT);
            }
        }
        return Unit.INSTANCE;
    }
}
