/*
 * Drives AuthRepository against the local server through ApiClient's authApi and a real
 * UserPreferences; serve resets the server data before each test. One test walks an account's
 * whole lifecycle, with each step relying on the one before. The other test checks how a refused
 * login is reported. value() casts to Success, so any step that comes back as a Failure throws and
 * fails the test.
 */
package app.repository

import com.priletia.status.data.api.Resource
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import userpreferences.UserPreferences

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repo = AuthRepository(ApiClient.getInstance(app).authApi, UserPreferences(app))

    @Before
    fun start() = serve()

    @Test
    fun signupLoginPasswordProfileImageLogout() = runBlocking {
        assertEquals("Ann", repo.signup("Ann", "ann@pixaroo.example", "annpass1").value().user.name)
        // The login token, prefixed with "Bearer ", is the header value that every later
        // authenticated call uses.
        val bearer = "Bearer " + repo.login("ann@pixaroo.example", "annpass1").value().user.token
        repo.updatePassword(bearer, "annpass1", "annpass2").value()
        assertEquals("Ann B", repo.updateProfile(bearer, "Ann B").value().name)
        assertTrue(repo.updateProfileImage(image("me.png"), bearer).value().string().contains("avatar-upload-1.png"))
        // execute wraps a raw authApi call that the repository has no method of its own for.
        repo.execute { repo.authApi.logout(bearer) }.value()
        // After logout the same token is refused: the result is a Failure with code 401, not an
        // exception.
        assertEquals(401, (repo.updateProfile(bearer, "X") as Resource.Failure).errorCode)
        // Logging in with the new password succeeds and returns the renamed profile, so both
        // updatePassword and updateProfile took effect.
        assertEquals("Ann B", repo.login("ann@pixaroo.example", "annpass2").value().user.name)
    }

    @Test
    fun refusedLoginCarriesCodeAndBody() = runBlocking {
        val failure = repo.login("demo@pixaroo.example", "wrong") as Resource.Failure
        assertEquals(listOf(false, 401), listOf(failure.isNetworkError, failure.errorCode))
        // errorBody is a ResponseBody, read once here by string().
        assertTrue(failure.errorBody!!.string().contains("credentials do not match"))
    }
}
