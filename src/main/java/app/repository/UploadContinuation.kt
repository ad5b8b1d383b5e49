/*
 * Posts a status to statusesApi with a request body, an image part and a caption, returning the
 * raw ResponseBody.
 */
package app.repository

import com.priletia.status.data.api.Resource
import okhttp3.ResponseBody
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun StatusesRepository.upload(
    body: RequestBody,
    image: MultipartBody.Part,
    caption: String
): Resource<ResponseBody> {
    return execute { statusesApi.upload(body, image, caption) }
}
