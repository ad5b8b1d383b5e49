/*
 * Changes a user's password through authApi.updatePassword, passing the literal "PUT" last, and
 * returns the raw ResponseBody.
 */
package app.repository

import com.priletia.status.data.api.Resource
import okhttp3.ResponseBody

suspend fun AuthRepository.updatePassword(
    username: String,
    oldPassword: String,
    newPassword: String
): Resource<ResponseBody> {
    return execute { authApi.updatePassword(username, oldPassword, newPassword, "PUT") }
}
