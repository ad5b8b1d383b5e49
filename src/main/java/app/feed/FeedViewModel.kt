package app.feed

import androidx.lifecycle.MutableLiveData
import app.repository.StatusesRepository
import base.BaseViewModel
import com.priletia.status.data.api.Resource
import okhttp3.ResponseBody

/**
 * Adding a status (also named ui.status.add.AddStatusViewModel); the upload itself is
 * ui.status.add.upload.
 */
class FeedViewModel(override val repository: StatusesRepository) : BaseViewModel(repository) {

    /** Loading, then the outcome of the last upload. */
    @JvmField val flow = MutableLiveData<Resource<ResponseBody>>()
}
