/*
 * Runs the add-status flow from the bottom navigation through to upload. open stores a user token,
 * selects the add tab, and builds the AddStatusActivity that tab started, because Robolectric
 * records started activities without launching them. The first test picks an image, adds text in
 * TextOnImageActivity and uploads with a caption. The picker and the editor are answered through
 * receiveResult with the intents the fragment started. The second test covers uploading with no
 * image and an upload the server refuses, including the dialog's buttons.
 */
package com.priletia.status.ui.status

import android.app.Activity
import android.content.DialogInterface.*
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priletia.status.AppStartTest.*
import com.priletia.status.R
import com.priletia.status.ui.status.new_.*
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import stubserver.StandInServer
import userpreferences.UserPreferences
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddStatusTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = StandInServer.reset()

    // Logs in (or stores [token]), then opens the screen from the bottom navigation as a user does.
    private fun open(token: String? = null): AddStatusFragment {
        val main = start()
        StandInServer.reset()
        // With no token given, the token comes from a real login made after the server reset.
        runBlocking { UserPreferences(app).saveUser(token ?: ApiClient.getInstance(app).authApi.login("demo@pixaroo.example", "secret123").user.token, null, null, null) }
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_add_status
        ShadowLooper.idleMainLooper()
        // The intent the navigation started is built into a real activity and set up, and its
        // fragment is looked up in the container.
        val activity = Robolectric.buildActivity(AddStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as AddStatusFragment
        // Waits until the fragment has loaded a token. With no token given, the suffix is "", so
        // any header passes once a token is loaded.
        waitFor { fragment.authHeader.endsWith(token ?: "") && fragment.hasAuthToken }
        return fragment
    }

    private fun image(): Uri {
        val file = File(app.cacheDir, "picked.png")
        // A 40 by 30 PNG written to the cache folder. Its width of 40 is checked again after
        // editing.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun addsStatusWithTextOnImageAndCaption() {
        val fragment = open()
        val screen = shadowOf(fragment.requireActivity())
        fragment.binding.btnPick.performClick()
        val pick = screen.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The picker is answered with the image Uri, and the fragment then starts the text editor
        // for a result.
        screen.receiveResult(pick, Activity.RESULT_OK, Intent().setData(image()))
        val edit = screen.nextStartedActivityForResult.intent
        // The editor is built from that intent and given "Hello", and its result code and data are
        // passed back to the fragment.
        val text = Robolectric.buildActivity(TextOnImageActivity::class.java, edit).setup().get()
        text.findViewById<EditText>(R.id.txtText).setText("Hello")
        text.findViewById<View>(R.id.btnDone).performClick()
        screen.receiveResult(edit, shadowOf(text).resultCode, shadowOf(text).resultIntent)
        assertEquals(40, fragment.binding.imageView.drawable.intrinsicWidth)

        // The caption is typed with spaces. The server listing must show the new status 31 with
        // the caption "Fresh" and the image "status-upload-1.jpg".
        fragment.binding.txtCaption.setText(" Fresh ")
        fragment.binding.btnUpload.performClick()
        // The progress bar is visible as soon as the button is clicked, before the upload finishes
        // and the activity closes.
        assertEquals(View.VISIBLE, fragment.binding.progressBar.visibility)
        waitFor { fragment.requireActivity().isFinishing }
        assertEquals(app.getString(R.string.status_upload_success), ShadowToast.getTextOfLatestToast())
        assertTrue(serverGet("statuses?page=1").startsWith("{\"statuses\":[{\"id\":31,\"image\":\"status-upload-1.jpg\",\"isLiked\":false,\"caption\":\"Fresh\""))
    }

    @Test
    fun noImageAsksForOneAndRefusedUploadOffersRetryAndDismiss() {
        // The server refuses the stored token "not-a-token", so the upload fails.
        val fragment = open("not-a-token")
        fragment.binding.btnUpload.performClick()
        assertEquals(app.getString(R.string.pick_image_first), ShadowToast.getTextOfLatestToast())

        // Setting imageUri directly skips the picker.
        fragment.imageUri = image()
        fragment.binding.btnUpload.performClick()
        // A refused upload shows the unauthorized message. Its positive button brings up a second
        // dialog, whose negative button dismisses it and leaves the upload button visible and the
        // activity open. The newest status on the server is still 30.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.unauthorized_error_message), first.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        first.getButton(BUTTON_POSITIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog() !== first }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, fragment.binding.btnUpload.visibility)
        assertFalse(fragment.requireActivity().isFinishing)
        assertTrue(serverGet("statuses?page=1").startsWith("{\"statuses\":[{\"id\":30,"))
    }
}
