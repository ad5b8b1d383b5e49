/*
 * View model that keeps the latest password update state in updateResult: Loading first, then the
 * result the repository returns.
 */
package updatepassword

import androidx.lifecycle.MutableLiveData
import app.repository.AuthRepository
import app.repository.updatePassword
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import okhttp3.ResponseBody

/**
 * The password screen.
 */
class UpdatePasswordViewModel(override val repository: AuthRepository) : BaseViewModel(repository) {

    /** Loading, then the outcome of the last update. */
    @JvmField val updateResult = MutableLiveData<Resource<ResponseBody>>()

    suspend fun updatePassword(oldPassword: String, newPassword: String, authHeader: String) {
        // Setting value must happen on the main thread, so this function must be called from a
        // main-thread coroutine.
        updateResult.value = Resource.Loading
        updateResult.value = repository.updatePassword(authHeader, oldPassword, newPassword)
    }
}
