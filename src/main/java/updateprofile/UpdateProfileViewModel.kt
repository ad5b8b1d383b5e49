/*
 * View model for the profile screen. The name update reports through updateResult or updateError,
 * while the image upload returns its result to the caller. On success both write the server's new
 * value into the stored user, so the screen's stored-user observers show it.
 */
package updateprofile

import androidx.lifecycle.MutableLiveData
import app.repository.AuthRepository
import app.repository.updateProfile
import app.repository.updateProfileImage
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import com.priletia.status.data.model.User
import com.google.gson.JsonParser
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * The profile screen.
 */
class UpdateProfileViewModel(override val repository: AuthRepository) : BaseViewModel(repository) {

    /** The user as the server returns it after an update. */
    @JvmField val updateResult = MutableLiveData<User>()

    /** The failure of the last update. */
    @JvmField val updateError = MutableLiveData<Resource.Failure>()

    /**
     * Sends the new name; once the server takes it, the stored user gets the new name too.
     */
    suspend fun updateProfile(name: String, authHeader: String) {
        // Loading or any other state leaves both LiveData unchanged.
        when (val result = repository.updateProfile(authHeader, name)) {
            is Resource.Success -> {
                // The name is saved before updateResult fires, so the success toast comes only
                // after the store was written.
                repository.userPreferences.saveUser(null, result.value.name, null, null)
                // Setting value needs the main thread, and so does setting updateError below.
                updateResult.value = result.value
            }
            is Resource.Failure -> updateError.value = result
            else -> {}
        }
    }

    /**
     * Uploads a new profile image; once the server keeps it, the stored user gets the image's
     * name from the server's answer.
     */
    suspend fun updateProfileImage(image: MultipartBody.Part, authHeader: String): Resource<ResponseBody> {
        val result = repository.updateProfileImage(image, authHeader)
        if (result is Resource.Success) {
            // string() reads the whole body, and an OkHttp body can be read only once, so the
            // returned result's body is used up. Example: an answer of {"image":"abc.png"} stores
            // "abc.png".
            val user = JsonParser.parseString(result.value.string()).asJsonObject
            repository.userPreferences.saveUser(null, null, null, user.get("image").asString)
        }
        // The caller gets the result either way. ImagePickResultHandler passes a Failure to
        // handleFailure.
        return result
    }
}
