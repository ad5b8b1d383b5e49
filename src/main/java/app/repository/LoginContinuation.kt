/*
 * Sends the username and password to authApi.login, yielding the AuthResponse as a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.AuthResponse

suspend fun AuthRepository.login(username: String, password: String): Resource<AuthResponse> {
    return execute {
        authApi.login(username, password)
    }
}
