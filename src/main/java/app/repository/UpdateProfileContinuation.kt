/*
 * Sends a new profile string for username to authApi.updateProfile with "PUT", returning the User.
 */
package app.repository

import com.priletia.status.data.api.Resource
import com.priletia.status.data.model.User

suspend fun AuthRepository.updateProfile(username: String, profile: String): Resource<User> {
    return execute { authApi.updateProfile(username, profile, "PUT") }
}
