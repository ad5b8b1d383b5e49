/*
 * Decodes the image at the given uri once in onCreate and shows it. On Done, it draws the trimmed
 * text over a copy, saves the copy as a JPEG in the cache directory and returns its file uri. The
 * decoded bitmap stays in image between the two steps.
 */
package com.priletia.status.ui.status

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import app.ui.LocaleActivity
import com.priletia.status.R
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the user's text over an image (given under IMAGE_IN_URI) and returns the new image's
 * uri under IMAGE_OUT_URI with RESULT_CODE.
 */
class TextOnImageActivity : LocaleActivity() {

    companion object {
        /**
         * This value equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller must test for
         * 1.
         */
        const val RESULT_CODE = 1
        const val IMAGE_IN_URI = "imageInURI"
        const val IMAGE_OUT_URI = "imageOutURI"
    }

    private var image: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_on_image)
        // The extra must be present, because Uri.parse throws on a null string.
        val uri = Uri.parse(intent.getStringExtra(IMAGE_IN_URI))
        // image stays null when the stream cannot be opened or the data does not decode.
        image = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        ActivityCompat.requireViewById<ImageView>(this, R.id.imgPreview).setImageBitmap(image)
        ActivityCompat.requireViewById<View>(this, R.id.btnDone).setOnClickListener { done() }
    }

    /** Without a readable image there is nothing to write on, and no result is given. */
    private fun done() {
        // Finishing without setResult returns RESULT_CANCELED to the caller.
        val source = image ?: return finish()
        val text = ActivityCompat.requireViewById<EditText>(this, R.id.txtText).text.toString().trim()
        val file = File(cacheDir, "text-on-image-${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { drawText(source, text).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_CODE, Intent().putExtra(IMAGE_OUT_URI, Uri.fromFile(file).toString()))
        finish()
    }

    /**
     * A copy of the image with the text's lines centred near its bottom, white with a dark shadow
     * so it reads on any picture, sized to the image's width.
     */
    private fun drawText(source: Bitmap, text: String): Bitmap {
        // Canvas needs a mutable bitmap, so the text is drawn on a mutable copy and the source
        // stays unchanged.
        val result = source.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            // Text size scales with the image's width. For example, 1200 px wide gives 100 px text
            // and a shadow radius of 12.5.
            textSize = result.width / 12f
            setShadowLayer(textSize / 8, 0f, 0f, Color.BLACK)
        }
        val canvas = Canvas(result)
        // An empty string would give one empty line from lines(), so empty text is treated as
        // having no lines.
        val lines = if (text.isEmpty()) emptyList() else text.lines()
        // Baselines step down by textSize and end at the height minus textSize. For example,
        // height 1000, size 100 and three lines draw at 700, 800 and 900.
        var y = result.height - paint.textSize * lines.size
        for (line in lines) {
            canvas.drawText(line, result.width / 2f, y, paint)
            y += paint.textSize
        }
        return result
    }
}
