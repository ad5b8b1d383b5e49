/*
 * Walks the login, sign-up, account, password and profile screens through their real activities,
 * with serve() preparing server data before and after each test. logIn clears the user DataStore
 * and, unless given null, stores a session fetched straight from the API, so each test chooses
 * whether it starts signed in. Input is typed into TextInputLayouts and buttons are tapped with
 * the looper idled after each click, and failures are read from the AlertDialogs that ShadowDialog
 * records. Results are checked through the stored token, name and email, the next started
 * activity, and direct API calls.
 */
package com.priletia.status.ui.auth

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
import api.AuthApi
import app.dialog2.ConfirmSheetDialog
import app.repository.serve
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.textfield.TextInputLayout
import com.priletia.status.AppStartTest.*
import com.priletia.status.R.id.*
import android.R.id.message
import com.priletia.status.common.BaseFragment
import com.priletia.status.ui.account.auth.*
import com.priletia.status.ui.account.password.UpdatePasswordActivity
import com.priletia.status.ui.account.update.UpdateProfileActivity
import java.io.File
import java.net.*
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import retrofit2.HttpException
import userpreferences.*

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = UserPreferences(app)
    // A getter, so each use reads the ApiClient field afresh and sees any swap made by useApi.
    private val api get() = ApiClient.getInstance(app).authApi
    private val short = "The password needs at least 6 characters"
    private val required = "This field is required"
    private val wrong = "Something went wrong. Please try again."
    private val sara = "sara@pixaroo.example"
    private val demo = "demo@pixaroo.example"

    @Before @After
    fun seed() = serve()

    // Token, name and email in that order, each as its current stored value.
    private fun stored() = runBlocking { listOf(prefs.authFlow, prefs.nameFlow, prefs.emailFlow).map { it.first() } }
    private fun logIn(email: String? = sara) = runBlocking {
        app.userDataStore.edit { it.clear() }
        // Logs in over the API directly, bypassing the screens, and saves the returned user.
        if (email != null) api.login(email, "sara2024").user.let { prefs.saveUser(it.token, it.name, it.email, null) }
    }

    // Screens take the API as they open; a dead port is no server.
    private fun useApi(url: String) = with(ApiClient.getInstance(app)) {
        // Replaces ApiClient's private authApi field by reflection with a client on another base
        // URL, reusing the rest of the Retrofit setup.
        javaClass.getDeclaredField("authApi").apply { isAccessible = true }.set(this, retrofit.newBuilder().baseUrl(url).build().create(AuthApi::class.java))
    }

    private fun open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
    private fun open(cls: Class<*>) = open(Intent(app, cls))
    // The screen's fragment sits in the container view of the hosting activity.
    private fun FragmentActivity.screen() = supportFragmentManager.findFragmentById(container) as BaseFragment<*, *, *>

    private fun Activity.send(button: Int, vararg fields: Pair<Int, String>) {
        // Only the listed fields are overwritten; the others keep their earlier text, which later
        // sends rely on.
        fields.forEach { (id, text) -> findViewById<TextInputLayout>(id).editText!!.setText(text) }
        click(button)
    }

    private fun Activity.errors(vararg ids: Int) = ids.map { findViewById<TextInputLayout>(it).error?.toString() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).tap()
    // Idles the looper after the click so posted work and validation results are visible to the
    // next check.
    private fun View.tap() { performClick(); ShadowLooper.idleMainLooper() }
    private fun Activity.next() = shadowOf(this).nextStartedActivity
    private fun Activity.opened() = next().component!!.className
    private fun Activity.hints() = (window.decorView as ViewGroup).children.filterIsInstance<TapTargetView>().toList()
    // Waits until n dialogs have been shown during the test, then returns the newest one.
    private fun failure(n: Int) = waitFor { ShadowDialog.getShownDialogs().size == n }.let { ShadowDialog.getLatestDialog() as AlertDialog }

    // Message, positive button text and negative button text, in that order.
    private fun AlertDialog.texts() = listOf(findViewById<TextView>(message)!!.text, getButton(DialogInterface.BUTTON_POSITIVE).text, getButton(DialogInterface.BUTTON_NEGATIVE).text)

    @Test
    fun homeAccountButtonLogsInAfterARefusal() {
        logIn(null)
        val main = start()
        main.click(btnAccount)
        val login = open(main.next())
        // A wrong password comes first, to get a refusal dialog.
        login.send(btnLogin, textInputEmail to demo, textInputPassword to "secret12")
        val refused = failure(1)
        assertEquals(listOf("Please log in again.", "Retry", "Dismiss"), refused.texts())
        // Retry repeats the refused request and brings a second dialog; dismissing that one
        // returns focus to the email field.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        failure(2).getButton(DialogInterface.BUTTON_NEGATIVE).tap()
        assertTrue(login.findViewById<View>(txtEmail).isFocused)
        login.send(btnLogin, textInputPassword to "secret123")
        waitFor { login.isFinishing }
        assertEquals(listOf("Demo User", demo), stored().drop(1))
        // The token is only checked to be non-empty, since its value comes from the server.
        assertNotEquals("", stored()[0])
    }

    @Test
    fun logInRulesNoServerAndSignUpResult() {
        logIn(null)
        // ServerSocket(0) takes a free port and closes it at once, so nothing listens there and
        // the login screen opens with a client that can't connect.
        useApi("https://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val login = open(LoginActivity::class.java)
        // Restored right after opening, while the already open screen keeps the unreachable
        // client.
        useApi(ApiClient.BASE_URL)
        // An empty email and a five-character password both fail locally.
        login.send(btnLogin, textInputEmail to "", textInputPassword to "12345")
        assertEquals(listOf(required, short), login.errors(textInputEmail, textInputPassword))
        login.send(btnLogin, textInputEmail to "demo@", textInputPassword to "secret123")
        assertEquals(listOf("Enter a valid email address", null), login.errors(textInputEmail, textInputPassword))
        // Validation failures never reach the network, so no dialog has appeared yet.
        assertNull(ShadowDialog.getLatestDialog())
        // The password from the previous send stays in its field, so this is the first valid
        // attempt, and it fails to connect.
        login.send(btnLogin, textInputEmail to demo)
        val failed = failure(1)
        assertEquals(listOf("No connection. Check the network and try again.", "Retry", "Dismiss"), failed.texts())
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).tap()
        assertEquals("", stored()[0])
        login.click(createAccountContainer)
        // peek leaves the intent queued, so opened() below can still consume it.
        val signup = shadowOf(login).peekNextStartedActivity()
        assertEquals(SignupActivity::class.java.name, login.opened())
        // A successful sign-up result finishes the login screen as well.
        shadowOf(login).receiveResult(signup, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
    }

    @Test
    fun signUpRulesTakenEmailAndNewUserLoggedIn() {
        logIn(null)
        val signup = open(SignupActivity::class.java)
        // The password field shows no error while its confirmation mismatches.
        signup.send(btnSignup, textInputName to "", textInputEmail to "x", textInputPassword to "newpass1", textInputConfirmPassword to "newpass2")
        assertEquals(listOf(required, "Enter a valid email address", null, "The passwords do not match"),
            signup.errors(textInputName, textInputEmail, textInputPassword, textInputConfirmPassword))
        // An email already in use gives the generic error, and the confirmation with a trailing
        // space is accepted as matching.
        signup.send(btnSignup, textInputName to "Nora", textInputEmail to demo, textInputConfirmPassword to "newpass1 ")
        assertEquals(wrong, failure(1).texts()[0])
        // failure(1) returns the same first dialog again, since only one has been shown.
        failure(1).getButton(DialogInterface.BUTTON_NEGATIVE).tap()
        signup.send(btnSignup, textInputEmail to "nora@pixaroo.example")
        waitFor { signup.isFinishing }
        assertEquals(listOf("Nora", "nora@pixaroo.example"), stored().drop(1))
    }

    @Test
    fun accountShowsUserLeadsOnAndLogsOut() {
        logIn()
        val token = stored()[0]
        val main = start()
        // The stored token must be loaded before the account button is tapped.
        waitFor { (shown(main) as BaseFragment<*, *, *>).hasAuthToken }
        main.click(btnAccount)
        waitFor { main.text(titleText) == "Sara Lee" }
        main.click(btnUpdateProfile)
        assertEquals(UpdateProfileActivity::class.java.name, main.opened())
        main.click(btnUpdatePassword)
        assertEquals(UpdatePasswordActivity::class.java.name, main.opened())
        main.click(btnLogout)
        // Logging out first asks through a confirm sheet that is the only child fragment of the
        // shown screen.
        val sheet = shown(main).childFragmentManager.fragments.single() as ConfirmSheetDialog
        sheet.sheetView.findViewById<View>(btnOk).tap()
        // All three stored values become empty strings, and the login button replaces the log-out
        // button.
        waitFor { stored() == listOf("", "", "") && main.findViewById<View>(btnLogin).isShown }
        assertFalse(main.findViewById<View>(btnLogout).isShown)
        // The old token must be revoked on the server: using it again to log out is refused with
        // 401.
        assertEquals(401, (runBlocking { runCatching { api.logout("Bearer $token") } }.exceptionOrNull() as HttpException).code())
        main.click(btnLogin)
        assertEquals(LoginActivity::class.java.name, main.opened())
    }

    @Test
    fun updatePasswordRulesRefusalAndResult() {
        logIn()
        val page = open(UpdatePasswordActivity::class.java)
        waitFor { page.screen().hasAuthToken }
        // Old and new passwords under six characters fail on length, and the confirmation mismatch
        // is reported too.
        page.send(btnUpdate, textInputOldPassword to "sara", textInputPassword to "", textInputConfirmPassword to "x")
        assertEquals(listOf(short, short, "The passwords do not match"),
            page.errors(textInputOldPassword, textInputPassword, textInputConfirmPassword))
        // A wrong old password is refused by the server with the generic message, while the
        // leading space in the confirmation is accepted.
        page.send(btnUpdate, textInputOldPassword to "sara2023", textInputPassword to "sara2025", textInputConfirmPassword to " sara2025")
        assertEquals(listOf(wrong, "Retry", "Dismiss"), failure(1).texts())
        failure(1).getButton(DialogInterface.BUTTON_NEGATIVE).tap()
        page.send(btnUpdate, textInputOldPassword to "sara2024")
        waitFor { page.isFinishing }
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast())
        // Logging in with the new password proves that the change reached the server.
        assertEquals("Sara Lee", runBlocking { api.login(sara, "sara2025") }.user.name)
    }

    @Test
    fun updateProfileNameImageAndOneTimeHint() {
        logIn()
        // Clearing these SharedPreferences resets the one-time hint, so the profile screen shows
        // it again.
        prefs.preferences.edit().clear().commit()
        val page = open(UpdateProfileActivity::class.java)
        waitFor { page.screen().hasAuthToken && page.text(txtEmail) == sara }
        assertEquals("Sara Lee", page.text(txtName))
        page.send(btnUpdate, textInputName to " ")
        assertEquals(listOf(required), page.errors(textInputName))
        page.send(btnUpdate, textInputName to "Sara Lin")
        waitFor { ShadowToast.getTextOfLatestToast() == "Profile updated" }
        assertEquals("Sara Lin", stored()[1])
        val card = page.findViewById<View>(profileImageContainer)
        card.tap()
        // Image bytes are fetched from the server into the cache directory and returned as the
        // picker's result.
        val picked = File(app.cacheDir, "me.png").apply { writeBytes(URL("https://api.pixaroo.example/uploads/status-01.png").readBytes()) }
        shadowOf(page).receiveResult(page.next(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor { page.findViewById<ImageView>(imgProfile).drawable is BitmapDrawable }
        // The server names the first avatar upload avatar-upload-1.jpg, and that name is stored.
        assertEquals("avatar-upload-1.jpg", runBlocking { prefs.imageFlow.first() })
        // Advances three seconds so the delayed tap-target hint appears.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val at = IntArray(2).also { card.getLocationOnScreen(it) }
        page.hints().single().apply {
            // A down event at the card's on-screen center, followed by a click on the hint view,
            // dismisses the hint.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + card.width / 2f, at[1] + card.height / 2f, 0))
            tap()
        }
        // Opening the screen a second time shows no hint, so the hint is recorded as seen.
        assertEquals(0, open(UpdateProfileActivity::class.java).hints().size)
    }
}
