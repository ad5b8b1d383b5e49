package ui.status.add

import app.repository.UploadContinuation
import com.priletia.status.data.api.Resource
import gc.a0_2
import gc.h0_2

suspend fun upload(
        viewModel: AddStatusViewModel,
        request: h0_2,
        callback: a0_2.c_2,
        caption: String
    ) {
        // Loading is posted first so observers see it until uploadStatus returns and its result
        // replaces it.
        viewModel.flow.value = Resource.Loading
        viewModel.flow.value = viewModel.repository.uploadStatus(
            UploadContinuation(
                viewModel.repository,
                request,
                callback,
                caption
            )
        )
    }
