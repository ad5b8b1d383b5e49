/*
 * Holds the repository that every screen model shares, and writes the interstitial counter through
 * UserPreferences.
 */
package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import userpreferences.UserPreferences

/**
 * The base of every screen's model: the repository its screen built, and the interstitial-ad
 * action counter. Each model narrows repository to the type it was given.
 */
abstract class BaseViewModel(open val repository: Repository) : ViewModel() {

    /**
     * Stores the ad counter as given: counted actions pass the count + 1, and -1 resets it once
     * an ad is shown.
     */
    fun setAdsTimes(userPreferences: UserPreferences, times: Int) {
        // Launched in viewModelScope, so the call returns at once, and the write is cancelled if
        // the model is cleared first.
        viewModelScope.launch {
            userPreferences.setAdsTimes(times)
        }
    }
}
