/*
 * Runs a search screen that pages through status results for the text in the search box and shows
 * them in a list whose rows can be shared, liked, deleted or opened. A search starts from the "q"
 * argument or from the public search method, which resets the paging fields and asks the view
 * model for page 1. The endless-scroll listener reads those fields to decide when to ask for the
 * next page. The public setters let other code, such as the observers that are handed this
 * fragment, update the paging fields. Each row action derives a thumbnail URL from the status
 * image path, and the sharing actions first load that image as a bitmap before the share intent is
 * used.
 */
package com.priletia.status.ui.search

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import com.bumptech.glide.Glide
import com.priletia.status.App
import com.priletia.status.R
import com.priletia.status.adapter.StatusesAdapter
import com.priletia.status.common.BaseFragment
import app.ui.PaginatedListAdapter
import base.Repository as BaseRepository
import com.priletia.status.data.model.Status
import com.priletia.status.ui.status.StatusViewerActivity

import databinding.SearchBinding
import network.ApiClient
import com.priletia.status.ui.search.SearchSaveResultHandler as DeleteFavoriteCallback
import extensions.hideKeyboard
import extensions.showErrorToast
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listeners.BackButtonListener
import app.ui.observers.FragmentResourceObserver as SearchResultsObserver
import app.repository.StatusesRepository as StatusRepository
import stateobservers.LoadingStateObserver
import app.photo.share.EndlessScrollListener
import app.photo.share.ShareLauncher as ShareCallback
import app.photo.share.PhotoShareTarget as ShareImageTarget
import app.photo.share.StatusActionListener
import viewmodel.SearchEditorActionListener
import app.browse.BrowseViewModel as SearchViewModel

/**
 * Gets its view model class, binding and repository from the overrides below, and builds its views
 * in setupViews.
 */
class SearchFragment: BaseFragment<SearchViewModel, SearchBinding, BaseRepository>() {

    companion object {
        /**
         * startSearch derives its resets from this: page becomes INITIAL_INDEX + 1 = 1, while
         * totalCount and pageSize become 0.
         */
        const val INITIAL_INDEX = 0

        /**
         * Casts the inherited view model to the search view model type. It throws if the fragment
         * holds a view model of another type.
         */
        fun viewModelOf(fragment: SearchFragment) = fragment.viewModel as SearchViewModel
    }

    /**
     * The next page to request. loadMore increments it before loadResults reads it.
     */
    private var page: Int = 1
    private var totalCount: Int = 0
    private var pageSize: Int = 20
    /**
     * False makes isLastPage true, which stops the scroll listener from loading more.
     */
    private var hasMorePages: Boolean = false
    private var isLoadingMore: Boolean = false

    override fun getViewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

    override fun createRepository(): BaseRepository {
        // Both sources come from the same ApiClient instance. The search API is passed first and
        // the statuses API second.
        val remoteSource = ApiClient.getInstance(requireContext()).searchApi
        val localSource = ApiClient.getInstance(requireContext()).statusesApi
        return StatusRepository(remoteSource, localSource)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SearchBinding {
        return SearchBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        viewModelOf(this).searchResults.observe(viewLifecycleOwner, SearchResultsObserver(this))
        viewModelOf(this).loadingState.observe(viewLifecycleOwner, LoadingStateObserver(this))

        // The adapter starts with an empty list. The trailing lambda handles taps on a whole row,
        // apart from the action callbacks.
        binding.recyclerView.adapter = StatusesAdapter(requireContext(), ArrayList(), object : StatusActionListener {
            override fun onSave(item: Status, pos: Int) {
                try {
                    // Only an image path that names a file has a thumbnail
                    val imageUrl = item.image?.let {
                        // "a/b.jpg" has its last slash at 1 and its length is 7, so a URL is
                        // built. "photos/" has its last slash at 6, which equals its length minus
                        // 1, so the result is null. A path with no slash gives -1, which is not
                        // its length minus 1, so it also gets a URL.
                        if (it.lastIndexOf("/") != it.length - 1) "https://api.picshare.example/uploads/thumbs/" + it else null
                    }
                    if (imageUrl != null) {
                        val context = requireActivity()
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        val app = App.instance()
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            if (app.isArabic()) "\u0627\u0630\u0627 \u0627\u0631\u062f\u062a \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0635\u0648\u0631 \u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u064a https://play.google.com/store/apps/details?id=" + app.packageName
                            else "If you want more of this download this fun app picshare :) https://play.google.com/store/apps/details?id=" + app.packageName
                        )
                        // The ShareCallback takes the intent, a target package, the activity and a
                        // failure lambda. The lambda uses activity?.let, so no toast is shown once
                        // the fragment is detached.
                        val callback = ShareCallback(intent, "com.facebook.katana", context) {
                            activity?.let { ctx ->
                                ctx.showErrorToast(
                                    getString(R.string.failed_to_share_on_facebook_message)
                                )
                            }
                        }
                        // Sharing happens only after Glide delivers the bitmap to the target,
                        // which is after onSave has returned.
                        Glide.with(context).asBitmap().load(imageUrl).into(ShareImageTarget(context, callback))
                    }
                    // Runs whether or not an image URL was built, so a row with no usable image
                    // still counts as an action.
                    viewModelOf(this@SearchFragment).trackUserAction(
                        getUserPreferences(),
                        userActionTracker,
                    )
                } catch (err: ActivityNotFoundException) {
                    // Catches only an ActivityNotFoundException thrown while this method is
                    // running. Failures after the image has loaded go through the callback lambda
                    // instead.
                    activity?.let { ctx ->
                        ctx.showErrorToast(
                            getString(R.string.failed_to_share_on_facebook_message)
                        )
                    }
                }
            }

            override fun onLike(item: Status, pos: Int) {
                // The branch reads the old liked state. A liked item is removed from statuses. An
                // unliked item is added, and only in that case is saveFavorite called and the
                // action tracked, because .also is attached to add alone.
                if (item.isLiked) statuses.remove(item) else statuses.add(item).also {
                    viewModelOf(this@SearchFragment).saveFavorite(item.id)
                    viewModelOf(this@SearchFragment).trackUserAction(
                        getUserPreferences(),
                        userActionTracker,
                    )
                }
                // The flag is flipped after the branch so that the branch sees the state from
                // before the tap.
                item.isLiked = !item.isLiked
                val adapter = binding.recyclerView.adapter as StatusesAdapter
                adapter.items[pos] = item
                // Passing the item as a payload lets the adapter apply a partial rebind of that
                // row.
                adapter.notifyItemChanged(pos, item)
                // Stores the whole statuses collection in a coroutine, so the click handler does
                // not wait for it.
                GlobalScope.launch {
                    getUserPreferences().saveUserFavorites(statuses)
                }
            }

            override fun onDelete(item: Status, pos: Int) {
                // Nothing happens when permission is denied.
                checkStoragePermission { accepted ->
                    if (accepted) {
                        // The job is deleted by id before the offline favorite delete. The offline
                        // delete runs only when a thumbnail URL can be derived.
                        viewModelOf(this@SearchFragment).deleteJob(item.id)
                        item.image?.let {
                            if (it.lastIndexOf("/") != it.length - 1) "https://api.picshare.example/uploads/thumbs/" + it else null
                        }?.let { url ->
                            viewModelOf(this@SearchFragment).deleteFavoriteOffline(
                                requireContext(),
                                url,
                                DeleteFavoriteCallback(this@SearchFragment)
                            )
                        }
                    }
                }
            }

            override fun onRepost(item: Status, pos: Int) {
                try {
                    val imageUrl = item.image
                        ?.let { if (it.lastIndexOf("/") != it.length - 1) "https://api.picshare.example/uploads/thumbs/" + it else null }
                    if (imageUrl != null) {
                        val context = requireActivity()
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        val app = App.instance()
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            if (app.isArabic()) "\u0627\u0630\u0627 \u0627\u0631\u062f\u062a \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0635\u0648\u0631 \u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u064a https://play.google.com/store/apps/details?id=" + app.packageName
                            else "If you want more of this download this fun app picshare :) https://play.google.com/store/apps/details?id=" + app.packageName
                        )
                        // Works like onSave, but with another target package and a different
                        // failure message.
                        val callback = ShareCallback(intent, "com.whatsapp", context) {
                            activity?.let { ctx ->
                                ctx.showErrorToast(
                                    getString(R.string.failed_to_share_on_whatsapp_message)
                                )
                            }
                        }
                        Glide.with(context).asBitmap().load(imageUrl).into(ShareImageTarget(context, callback))
                    }
                    viewModelOf(this@SearchFragment).trackUserAction(
                        getUserPreferences(),
                        userActionTracker,
                    )
                } catch (err: ActivityNotFoundException) {
                    activity?.let { ctx ->
                        ctx.showErrorToast(
                            getString(R.string.failed_to_share_on_whatsapp_message)
                        )
                    }
                }
            }

            override fun onOpen(item: Status, pos: Int) {
                try {
                    item.image?.let {
                        if (it.lastIndexOf("/") != it.length - 1) "https://api.picshare.example/uploads/thumbs/" + it else null
                    }?.let { url ->
                        val context = requireActivity()
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        val app = App.instance()
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            if (app.isArabic()) "\u0627\u0630\u0627 \u0627\u0631\u062f\u062a \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0635\u0648\u0631 \u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642\u0646\u0627 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u064a https://play.google.com/store/apps/details?id=" + app.packageName
                            else "If you want more of this download this fun app picshare :) https://play.google.com/store/apps/details?id=" + app.packageName
                        )
                        // An empty package name and a null failure lambda mean share failures show
                        // nothing here. Only an ActivityNotFoundException thrown before this
                        // method returns leads to a toast.
                        val callback = ShareCallback(intent, "", context, null)
                        Glide.with(context).asBitmap().load(url).into(ShareImageTarget(context, callback))
                    }
                    viewModelOf(this@SearchFragment).trackUserAction(getUserPreferences(), userActionTracker)
                } catch (err: ActivityNotFoundException) {
                    activity?.let { ctx ->
                        ctx.showErrorToast(
                            getString(R.string.failed_to_share)
                        )
                    }

                }
            }
        }, { status: Status, _: Int ->
            val intent = Intent(requireActivity(), StatusViewerActivity::class.java)
            // The viewer reads the status under the key "status".
            intent.putExtra("status", status)
            activity?.startActivity(intent)
        })
        // Needs the RecyclerView to have a layout manager before setupViews runs; otherwise the !!
        // throws.
        binding.recyclerView.addOnScrollListener(object : EndlessScrollListener(binding.recyclerView.layoutManager!!){
            // The threshold is whatever setPageSize last stored. startSearch sets it to 0.
            override fun getVisibleThreshold(): Int = pageSize
            override fun isLoading(): Boolean = isLoadingMore
            override fun isLastPage(): Boolean = !hasMorePages
            // page++ comes before loadResults, so after page 1 the next request is for page 2.
            override fun loadMore() {
                page++
                loadResults()
            }
        })
        // A "q" argument fills in the box and starts the search right away, without waiting for
        // the keyboard action.
        arguments?.getString("q")?.let { query ->
            binding.txtSearch.setText(query)
            startSearch()
        }
        binding.imgSearch.setOnClickListener(BackButtonListener(this))
        binding.txtSearch.setOnEditorActionListener(SearchEditorActionListener(this))
    }

    private fun loadResults() {
        // Reads the box's current trimmed text for every page. If the text is edited between
        // pages, later pages use the new query.
        viewModelOf(this).search(
            binding.txtSearch.text.toString().trim(),
            page
        )
    }

    private fun startSearch() {
        // Text made only of spaces, such as "   ", trims to empty and shows the required-text
        // toast instead of searching.
        if (binding.txtSearch.text.toString().trim().isEmpty()) {
            activity?.showErrorToast(getString(R.string.required_search_message))
        } else {
            activity?.hideKeyboard()
            (binding.recyclerView.adapter as PaginatedListAdapter<Status>).clearItems()
            setPage(INITIAL_INDEX + 1)
            setHasMorePages(false)
            setLoadingMore(false)
            setTotalCount(INITIAL_INDEX)
            setPageSize(INITIAL_INDEX)
            loadResults()
        }
    }

    /**
     * Properties
     */

    fun setHasMorePages(hasMorePages: Boolean) {
        this.hasMorePages = hasMorePages
    }
    fun setPage(page: Int) {
        this.page = page
    }
    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }
    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }
    fun setLoadingMore(loadingMore: Boolean) {
        this.isLoadingMore = loadingMore
    }
    fun getPage(): Int = page
    fun getTotalCount(): Int = totalCount

    /** The action counter towards the next ad, under this screen's name for it. */
    private val userActionTracker: Int get() = state

    /** Runs the search of the box's text; the search action of the keyboard calls it. */
    fun search() = startSearch()

    /**
     * Returns null, so this screen gives the base class no button.
     */
    override fun getButton(): Button? {
        return null
    }
}

/** The user preferences the fragment holds, under the name its callbacks use. */
private fun BaseFragment<*, *, *>.getUserPreferences() = userPreferences
