/*
 * Saves a bitmap as a JPEG into the device's shared pictures, then runs a suspend block with the
 * outcome. savePhoto works as an explicit state machine. At label 0 it writes the file and calls
 * the block. If the block suspends, SavePhotoContinuation brings control back at label 1, which
 * only checks the block's result. write picks the storage route by API level, and an IOException
 * reaches the block as false rather than as an exception.
 */
package app.photo.share;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves a bitmap to the device's pictures and hands the block whether it was saved.
 * The Kotlin callers call savePhoto as {@link BitmapSaver#save}; {@link SavePhotoContinuation}
 * resumes it once the block has suspended.
 */
public final class FileHelper {

    /** A suspend function: returns COROUTINE_SUSPENDED while the block is suspended. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object savePhoto(FileHelper helper, CoroutineScope scope, Context context, Bitmap bitmap,
                                   Function3<? super CoroutineScope, ? super Boolean, ? super Continuation<? super Unit>, ?> block,
                                   Continuation<? super Unit> completion) {
        SavePhotoContinuation continuation;
        // A completion that is already a SavePhotoContinuation with the top bit of label set is
        // reused, with that bit cleared, so the switch resumes at the stored label. Any other
        // completion gets a fresh continuation, starting at label 0.
        if (completion instanceof SavePhotoContinuation
                && (((SavePhotoContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (SavePhotoContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new SavePhotoContinuation(helper, (Continuation) completion);
        }
        switch (continuation.label) {
            case 0:
                // The write happens only in case 0, so resuming at label 1 never writes a second
                // copy.
                boolean saved = write(context, bitmap);
                // label is set before the block runs, so a resumption after suspension lands in
                // case 1.
                continuation.label = 1;
                // If the block suspends, the marker is passed up and the caller waits; otherwise
                // the block has finished and Unit is returned at once.
                if (block.invoke(scope, saved, continuation) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                return Unit.INSTANCE;
            case 1:
                // Rethrows the block's exception if it ended in failure; otherwise the save is
                // complete.
                ResultKt.throwOnFailure(continuation.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** From API 29 on into MediaStore's pictures, before that into the public Pictures folder. */
    private static boolean write(Context context, Bitmap bitmap) {
        // The name is status_ followed by the current epoch milliseconds.
        String name = "status_" + System.currentTimeMillis() + ".jpeg";
        try {
            OutputStream out;
            File file = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the image goes through MediaStore, and RELATIVE_PATH places it under
                // Pictures without a file path.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert can return null; then no stream is opened and the save reports false.
                out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
            } else {
                // Before API 29 the file is written straight into the public Pictures folder,
                // created if absent.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                file = new File(dir, name);
                out = new FileOutputStream(file);
            }
            if (out == null) {
                return false;
            }
            boolean saved;
            // The stream is closed in finally, so it is released even when compress throws.
            try {
                // Quality 100 is the highest JPEG setting; compress returns false if the bitmap
                // could not be written.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // Only the pre-API 29 route sets file, so only that route is scanned.
            if (file != null) {
                // Lets the gallery see the new file.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            }
            return saved;
        } catch (IOException e) {
            // The failure is logged at debug level with Timber and reported as false.
            timber.log.Timber.d("@@failed to save " + e.getMessage());
            return false;
        }
    }
}
