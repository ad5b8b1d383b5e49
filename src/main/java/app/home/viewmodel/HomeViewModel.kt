/*
 * Backs the home feed. Page loads, the newer-statuses check, likes and visits are continuation
 * objects launched in the view model's scope. statuses and result are each read by an observer
 * registered for the model's whole lifetime. These observers derive the values the screen watches:
 * the loading flag, the list, the error and the newer flag. filterId holds the chosen filter, and
 * both ad counters pass state plus one to setAdsTimes.
 */
package app.home.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.repository.StatusesRepository
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.NewResults
import com.priletia.status.data.api.response.StatusesResponse
import com.priletia.status.data.model.Status
import kotlinx.coroutines.launch
import userpreferences.UserPreferences

/**
 * The home feed: pages of statuses (all or most liked), the favourites filter, likes, visits,
 * downloads, saving an image and the check for newer statuses.
 */
class HomeViewModel(override val repository: StatusesRepository) : BaseViewModel(repository) {

    /** The last page request: Loading, then its result. */
    @JvmField val statuses = MutableLiveData<Resource<StatusesResponse>>()

    /** The statuses to show: a loaded page, or the favourites when that filter is chosen. */
    @JvmField val statusesLiveData = MutableLiveData<List<Status>>()

    /** Whether a page request is running. */
    @JvmField val loadingLiveData = MutableLiveData<Boolean>()

    /** The failure of the last page request. */
    @JvmField val errorLiveData = MutableLiveData<Resource.Failure>()

    /** The last newer-than check. */
    @JvmField val result = MutableLiveData<Resource<NewResults>>()

    /** Whether statuses newer than the checked one exist. */
    @JvmField val newStatusesLiveData = MutableLiveData<Boolean>()

    /** The chosen filter: 1 all, 3 most liked, 4 favourites. */
    @JvmField var filterId = 1

    /**
     * Always equals filterId; it exposes the current filter read-only.
     */
    val state: Int
        get() = filterId

    private val statusesObserver = Observer<Resource<StatusesResponse>> {
        // The flag is true only while the latest value is Loading, so a Success or Failure clears
        // it before the list or the error is published.
        loadingLiveData.value = it is Resource.Loading
        when (it) {
            is Resource.Success -> statusesLiveData.value = it.value.statuses
            is Resource.Failure -> errorLiveData.value = it
            else -> {}
        }
    }

    private val resultObserver = Observer<Resource<NewResults>> {
        if (it is Resource.Success) {
            // A count of 0 sets the flag false and a count of 3 sets it true; Loading or Failure
            // leaves the last flag unchanged.
            newStatusesLiveData.value = it.value.count > 0
        }
    }

    init {
        // observeForever needs no lifecycle owner, so these observers fire even with no screen
        // attached, until they are removed in onCleared.
        statuses.observeForever(statusesObserver)
        result.observeForever(resultObserver)
    }

    override fun onCleared() {
        // Each observer registered in init is removed here, so nothing reacts to these values
        // after the model is cleared.
        statuses.removeObserver(statusesObserver)
        result.removeObserver(resultObserver)
    }

    fun loadStatuses(getMostLike: Boolean, page: Int) {
        // Hands this model, the choice between the plain and most-liked lists, and the page to
        // LoadStatusesContinuation. Its invoke runs inside the launched coroutine.
        viewModelScope.launch { LoadStatusesContinuation(this@HomeViewModel, getMostLike, page).invoke() }
    }

    fun checkNewStatuses(latestId: String) {
        viewModelScope.launch { CheckNewStatusesContinuation(this@HomeViewModel, latestId).invoke() }
    }

    fun likeStatus(id: Int) {
        viewModelScope.launch { LikeStatusContinuation(this@HomeViewModel, id).invoke() }
    }

    fun visit(id: Int) {
        viewModelScope.launch { VisitStatusContinuation(this@HomeViewModel, id).invoke() }
    }

    fun downloadStatus(id: Int) {
        // Unlike the other actions, the download goes straight to the repository, and its result
        // is ignored.
        viewModelScope.launch { repository.download(id) }
    }

    /** Saves the image at path to the device; callback is told whether it was saved. */
    fun saveImage(context: Context, path: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch { SaveImageContinuation(context, path, callback).invoke() }
    }

    /** A share, like or repost counts one action towards the next ad. */
    fun updateState(userPreferences: UserPreferences, state: Int) {
        // For example, state 2 is passed on as 3.
        setAdsTimes(userPreferences, state + 1)
    }

    /** A saved image counts one action towards the next ad. */
    fun onImageSaved(userPreferences: UserPreferences, state: Int) {
        setAdsTimes(userPreferences, state + 1)
    }
}
