/*
 * Uploads a profile image part for username through authApi.updateProfileImage and returns the raw
 * ResponseBody in a Resource.
 */
package app.repository

import com.priletia.status.data.api.Resource
import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun AuthRepository.updateProfileImage(
    image: MultipartBody.Part,
    username: String
): Resource<ResponseBody> {
    return execute {
        // Here "PUT" is wrapped as a text/plain RequestBody, not passed as a plain String.
        authApi.updateProfileImage(image, username, "PUT".toRequestBody("text/plain".toMediaType()))
    }
}
