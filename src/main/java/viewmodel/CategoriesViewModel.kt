/*
 * Publishes the categories request's state for observers: loadCategories sets Loading and then
 * replaces it with the repository's result, so observers see Loading before every outcome.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.repository.CategoriesRepository
import app.repository.get
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.CategoriesResponse
import com.priletia.status.data.model.Category

/**
 * The categories screen: the categories request's state, and the categories it loaded.
 */
class CategoriesViewModel(override val repository: CategoriesRepository) : BaseViewModel(repository) {

    @JvmField val resourceState = MutableLiveData<Resource<CategoriesResponse>>()

    @JvmField val categories = MutableLiveData<List<Category>>()

    suspend fun loadCategories() {
        // Set before the suspending call so observers can show progress while the request runs.
        resourceState.value = Resource.Loading
        resourceState.value = repository.get()
    }
}
