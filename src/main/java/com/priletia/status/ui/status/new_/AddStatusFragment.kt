/*
 * Drives the add-status flow. btnPick opens the system picker for any image, and a picked uri goes
 * to TextOnImageActivity, whose result reaches CallbackHandler, which sets imageUri. btnUpload
 * then reads that uri into memory and passes it, with the auth header and the trimmed caption, to
 * the aliased upload function in the view model's scope. Both launchers are registered as property
 * initialisers during construction, because the Activity Result API requires registration before
 * the fragment starts.
 */
package com.priletia.status.ui.status.new_

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import app.databinding.AddStatusBinding
import app.feed.FeedViewModel
import app.repository.StatusesRepository
import app.transport.CallbackHandler
import app.ui.observers.FragmentResourceObserver
import com.priletia.status.R
import com.priletia.status.common.BaseFragment
import com.priletia.status.ui.status.TextOnImageActivity
import extensions.showToast
import kotlinx.coroutines.launch
import network.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ui.status.add.upload as uploadStatus

/**
 * Adds a status: an image picked from the device gets the user's text in TextOnImageActivity,
 * then goes up with its caption.
 */
class AddStatusFragment : BaseFragment<FeedViewModel, AddStatusBinding, StatusesRepository>() {

    /** The image to upload; CallbackHandler (kind 15) sets it when TextOnImageActivity returns. */
    @JvmField
    var imageUri: Uri? = null

    /** Results come to CallbackHandler (kind 15), which takes the ActivityResult. */
    @Suppress("UNCHECKED_CAST")
    private val textOnImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackHandler(this) as ActivityResultCallback<ActivityResult>
    )

    /** The picked image goes on to TextOnImageActivity for the user's text. */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A null uri means the picker was cancelled, and then nothing launches. The uri goes
            // as a string extra, which TextOnImageActivity parses back.
            textOnImageLauncher.launch(
                Intent(requireContext(), TextOnImageActivity::class.java)
                    .putExtra(TextOnImageActivity.IMAGE_IN_URI, uri.toString())
            )
        }
    }

    companion object {
        const val FLAG = 0
    }

    override fun setupViews() {
        viewModel.flow.observe(viewLifecycleOwner, FragmentResourceObserver(this))
        binding.btnPick.setOnClickListener { pickLauncher.launch("image/*") }
        binding.btnUpload.setOnClickListener { upload() }
    }

    /**
     * Uploads the image with the caption in the user's name; without an image it asks for one.
     * FragmentResourceObserver (kind 6) shows the progress and the outcome.
     */
    fun upload() {
        val uri = imageUri
        if (uri == null) {
            requireContext().showToast(getString(R.string.pick_image_first))
            return
        }
        // The whole image is read into a byte array. The !! throws when the resolver cannot open
        // the uri.
        val bytes = requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // Builds one multipart part under the field name image, with the file name status.jpg and
        // the type image/jpeg.
        val image = MultipartBody.Part.createFormData(
            "image", "status.jpg", bytes.toRequestBody("image/jpeg".toMediaType())
        )
        // The auth header is sent as a plain-text request body, not as an HTTP header.
        val token = authHeader.toRequestBody("text/plain".toMediaType())
        val caption = binding.txtCaption.text.toString().trim()
        // viewModelScope keeps the upload running until the view model is cleared, not just while
        // the view lives. The import alias keeps this call apart from this method's own name,
        // upload.
        viewModel.viewModelScope.launch { uploadStatus(viewModel, token, image, caption) }
    }

    /** This screen supplies no button. */
    override fun getButton(): Button? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AddStatusBinding.inflate(inflater, container, false)

    override fun createRepository(): StatusesRepository {
        val api = ApiClient.getInstance(requireContext())
        return StatusesRepository(api.searchApi, api.statusesApi)
    }

    override fun getViewModelClass() = FeedViewModel::class.java
}
