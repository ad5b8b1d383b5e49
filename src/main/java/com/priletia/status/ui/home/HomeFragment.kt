/*
 * Runs the home feed screen: a paged list of statuses with filter chips, a search box, a refresh
 * button and pull to refresh, all wired up once in setupViews. Each load goes from loadPage into
 * the view model, and onPageLoaded takes each arriving page's count and paging data into the
 * paging fields. The endless scroll listener reads those fields to decide when to ask for the next
 * page. Row actions either share a status picture (Glide loads the bitmap into a PhotoShareTarget
 * that holds a ShareLauncher), save it after a storage permission check, or toggle a like that
 * also rewrites the stored favourites. When the view model's state is 4, the local statuses list
 * is shown and no further pages are requested.
 */
package com.priletia.status.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.Navigation
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import base.Repository
import app.transport.CallbackHandler
import com.bumptech.glide.Glide
import com.priletia.status.App
import com.priletia.status.MainActivity
import com.priletia.status.R
import com.priletia.status.adapter.StatusesAdapter
import com.priletia.status.common.BaseFragment
import com.priletia.status.data.model.Status
import com.priletia.status.databinding.FragmentHomeBinding
import com.priletia.status.ui.status.StatusViewerActivity
import extensions.hideKeyboard
import extensions.showToast
import home.HomeClickListener
import app.home.viewmodel.HomeViewModel
import home.LoadingObserver
import home.PickResultHandler
import home.SearchEditorListener
import home.StatusesObserver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.DebugLogger
import app.repository.StatusesRepository
import network.ApiClient
import app.photo.share.EndlessScrollListener
import app.photo.share.PhotoShareTarget
import app.photo.share.ShareLauncher
import app.photo.share.StatusActionListener
import app.home.viewmodel.FilterSelectHandler
import category.ui.FiltersAdapter
import com.priletia.status.data.api.response.StatusesResponse
import extensions.setVisible

class HomeFragment  : BaseFragment<HomeViewModel, FragmentHomeBinding, Repository>() {

    override fun setupViews() {

        // The app-wide query is cleared each time the view is set up, so onResume runs its
        // new-status check only once q has been given a value again.
        App.instance().q = ""

        // One click listener class serves three buttons (here, the account button and the refresh
        // button), told apart by the number passed in.
        binding.imgSearch.setOnClickListener(HomeClickListener(this,0))
        binding.txtSearch.setOnEditorActionListener(SearchEditorListener(this))
        // Two observer classes are each used twice, with the number choosing the role. They are
        // bound to viewLifecycleOwner, so LiveData drops them when the view is destroyed.
        viewModel.statusesLiveData.observe(viewLifecycleOwner, StatusesObserver(this,0))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, LoadingObserver(this,0))
        viewModel.newStatusesLiveData.observe(viewLifecycleOwner, StatusesObserver(this,1))
        viewModel.errorLiveData.observe(viewLifecycleOwner, LoadingObserver(this,1))


        (binding.statusesRecyclerView.itemAnimator as? SimpleItemAnimator)!!.supportsChangeAnimations = false

        // Change animations are turned off on the line above, so onLike's notifyItemChanged
        // redraws a row without a cross-fade. The !! there throws if the animator is not a
        // SimpleItemAnimator. The adapter starts with an empty list, and its trailing lambda
        // handles a row tap.
        binding.statusesRecyclerView.adapter = StatusesAdapter(
            requireContext(),
            arrayListOf(),
            object : StatusActionListener {
                // Shares the status picture, with a promotional text, through ShareLauncher aimed
                // at a fixed package. Nothing is shared when the status has no usable picture
                // name.
                override fun onSave(status: Status, position: Int) {
                   try {

                       // A URL is built only if the first slash is not the last character: "a/b"
                       // gives 1 versus 2 and so a URL, "abc" gives -1 versus 2 and so a URL,
                       // while "abc/" gives 3 versus 3 and so null.
                       val imageUrl =
                           if (status.image != null && status.image?.indexOf(
                                   "/",
                                   0,
                                   false
                               ) != status.image?.length?.minus(1)
                           ) "https://api.pixaroo.example/uploads/thumbs/${status.image}" else null

                       if (imageUrl != null) {
                           val hostActivity = requireActivity()
                           // Besides the intent, target package and activity, ShareLauncher
                           // receives a lambda that shows the failure toast. Glide then loads the
                           // bitmap asynchronously into a PhotoShareTarget that holds this
                           // launcher.
                           ShareLauncher(
                               Intent(Intent.ACTION_SEND).apply {
                                   type = "text/plain"
                                   // The share text is chosen by App.isRTL; both variants carry a
                                   // store link built from this app's package name.
                                   putExtra(
                                       Intent.EXTRA_TEXT,
                                       if (App.instance().isRTL) {
                                           "اذا اردت المزيد من الصور اضغط هنا لتحميل تطبيقنا على متجر بلاي https://play.google.com/store/apps/details?id=${App.instance().packageName}"
                                       } else {
                                           "If you want more of this download this fun app pixaroo :) https://play.google.com/store/apps/details?id=${App.instance().packageName}"
                                       },
                                   )
                               },
                               "com.facebook.katana",
                               hostActivity
                           ) {
                               activity?.showToast(
                                   getString(R.string.failed_to_share_on_facebook_message)
                               )
                           }.let { shareLauncher ->
                               Glide.with(hostActivity).asBitmap()
                                   .load(imageUrl).into(
                                       PhotoShareTarget(
                                           hostActivity,
                                           shareLauncher,
                                       )
                                   )
                           }
                       }


                       // This runs after the share is set up, even when there was no picture, but
                       // it is skipped if ActivityNotFoundException is thrown above.
                       viewModel.updateState(userPreferences, state)
                   } catch (e: ActivityNotFoundException) {

                       activity?.showToast(
                           getString(R.string.failed_to_share_on_facebook_message)
                       )
                   }
                }

                // Toggles the like and mirrors it in the statuses list, which is saved as the
                // user's favourites. Only a new like is sent to the view model and updates the
                // state.
                override fun onLike(status: Status, position: Int) {

                  if (status.isLiked) {
                      statuses.remove(status)

                  } else {
                      statuses.add(status)
                      viewModel.likeStatus(status.id)
                      viewModel.updateState(userPreferences, state)
                  }

                  // The flag is flipped only after the list has been updated, so the branch above
                  // reads the state from before the tap.
                  status.isLiked = !status.isLiked
                  val adapter = binding.statusesRecyclerView.adapter as StatusesAdapter
                  adapter.items[position] = status
                  // The status is passed as the change payload, so the adapter can bind only what
                  // changed instead of rebinding the whole row.
                  adapter.notifyItemChanged(position, status)

                  // GlobalScope is not tied to the fragment's lifecycle, so the favourites save
                  // keeps running even if the view is destroyed first.
                  GlobalScope.launch {
                      userPreferences.saveUserFavorites(statuses)
                  }
                }

                // Saves the picture to the device and records the download, but only after storage
                // permission is granted. A refusal does nothing.
                override fun onDelete(status: Status, position: Int) {
                    checkStoragePermission { granted ->
                        if (granted) {
                            val imageUrl =
                                if (status.image != null && status.image?.indexOf(
                                        "/",
                                        0,
                                        false
                                    ) != status.image?.length?.minus(1)
                                ) "https://api.pixaroo.example/uploads/thumbs/${status.image}" else null
                            
                            if (imageUrl != null) {
                                // The save result goes to SaveImageResultHandler, which is built
                                // with this fragment.
                                viewModel.saveImage(
                                    requireContext(),
                                    imageUrl
                                ) {
                                    SaveImageResultHandler(this@HomeFragment).invoke(
                                        it
                                    )
                                }
                            }

                            // This runs whenever permission is granted, even when no picture URL
                            // could be built.
                            viewModel.downloadStatus(status.id)
                        }
                    }
                }

                // Works like onSave but targets a different package and shows its own failure
                // toast.
                override fun onRepost(status: Status, position: Int) {
                  try {
                      val imageUrl =
                          if (status.image != null && status.image?.indexOf(
                                  "/",
                                  0,
                                  false
                              ) != status.image?.length?.minus(1)
                          ) "https://api.pixaroo.example/uploads/thumbs/${status.image}" else null

                      if (imageUrl != null) {
                          val hostActivity = requireActivity()
                          ShareLauncher(
                              Intent(Intent.ACTION_SEND).apply {
                                  type = "text/plain"
                                  putExtra(
                                      Intent.EXTRA_TEXT,
                                      if (App.instance().isRTL) {
                                          "اذا اردت المزيد من الصور اضغط هنا لتحميل تطبيقنا على متجر بلاي https://play.google.com/store/apps/details?id=${App.instance().packageName}"
                                      } else {
                                          "If you want more of this download this fun app pixaroo :) https://play.google.com/store/apps/details?id=${App.instance().packageName}"
                                      },
                                  )
                              },
                              "com.whatsapp",
                              hostActivity
                          ) {
                              activity?.showToast(
                                  getString(R.string.failed_to_share_on_whatsapp_message)
                              )
                          }.let { shareLauncher ->
                              Glide.with(hostActivity).asBitmap()
                                  .load(imageUrl).into(
                                      PhotoShareTarget(
                                          hostActivity,
                                          shareLauncher,
                                      )
                                  )
                          }
                      }

                      viewModel.updateState(userPreferences, state)
                  } catch (e: ActivityNotFoundException) {

                      activity?.showToast(
                          getString(R.string.failed_to_share_on_whatsapp_message)
                      )
                  }
                }

                // Unlike onSave and onRepost, this passes no failure callback. Failures surface
                // only through the catch below, with the generic share toast.
                override fun onOpen(status: Status, position: Int) {
                    try {
                        val imageUrl =
                            if (status.image != null && status.image?.indexOf(
                                    "/",
                                    0,
                                    false
                                ) != status.image?.length?.minus(1)
                            ) "https://api.pixaroo.example/uploads/thumbs/${status.image}" else null

                        if (imageUrl != null) {
                            val hostActivity = requireActivity()
                            ShareLauncher(
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    putExtra(
                                        Intent.EXTRA_TEXT,
                                        if (App.instance().isRTL) {
                                            "اذا اردت المزيد من الصور اضغط هنا لتحميل تطبيقنا على متجر بلاي https://play.google.com/store/apps/details?id=${App.instance().packageName}"
                                        } else {
                                            "If you want more of this download this fun app pixaroo :) https://play.google.com/store/apps/details?id=${App.instance().packageName}"
                                        },
                                    )
                                },
                                "",
                                hostActivity,
                                null
                            ).let { shareLauncher ->
                                Glide.with(hostActivity).asBitmap()
                                    .load(imageUrl).into(
                                        PhotoShareTarget(
                                            hostActivity,
                                            shareLauncher,
                                        )
                                    )
                            }
                        }

                        viewModel.updateState(userPreferences, state)
                    } catch (e: ActivityNotFoundException) {

                        activity?.showToast(
                            getString(R.string.failed_to_share)
                        )
                    }
                }
            },
            { status, _ ->

                val intent = Intent(requireActivity(), StatusViewerActivity::class.java)

                // Logs the raw image name before the viewer opens.
                DebugLogger.log("@@image ${status.image}")

                // The whole Status is passed as an intent extra under the key "status".
                intent.putExtra("status", status)

                activity?.startActivity(
                    intent,
                )
            }
        )

        // This throws if the RecyclerView has no layout manager set in its layout.
        val layoutManager =
            binding.statusesRecyclerView.layoutManager!!
        binding.statusesRecyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun getVisibleThreshold(): Int {
                // The threshold follows the page size last reported by onPageLoaded. It starts at
                // 20, drops to 0 after resetPaging and stays there until a page with paging data
                // arrives.
                return pageSize
            }

            override fun isLoading(): Boolean {
                // Blocks a second request while one is in flight; loadPage sets this flag and
                // onPageLoaded clears it.
                return this@HomeFragment.isLoading
            }

            override fun isLastPage(): Boolean {
                return isEndReached
            }

            override fun loadMore() {
                // In state 4 the list comes whole from local data, so scrolling never requests
                // more.
                if (viewModel.state == 4) {
                    return
                }

                // The page number goes up before loading, so the request asks for the next page.
                currentPage++
                loadPage()
            }
        })

        binding.btnAccount.setOnClickListener(HomeClickListener(this,1))
        binding.swiperefresh.setOnRefreshListener(CallbackHandler(this))
        binding.btnRefreshContent.setOnClickListener(HomeClickListener(this,2))
        // The chips start at the model's filter, which outlives this view.
        binding.filtersList.adapter = FiltersAdapter(App.instance().filters, FilterSelectHandler(binding.filtersList, this)).apply {
            // indexOfFirst returns -1 when no chip matches the model's filter, and coerceAtLeast
            // then selects the first chip.
            selectedPosition = App.instance().filters.indexOfFirst { it.id == viewModel.filterId }.coerceAtLeast(0)
        }

        // Loads the current page, which is 1 on a freshly created fragment.
        loadPage()
    }


    /**
     * Marks a request as in flight and asks the view model for currentPage. The first argument
     * tells whether the state is 3.
     */
    fun loadPage() {
        isLoading = true
        viewModel.loadStatuses(
            viewModel.state == 3,
            currentPage
        )
    }

    /**
     * Puts paging back to its first-page state. pageSize becomes 0 here, not the initial 20, until
     * a page reports its size.
     */
    override fun resetPaging() {
        currentPage = 1
        isEndReached = false
        isLoading = false
        itemCount = 0
        pageSize = 0
    }

    /**
     * StatusesObserver hands each page that arrives here: the request is over, the page size comes
     * from the page's numbers, and the end is reached at the last page, or at once without numbers
     * (the favourites come whole). Tells whether more pages remain.
     */
    fun onPageLoaded(count: Int, meta: StatusesResponse.Meta?): Boolean {
        // Example: on page 2 with lastPage 3 the end is not reached and true is returned; on page
        // 3 isEndReached becomes true and false is returned. A null meta always ends paging and
        // leaves pageSize unchanged.
        isLoading = false
        itemCount += count
        meta?.let { pageSize = it.pageSize }
        isEndReached = meta == null || currentPage >= meta.lastPage
        return !isEndReached
    }

    /**
     * Page 1 is the first page; both the field default and resetPaging start there.
     */
    val isFirstPage get() = currentPage == 1

    /**
     * Shows the feed again from its first page (the refresh button, and a pull to refresh through
     * CallbackHandler). Under the favourites filter they are shown again without a request, as
     * FilterSelectHandler does.
     */
    fun refresh() {
        // The order matters: the list is emptied and the counters reset before any reload, so
        // onPageLoaded counts from zero.
        binding.btnRefreshContent.setVisible(false)
        (binding.statusesRecyclerView.adapter as StatusesAdapter).clearItems()
        resetPaging()
        if (viewModel.state == 4) {
            // Republishes the in-memory statuses list through statusesLiveData instead of calling
            // the server.
            viewModel.statusesLiveData.value = statuses
        } else {
            loadPage()
        }
    }

    /**
     * A blank or whitespace-only query shows a toast. Otherwise the trimmed text is passed as "q"
     * to the search destination.
     */
    fun performSearch() {
        if (binding.txtSearch.text.toString().trim().isEmpty()) {
            activity?.showToast(getString(R.string.required_search_message))
        } else {

            activity?.hideKeyboard()

            val bundle = Bundle()
            bundle.putString("q", binding.txtSearch.text.toString().trim())

            (activity as? MainActivity)?.let {
                // Navigation happens only when the host is MainActivity; any other host silently
                // does nothing.
                Navigation.findNavController(it, R.id.nav_host_fragment_activity_main)
                    .navigate(R.id.navigation_search, bundle, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty q means there is nothing to check, so no request is made.
        if (App.instance().q != "") {
            viewModel.checkNewStatuses(App.instance().q)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    /**
     * The repository gets the search and statuses APIs of the API client, both taken from
     * app-wide instances.
     */
    override fun createRepository(): Repository {
        return StatusesRepository(
            ApiClient.getInstance(requireContext()).searchApi,
            ApiClient.getInstance(requireContext()).statusesApi
        )
    }

    /**
     * The base class creates the view model from this class.
     */
    override fun getViewModelClass() = HomeViewModel::class.java

    companion object {
        const val INITIAL_PAGE = 0
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires it to happen before the fragment is
     * created. Results go to PickResultHandler.instance.
     */
    private val pickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PickResultHandler.instance
    )


    /**
     * This screen supplies no button to the base class.
     */
    override fun getButton(): Button? = null

    /**
     * This is the page number sent with each load. It is raised by loadMore and put back to 1 by
     * resetPaging.
     */
    private var currentPage = 1
    /**
     * Set by onPageLoaded once the last page (or a page without paging data) arrives; the scroll
     * listener stops there.
     */
    private var isEndReached = false
    private var isLoading = false
    /**
     * This is the number of items received since the last reset, summed from each page's count.
     */
    private var itemCount = 0
    private var pageSize = 20
}
