/*
 * Takes the uri of a saved image and starts a share of it. The uri goes on shareIntent as a stream
 * with read permission, and the intent is sent straight to packageName if one is set, else through
 * a chooser. If no activity handles the direct start, onFallback runs, the package is cleared and
 * the chooser opens instead.
 */
package app.photo.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.priletia.status.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Shares an image uri, through the given package if set, else through a chooser
 */
public final class ShareLauncher extends kotlin.jvm.internal.Lambda<Unit> implements Function1<Uri, Unit> {
    public final kotlin.jvm.functions.Function0<Unit> onFallback;
    public final Intent shareIntent;
    public final Activity activity;
    public final String packageName;

    public ShareLauncher(Intent intent, String packageName, Activity activity, kotlin.jvm.functions.Function0<Unit> onFallback) {
        super(1);
        this.shareIntent = intent;
        this.packageName = packageName;
        this.activity = activity;
        this.onFallback = onFallback;
    }

    @Override
    public Unit invoke(Uri value) {
        Uri uri = (Uri) value;
        timber.log.Timber.d("uri is " + (uri != null ? uri.getPath() : null));

        // A null uri is still put on the intent, and the share goes ahead.
        this.shareIntent.putExtra("android.intent.extra.STREAM", uri);
        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the receiver can read the uri.
        this.shareIntent.addFlags(1);
        this.shareIntent.setType("image/*");

        String targetPackage = this.packageName;
        // packageName must not be null, and an empty string selects the chooser. Each call edits
        // the same shareIntent, so after a direct share succeeds its package stays set.
        if (targetPackage.length() > 0) {
            this.shareIntent.setPackage(targetPackage);

            try {
                this.activity.startActivity(this.shareIntent);
                // The early return keeps the chooser from also opening after a successful direct
                // start.
                return Unit.INSTANCE;
            } catch (ActivityNotFoundException exc) {
                kotlin.jvm.functions.Function0<Unit> fallback = onFallback;
                if (fallback != null) {
                    fallback.invoke();
                }
                // The chooser offers every app, not only the missing one.
                this.shareIntent.setPackage(null);
            }
        }

        this.activity.startActivity(
                Intent.createChooser(
                        this.shareIntent,
                        this.activity.getString(R.string.share_message)
                )
        );

        return Unit.INSTANCE;
    }
}
