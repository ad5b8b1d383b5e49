/*
 * Backs the search screen. search runs the repository's search in the view model's scope and
 * publishes Loading, then the outcome, and on success also the page's statuses. The like, download
 * and image-save actions each start their own coroutine and report nothing back, except the save,
 * which hands its result to the callback. Both ad counters pass state plus one to setAdsTimes from
 * BaseViewModel.
 */
package app.browse

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.viewmodel.SaveImageContinuation
import app.repository.StatusesRepository
import app.repository.search
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.StatusesResponse
import com.priletia.status.data.model.Status
import kotlinx.coroutines.launch
import userpreferences.UserPreferences

/**
 * The search screen (also named viewmodel.SearchViewModel by it): paged results for a query,
 * likes, downloads and saving an image.
 */
class BrowseViewModel(override val repository: StatusesRepository) : BaseViewModel(repository) {

    /** Loading, then the last search request's outcome. */
    @JvmField val loadingState = MutableLiveData<Resource<StatusesResponse>>()

    /** The statuses of the last page found. */
    @JvmField val searchResults = MutableLiveData<List<Status>>()

    fun search(query: String, page: Int) {
        viewModelScope.launch {
            // Loading is published first so observers can show progress; a failure then leaves
            // searchResults holding the previous list.
            loadingState.value = Resource.Loading
            val result = repository.search(query, page)
            loadingState.value = result
            if (result is Resource.Success) {
                // Only a Success touches the list, and it replaces it, so loading page 2 swaps out
                // page 1 rather than adding to it.
                searchResults.value = result.value.statuses
            }
        }
    }

    /** Likes the status on the server. */
    fun saveFavorite(id: Int) {
        viewModelScope.launch { repository.like(id) }
    }

    /** Records a download of the status. */
    fun deleteJob(id: Int) {
        viewModelScope.launch { repository.download(id) }
    }

    /** Saves the image at url to the device; callback is told whether it was saved. */
    fun deleteFavoriteOffline(context: Context, url: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch { SaveImageContinuation(context, url, callback).invoke() }
    }

    /** A share, like or repost counts one action towards the next ad. */
    fun trackUserAction(userPreferences: UserPreferences, state: Int) {
        // For example, state 4 is passed on as 5.
        setAdsTimes(userPreferences, state + 1)
    }

    /** A saved image counts one action towards the next ad. */
    fun onImageSaved(userPreferences: UserPreferences, state: Int) {
        setAdsTimes(userPreferences, state + 1)
    }
}
