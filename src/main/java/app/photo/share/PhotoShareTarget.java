package app.photo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import eb.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ob.l_2;

/**
 * A custom target {@link l3.c_2} that saves the loaded bitmap to a jpeg file
 * and hands a uri of that file to a callback.
 */
public final class PhotoShareTarget extends l3.c_2 {
    public final Context context;
    public final l_2<Uri,k_2> callback;

    public PhotoShareTarget(Context context, l_2<? super Uri,k_2> callback) {
        super();
        this.context = context;
        // The cast only narrows the wildcard; this callback is only ever given a Uri or null.
        this.callback = (l_2<Uri, k_2>) callback;
    }

    @Override
    public void g(Object resource, m3.b_2 transition) {
        Bitmap bmp = (Bitmap) resource;
        w4.a_2.g(bmp, "resource");
        try {
            // The millisecond timestamp gives each share a new file name, so earlier share files
            // are not overwritten.
            File shareFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpeg");
            FileOutputStream o = new FileOutputStream(shareFile);
            // JPEG at quality 90 of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, o);
            o.close();

            // delegate the sharing
            l_2<Uri, k_2> callback = this.callback;
            Context context = this.context;


            // from that file let's return the uri given by the FileProvider
            w4.a_2.g(context, "context");

            Uri uri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // a plain file uri is used below Build.VERSION_CODES.N
                uri = Uri.fromFile(shareFile);
            } else {
                try {
                    // If the provider lookup throws, uri stays null and the callback still runs
                    // with null.
                    uri = FileProvider.a(context, "com.priletia.status.provider").b(shareFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // and eventually delegate the share
            callback.k(uri);
        } catch (IOException e) {
            // An IOException skips the callback entirely, so the receiver gets no call at all for
            // this load.
            zc.a_2.a.a("@@failed " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A failed load reports a null uri, the same as a provider failure.
     */
    @Override
    public void i(Drawable errorDrawable) {
        // delegate the sharing
        l_2<Uri, k_2> callback = this.callback;
        // with no URI
        callback.k(null);
    }


}
