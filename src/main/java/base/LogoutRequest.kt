/*
 * Calls authApi.logout with the stored header, as a no-argument suspending function that returns
 * the raw response body.
 */
package base

import api.AuthApi
import okhttp3.ResponseBody

/**
 * The server side of logging out: ends the session of the token in [authHeader]. Handed to
 * Repository.execute, which runs it off the main thread.
 */
class LogoutRequest(
    private val authApi: AuthApi,
    private val authHeader: String
) : suspend () -> ResponseBody {

    override suspend fun invoke(): ResponseBody = authApi.logout(authHeader)
}
