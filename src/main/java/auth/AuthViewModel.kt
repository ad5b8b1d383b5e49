/*
 * Runs log-in and sign-up through AuthRepository and publishes each outcome on viewState. It also
 * stores the resulting user through the repository's userPreferences before handing control back
 * to the screen.
 */
package auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.AuthRepository
import app.repository.login
import app.repository.signup
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.AuthResponse
import kotlinx.coroutines.launch

/**
 * Log-in and sign-up. The requests publish Loading and then their outcome through viewState.
 */
class AuthViewModel(override val repository: AuthRepository) : BaseViewModel(repository) {

    @JvmField val viewState = MutableLiveData<Resource<AuthResponse>>()

    suspend fun login(email: String, password: String) {
        // LiveData's value setter must run on the main thread, so these suspend functions belong
        // in a main-thread coroutine such as viewModelScope.
        viewState.value = Resource.Loading
        viewState.value = repository.login(email, password)
    }

    suspend fun signup(name: String, email: String, password: String) {
        viewState.value = Resource.Loading
        viewState.value = repository.signup(name, email, password)
    }

    /**
     * Keeps the user who logged in or signed up, then calls successCallback.
     */
    fun login(token: String?, username: String, email: String, successCallback: () -> Unit) {
        viewModelScope.launch {
            // The callback runs only after saving completes; if the model is cleared first, the
            // scope's cancellation can skip it.
            repository.userPreferences.saveUser(token, username, email, null)
            successCallback()
        }
    }
}
