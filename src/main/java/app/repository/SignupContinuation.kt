/*
 * Registers a user through authApi.signup with username, email and password, returning an
 * AuthResponse Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.AuthResponse

suspend fun AuthRepository.signup(
    username: String,
    email: String,
    password: String
): Resource<AuthResponse> {
    return execute { authApi.signup(username, email, password) }
}
