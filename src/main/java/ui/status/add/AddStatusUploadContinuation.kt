/*
 * Publishes Loading on the view model's flow, then suspends on the repository upload and replaces
 * Loading with the Resource it returns.
 */
package ui.status.add

import app.feed.FeedViewModel as AddStatusViewModel
import app.repository.upload
import com.priletia.status.data.api.Resource
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun upload(
        viewModel: AddStatusViewModel,
        request: RequestBody,
        callback: MultipartBody.Part,
        caption: String
    ) {
        viewModel.flow.value = Resource.Loading
        // If upload throws, this assignment never runs and the flow stays at Loading.
        viewModel.flow.value = viewModel.repository.upload(
                request,
                callback,
                caption
        )
    }
