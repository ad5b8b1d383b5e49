/*
 * Shows the statuses of one category in a paged RecyclerView and wires up each row's actions.
 * setupViews puts the category name in the header and asks the view model for the category. It
 * then observes the category and statuses state, installs the adapter with its action listener and
 * click handler, and appends each page that liveStatuses publishes. Last, it adds an
 * endless-scroll listener and loads the first page. The fields page, isLoading and isLastPage hold
 * the paging state. loadStatuses marks a load in progress and fetches the current page, and the
 * scroll listener reads the two flags before it calls loadMore. The three share actions each build
 * the same image URL and text intent, then hand a ShareLauncher to a Glide bitmap target.
 */
package com.priletia.status.ui.status

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import api.CategoriesApi
import com.bumptech.glide.Glide
import com.priletia.status.App
import com.priletia.status.R
import com.priletia.status.adapter.StatusesAdapter
import com.priletia.status.common.BaseFragment
import com.priletia.status.data.model.Category
import com.priletia.status.data.model.Status
import databinding.StatusesBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.ApiClient
import network.ApiClient as RetrofitClient
import observer.CategoryLoadObserver
import app.repository.StatusesRepository
import app.ui.observers.FragmentResourceObserver
import app.photo.share.EndlessScrollListener
import app.photo.share.PhotoShareTarget
import app.photo.share.ShareLauncher
import app.photo.share.StatusActionListener
import util.ViewUtils
import viewmodel.StatusesViewModel
import app.ui.PaginatedListAdapter

class StatusesFragment: BaseFragment<StatusesViewModel, StatusesBinding, StatusesRepository>() {

    @JvmField
    var category: Category? = null
    /**
     * The scroll listener reads this through isLastPage(); no code in this class sets it to true.
     */
    var isLastPage = false
    /**
     * loadStatuses sets this to true before each fetch, so the scroll listener, which reads it
     * through isLoading(), can tell a request is in flight. This class never clears it except
     * through the isLoadingMore setter.
     */
    var isLoading = false
    /**
     * This is the 1-based page number passed to fetchStatuses. It starts at 1, and loadMore
     * increments it before fetching, so the first scroll-triggered request asks for page 2.
     */
    var page = 1
    var totalCount = 0
    /**
     * The scroll listener gets this value as its visible threshold through getVisibleThreshold().
     */
    var pageSize = 20

    /** The loading flag under the name the statuses observer gives it. */
    var isLoadingMore: Boolean
        get() = isLoading
        set(value) { isLoading = value }

    /** The favourites and the action counter, under this screen's names for them. */
    private val favoriteStatuses get() = statuses
    private val currentState get() = state

    /**
     * Order matters here. The adapter and scroll listener are installed before the final
     * loadStatuses call, so the first published page finds an adapter to append to. The
     * liveStatuses observer casts the adapter to PaginatedListAdapter<Status>, and that cast
     * throws if StatusesAdapter does not implement it.
     */
    override fun setupViews() {
        //category holder
        binding.lblHeader.text = category!!.name

        //load category api call
        viewModel.loadCategory(category!!.id)

        //observe live data
        viewModel.categoryLoad.observe(viewLifecycleOwner, CategoryLoadObserver(this))
        // Both observers are given this fragment itself, so they can act on its views and its
        // fields.
        viewModel.statusesState.observe(viewLifecycleOwner, FragmentResourceObserver(this))

        // RecyclerView stuff
        //set adapter
        (binding as StatusesBinding).recyclerView.adapter = StatusesAdapter(requireContext(), arrayListOf(),
            object: StatusActionListener {
                // The branch follows isLiked as it was before the toggle. If isLiked was true, the
                // item is only removed from the favourites. If it was false, the item is added,
                // likeStatus is sent and the state is saved. For example, with isLiked false the
                // item is added, likeStatus(id) runs, the state is saved, then the flag becomes
                // true and the row is refreshed.
                override fun onLike(item: Status, position: Int) {
                    if (item.isLiked) {
                        favoriteStatuses.remove(item)
                    } else {
                        favoriteStatuses.add(item)
                        viewModel.likeStatus(item.id)

                        //call current state save
                        viewModel.saveCurrentState(userPreferences, currentState)
                    }

                    //notify item changes
                    item.isLiked = !item.isLiked
                    // The toggled item is written back into the adapter's list. It is then passed
                    // as the change payload, so only that one row rebinds.
                    val adapter = (binding as StatusesBinding).recyclerView.adapter as StatusesAdapter
                    adapter.items[position] = item
                    adapter.notifyItemChanged(position, item)

                    //sync favorite statuses
                    GlobalScope.launch { userPreferences.saveUserFavorites(favoriteStatuses) }
                }

                // This action does work only after checkStoragePermission reports granted; on
                // denial it does nothing. Once granted, it records a visit, builds the thumbnail
                // URL, and passes it to viewModel.shareImage. That call's callback shows the
                // share-failure toast while the fragment is still attached.
                override fun onDelete(item: Status, position: Int) {
                    //check for storage permission first for downloading
                    checkStoragePermission({ granted ->
                        if (granted) {
                            //api call for visit. count as a view
                            viewModel.visitStatus(item.id)

                            //download the image
                            val image = item.image
                            // A URL is built only when the image name is non-null and does not end
                            // in "/". For "a/b.jpg", lastIndexOf("/") is 1 and length - 1 is 6, so
                            // a URL is built. For "a/", both values are 1, so the result is null.
                            // For an empty name, both are -1, so the result is also null.
                            val url = if (image != null && image.lastIndexOf("/") != image.length - 1) "https://api.statusapp.example/uploads/thumbs/$image" else null
                            if (url != null) {
                                viewModel.shareImage(requireContext(), url, callback = {
                                    //on failed share, show error
                                    activity?.let { activity -> ViewUtils.showToast(activity, getString(R.string.failed_to_share_on_whatsapp_message)) }
                                })
                            }
                        }
                    })
                }

                // A null URL skips the share, but saveCurrentState still runs. The bitmap is
                // loaded asynchronously, so the share is handed to PhotoShareTarget and the
                // launcher rather than started here.
                override fun onSave(item: Status, position: Int) {
                    //share
                    try {
                        //get image url
                        val image = item.image
                        val bitmapImage = if (image != null && image.lastIndexOf("/") != image.length - 1) "https://api.statusapp.example/uploads/thumbs/$image" else null
                        if (bitmapImage != null) {
                            val context = requireActivity()
                            //share on facebook
                            val packageName = "com.facebook.katana"
                            // The same ACTION_SEND text/plain intent is used for all three share
                            // actions; only the package name and the failure message differ.
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            val app = App.instance()
                            // The promotional text depends on app.isArabic(). Both variants end
                            // with the store link followed by this app's own packageName.
                            intent.putExtra(Intent.EXTRA_TEXT,
                                if (app.isArabic())
                                    "\u0627\u0630\u0627 \u0627\u0631\u062f\u062a \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0635\u0648\u0631 \u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u064a https://play.google.com/store/apps/details?id=" + app.packageName
                                else
                                    "If you want more of this download this fun app statusapp :) https://play.google.com/store/apps/details?id=" + app.packageName)
                            val launcher: ShareLauncher =
                                ShareLauncher(
                                    intent,
                                    packageName,
                                    context,
                                    {
                                        //on failed share, show error
                                        activity?.let { activity -> ViewUtils.showToast(activity, getString(R.string.failed_to_share_on_facebook_message)) }
                                    }
                                )
                            // Glide loads the thumbnail as a Bitmap and delivers it to
                            // PhotoShareTarget, which is given the activity context and the
                            // launcher that carries the intent, target package and failure
                            // callback.
                            Glide.with(context).asBitmap().load(bitmapImage).into(PhotoShareTarget(context, launcher))
                        }

                        //call current state save
                        viewModel.saveCurrentState(userPreferences, currentState)
                    } catch (e: ActivityNotFoundException) {
                        //on failed share, show error
                        activity?.let { activity -> ViewUtils.showToast(activity, getString(R.string.failed_to_share_on_facebook_message)) }
                    }
                }

                // This follows the same flow as onSave but targets a different fixed package and
                // uses its own failure message, both in the launcher callback and in the catch
                // block.
                override fun onRepost(item: Status, position: Int) {
                    //share
                    try {
                        //get image url
                        val image = item.image
                        val bitmapImage = if (image != null && image.lastIndexOf("/") != image.length - 1) "https://api.statusapp.example/uploads/thumbs/$image" else null


                        if (bitmapImage != null) {
                            val context = requireActivity()
                            //share on whatsapp
                            val packageName = "com.whatsapp"
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            val app = App.instance()
                            intent.putExtra(Intent.EXTRA_TEXT,
                                if (app.isArabic())
                                    "\u0627\u0630\u0627 \u0627\u0631\u062f\u062a \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0635\u0648\u0631 \u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u064a https://play.google.com/store/apps/details?id=" + app.packageName
                                else
                                    "If you want more of this download this fun app statusapp :) https://play.google.com/store/apps/details?id=" + app.packageName)
                            val launcher: ShareLauncher =
                                ShareLauncher(
                                    intent,
                                    packageName,
                                    context,
                                    {
                                        //on failed share, show error
                                        activity?.let { activity -> ViewUtils.showToast(activity, getString(R.string.failed_to_share_on_whatsapp_message)) }
                                    }
                                )
                            Glide.with(context).asBitmap().load(bitmapImage).into(PhotoShareTarget(context, launcher))
                        }

                        //call current state save
                        viewModel.saveCurrentState(userPreferences, currentState)
                    } catch (e: ActivityNotFoundException) {
                        //on failed share, show error
                        activity?.let { activity -> ViewUtils.showToast(activity, getString(R.string.failed_to_share_on_whatsapp_message)) }
                    }
                }

                // The package name is empty and the failure callback is null, so any failure the
                // launcher would report through a callback shows nothing. Only an
                // ActivityNotFoundException thrown inside this try block shows the generic
                // failed_to_share toast.
                override fun onOpen(item: Status, position: Int) {
                    //share
                    try {
                        //get image url
                        val image = item.image
                        val bitmapImage = if (image != null && image.lastIndexOf("/") != image.length - 1) "https://api.statusapp.example/uploads/thumbs/$image" else null
                        if (bitmapImage != null) {
                            val context = requireActivity()
                            //share with any app
                            val packageName = ""
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            val app = App.instance()
                            intent.putExtra(Intent.EXTRA_TEXT,
                                if (app.isArabic())
                                    "\u0627\u0630\u0627 \u0627\u0631\u062f\u062a \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0635\u0648\u0631 \u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u064a https://play.google.com/store/apps/details?id=" + app.packageName
                                else
                                    "If you want more of this download this fun app statusapp :) https://play.google.com/store/apps/details?id=" + app.packageName)
                            val launcher: ShareLauncher =
                                ShareLauncher(
                                    intent,
                                    packageName,
                                    context,
                                    null
                                )
                            Glide.with(context).asBitmap().load(bitmapImage).into(PhotoShareTarget(context, launcher))
                        }

                        //call current state save
                        viewModel.saveCurrentState(userPreferences, currentState)
                    } catch (e: ActivityNotFoundException) {
                        //on failed share, show error
                        activity?.let { activity -> ViewUtils.showToast(activity, getString(R.string.failed_to_share)) }
                    }
                }

            }, fun (item: Status, position: Int) {
                //view status in a new view
                val intent = Intent(requireActivity(), StatusViewerActivity::class.java)
                // The whole Status goes into the intent under the key "status", so
                // StatusViewerActivity must read it with that same key. Putting it as an extra
                // requires Status to be Parcelable or Serializable.
                intent.putExtra("status", item)
                activity?.startActivity(intent)
            })

        // each page the statuses observer publishes is added to the list
        viewModel.liveStatuses.observe(viewLifecycleOwner) { (binding.recyclerView.adapter as PaginatedListAdapter<Status>).appendItems(it) }

        //paging
        (binding as StatusesBinding).recyclerView.addOnScrollListener(
            object : EndlessScrollListener((binding as StatusesBinding).recyclerView.layoutManager!!) {
                // Returns pageSize (20) as the threshold the scroll listener uses.
                override fun getVisibleThreshold(): Int {
                    return pageSize
                }

                override fun isLoading(): Boolean {
                    return this@StatusesFragment.isLoading
                }

                override fun isLastPage(): Boolean {
                    return this@StatusesFragment.isLastPage
                }

                // The page is incremented before loadStatuses, because loadStatuses sends whatever
                // page holds; for example, page 1 becomes 2 and page 2 is requested.
                override fun loadMore() {
                    //increase and show state
                    page++

                    //call remote api
                    loadStatuses()
                }
            }
        )

        //load statuses
        loadStatuses()
    }

    /**
     * Function helps load and better organize code implementation
     */
    fun loadStatuses() {
        //set is loading to true, to stop load more from recall
        isLoading = true

        //search statuses api call
        viewModel.fetchStatuses(categoryId = category!!.id, page = page)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * The binding is inflated with attachToParent set to false, because the fragment framework
     * attaches the returned root view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): StatusesBinding {
        return StatusesBinding.inflate(inflater, container, false)
    }

    /**
     * Gives BaseFragment the btnBack button of this layout.
     */
    override fun getButton(): Button {
        return binding.btnBack
    }

    /**
     * RetrofitClient is only an import alias of ApiClient, so all three APIs come from the same
     * getInstance(requireContext()) singleton. categoryApi is created directly from that client's
     * retrofit instance.
     */
    override fun createRepository(): StatusesRepository {
        val searchApi = RetrofitClient.getInstance(requireContext()).searchApi
        val statusesApi = ApiClient.getInstance(requireContext()).statusesApi
        val categoryApi = ApiClient.getInstance(requireContext()).retrofit.create(CategoriesApi::class.java)
        return StatusesRepository(searchApi, statusesApi, categoryApi)
    }

    /**
     * Tells BaseFragment that StatusesViewModel is the view model class for this screen.
     */
    override fun getViewModelClass(): Class<StatusesViewModel>
            = StatusesViewModel::class.java
}
