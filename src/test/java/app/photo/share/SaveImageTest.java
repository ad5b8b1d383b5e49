/*
 * Runs saveImage against Robolectric's content resolver. The save helper writes a 12 by 9 PNG into
 * the cache, starts saveImage inside runBlocking, and polls the main looper until the callback
 * reports a result. Each test registers the output stream the resolver hands out for the inserted
 * image, so the written bytes or a write failure decide the outcome.
 */
package app.photo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's resolver: it records insert statements and serves the output streams
     * registered for each Uri.
     */
    private final ShadowContentResolver resolver = shadowOf(context.getContentResolver());

    /** Runs saveImage on an image file and waits for the reported result. */
    private Boolean save() throws Exception {
        File image = new File(context.getCacheDir(), "status.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The suspend function is called from Java by passing runBlocking's continuation as its
        // last argument. The callback is a suspend lambda too, so it receives an extra
        // continuation argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                SaveImageContinuationKt.saveImage(scope, context, image.getPath(), (s, isSaved, c) -> {
                    saved.set(isSaved);
                    return Unit.INSTANCE;
                }, continuation));
        // Glide decodes and the save runs on other threads; their results come back to the main looper.
        for (int i = 0; i < 500 && saved.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return saved.get();
    }

    @Test
    public void savesTheImageToTheDevicePictures() throws Exception {
        // With no media provider, the shadow resolver gives the first insert id 1.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);

        assertEquals(Boolean.TRUE, save());

        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The PNG is stored as JPEG under Pictures, as the MIME type, relative path and name
        // ending show.
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpeg"));
        byte[] jpeg = written.toByteArray();
        // Decoding the written bytes shows a complete image reached the stream, keeping the
        // source's 12 by 9 size.
        Bitmap stored = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(12, stored.getWidth());
        assertEquals(9, stored.getHeight());
    }

    @Test
    public void reportsNotSavedWhenTheImageCannotBeWritten() throws Exception {
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                // Every write fails, so saveImage must report false through its callback.
                throw new IOException("storage full");
            }
        });

        assertEquals(Boolean.FALSE, save());
    }
}
