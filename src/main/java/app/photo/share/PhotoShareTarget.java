package app.photo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

/**
 * A Glide {@code CustomTarget} that saves the loaded bitmap to a jpeg file
 * and hands a uri of that file to a callback.
 */
public final class PhotoShareTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final Context context;
    public final Function1<Uri, Unit> callback;

    public PhotoShareTarget(Context context, Function1<? super Uri, Unit> callback) {
        super();
        this.context = context;
        // The cast only narrows the wildcard; this callback is only ever given a Uri or null.
        this.callback = (Function1<Uri, Unit>) callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap bmp = (Bitmap) resource;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bmp, "resource");
        try {
            // The millisecond timestamp gives each share a new file name, so earlier share files
            // are not overwritten.
            File shareFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpeg");
            FileOutputStream o = new FileOutputStream(shareFile);
            // JPEG at quality 90 of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, o);
            o.close();

            // delegate the sharing
            Context context = this.context;


            // from that file let's return the uri given by the FileProvider
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

            Uri uri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // a plain file uri is used below Build.VERSION_CODES.N
                uri = Uri.fromFile(shareFile);
            } else {
                try {
                    // If the provider lookup throws, uri stays null and the callback still runs
                    // with null.
                    uri = FileProvider.getUriForFile(context, "com.priletia.status.provider", shareFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // and eventually delegate the share
            callback.invoke(uri);
        } catch (IOException e) {
            // An image that could not be written reports a null uri, as a provider failure does.
            timber.log.Timber.d("@@failed " + e.getMessage());
            e.printStackTrace();
            callback.invoke(null);
        }
    }

    /**
     * A cleared load reports a null uri, the same as a provider failure.
     */
    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        // delegate the sharing
        // with no URI
        callback.invoke(null);
    }


}
