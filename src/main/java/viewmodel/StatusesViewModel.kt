/*
 * Drives one category's screen. Each public call launches a coroutine in viewModelScope, so the
 * work is cancelled when the view model is cleared. The category lookup and page fetches publish
 * into categoryLoad and statusesState for screens to observe, while like, visit and share run
 * without publishing anything.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.viewmodel.SaveImageContinuation
import app.repository.StatusesRepository
import app.repository.getByCategory
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse
import com.priletia.status.data.model.Category
import com.priletia.status.data.model.Status
import kotlinx.coroutines.launch
import userpreferences.UserPreferences

/**
 * One category's statuses.
 */
class StatusesViewModel(override val repository: StatusesRepository) : BaseViewModel(repository) {

    /** The category as the server lists it. */
    @JvmField val categoryLoad = MutableLiveData<Category>()

    /** Loading, then the last page request's outcome. */
    @JvmField val statusesState = MutableLiveData<Resource<StatusesResponse>>()

    /** The loaded page's statuses, favourites marked; its observer fills it from statusesState. */
    @JvmField val liveStatuses: LiveData<List<Status>> = MutableLiveData()

    /** Asks the server for the categories and publishes the one with categoryId. */
    fun loadCategory(categoryId: Int) {
        // With no categories API on the repository, the lookup does nothing and categoryLoad keeps
        // its last value.
        val categoriesApi = repository.categoriesApi ?: return
        viewModelScope.launch {
            val result = repository.execute { categoriesApi.get() }
            if (result is Resource.Success) {
                // A failed request, or an id missing from the list, leaves categoryLoad unchanged;
                // for example, an id of 5 that is absent publishes nothing.
                result.value.categories.find { it.id == categoryId }?.let { categoryLoad.value = it }
            }
        }
    }

    fun fetchStatuses(categoryId: Int, page: Int) {
        viewModelScope.launch {
            // Loading is published first. Each later call overwrites the state, so when two
            // fetches overlap, the one that finishes last decides the value.
            statusesState.value = Resource.Loading
            statusesState.value = repository.getByCategory(categoryId, page)
        }
    }

    fun likeStatus(id: Int) {
        // The result of the call is not read, so nothing is published for a like.
        viewModelScope.launch { repository.like(id) }
    }

    fun visitStatus(id: Int) {
        viewModelScope.launch { repository.visit(id) }
    }

    /** Saves the image at url to the device; callback runs only when it could not be saved. */
    fun shareImage(context: Context, url: String, callback: () -> Unit) {
        viewModelScope.launch {
            SaveImageContinuation(context, url) { saved -> if (!saved) callback() }.invoke()
        }
    }

    /** A like, share or repost counts one action towards the next ad. */
    fun saveCurrentState(userPreferences: UserPreferences, state: Int) {
        // Records state + 1 through setAdsTimes; for example, a count of 3 is stored as 4.
        setAdsTimes(userPreferences, state + 1)
    }
}
