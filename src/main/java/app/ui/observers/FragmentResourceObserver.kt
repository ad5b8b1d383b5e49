/*
 * One observer type serves seven fragments. Each constructor stores its fragment together with a
 * fixed kind code from 0 to 6. onChanged switches on that code and casts both the fragment and the
 * emitted value to the types that branch expects, then updates that fragment's views, view model
 * or adapter. The Resource branches share one pattern: Loading toggles progress and action views,
 * Success hands its value onward, and Failure goes to handleFailure with fragment-specific
 * actions. The account branch receives a nullable String and the search branch a list of statuses,
 * so the observed LiveData must emit what the chosen constructor's branch casts to, or a cast
 * fails at runtime.
 */
package app.ui.observers

import ui.status.add.AddStatusDismissAction
import ui.status.add.AddStatusRetryAction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import auth.LoginDismissAction
import auth.LoginRetryAction
import auth.LoginSuccessCallback
import auth.SignupDismissAction
import auth.SignupRetryAction
import auth.SignupSuccessCallback
import categories.CategoriesFailureHandler
import com.priletia.status.R
import app.ui.PaginatedListAdapter as BasePaginationAdapter
import com.priletia.status.data.api.Resource
import com.priletia.status.data.api.response.AuthResponse
import com.priletia.status.data.api.response.CategoriesResponse
import com.priletia.status.data.api.response.StatusesResponse
import com.priletia.status.data.model.Status
import com.priletia.status.ui.account.AccountFragment
import com.priletia.status.ui.account.auth.LoginFragment
import com.priletia.status.ui.account.auth.SignupFragment
import com.priletia.status.ui.categories.CategoriesFragment
import com.priletia.status.ui.search.SearchFragment
import com.priletia.status.ui.status.StatusesFragment
import com.priletia.status.ui.status.new_.AddStatusFragment
import extensions.handleFailure
import extensions.setVisible
import extensions.showToast
import logging.DebugLogger
import statuslist.StatusesFailureHandler
import util.ListUtils

/** Observer shared by several fragments; [kind] selects which fragment's handling runs. */
class FragmentResourceObserver : Observer<Any?> {

    /**
     * Set only by a constructor and never changed afterwards; any value outside 0 to 5 falls into
     * the AddStatus branch of onChanged.
     */
    @JvmField
    val kind: Int

    /**
     * Held as Any and cast back in onChanged, so it must stay paired with the kind its constructor
     * assigned.
     */
    @JvmField
    val fragment: Any

    /**
     * Each constructor fixes the kind for its fragment type, and no other constructors exist, so
     * kind is always one of 0 to 6.
     */
    constructor(fragment: AccountFragment) {
        kind = 0
        this.fragment = fragment
    }

    constructor(fragment: LoginFragment) {
        kind = 1
        this.fragment = fragment
    }

    constructor(fragment: SignupFragment) {
        kind = 2
        this.fragment = fragment
    }

    constructor(fragment: CategoriesFragment) {
        kind = 3
        this.fragment = fragment
    }

    constructor(fragment: SearchFragment) {
        kind = 4
        this.fragment = fragment
    }

    constructor(fragment: StatusesFragment) {
        kind = 5
        this.fragment = fragment
    }

    constructor(fragment: AddStatusFragment) {
        kind = 6
        this.fragment = fragment
    }

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> with(fragment as AccountFragment) {
                // The nullable cast lets a null emission through to the title text instead of
                // failing.
                binding.titleText.text = data as String?
            }
            1 -> with(fragment as LoginFragment) {
                // A null emission passes the cast, hides the progress bar, shows the button and
                // matches only the else branch below.
                val resource = data as Resource<*>?

                binding.progressBar.setVisible(resource is Resource.Loading)
                // Visibility is the inverse of the progress bar, so the login button cannot be
                // tapped again while a request is loading.
                binding.btnLogin.setVisible(resource !is Resource.Loading)

                when (resource) {
                    is Resource.Success -> resource.let {
                        // The value is assumed to be an AuthResponse; its user's token, name and
                        // email go to viewModel.login along with a success callback bound to this
                        // fragment.
                        val user = (resource.value as AuthResponse).user

                        DebugLogger.log("@@viewmodel $viewModel")

                        viewModel.login(
                            token = user.token,
                            username = user.name,
                            email = user.email,
                            successCallback = LoginSuccessCallback(this)
                        )
                    }
                    is Resource.Failure -> {
                        // Failures are shown through handleFailure with retry and dismiss actions
                        // bound to this login fragment.
                        handleFailure(
                            resource,
                            retryAction = LoginRetryAction(this),
                            dismissAction = LoginDismissAction(this)
                        )
                    }
                    // Loading (and no value yet) is shown by the views above.
                    else -> {}
                }
            }
            // Mirrors the login branch with the signup button and callbacks; success also calls
            // viewModel.login, so a completed signup signs the returned user in.
            2 -> with(fragment as SignupFragment) {
                val resource = data as Resource<*>?

                binding.progressBar.setVisible(resource is Resource.Loading)
                binding.btnSignup.setVisible(resource !is Resource.Loading)

                when (resource) {
                    is Resource.Success -> resource.let {
                        val user = (resource.value as AuthResponse).user
                        viewModel.login(
                            token = user.token,
                            username = user.name,
                            email = user.email,
                            successCallback = SignupSuccessCallback(this)
                        )
                    }
                    is Resource.Failure -> {
                        handleFailure(
                            resource,
                            retryAction = SignupRetryAction(this),
                            dismissAction = SignupDismissAction(this)
                        )
                    }
                    // Loading (and no value yet) is shown by the views above.
                    else -> {}
                }
            }
            // Only the progress container is toggled here, because this screen has no action
            // button to hide.
            3 -> with(fragment as CategoriesFragment) {
                val resource = data as Resource<*>?

                binding.progressBarContainer.setVisible(resource is Resource.Loading)

                when (resource) {
                    is Resource.Success -> resource.let {
                        val list = (resource.value as CategoriesResponse).categories
                        // The categories list is published through the view model's LiveData
                        // rather than bound directly to views.
                        viewModel.categories.value = list
                    }
                    is Resource.Failure -> {
                        // Passing null as the retry action means a categories failure can only be
                        // dismissed.
                        handleFailure(
                            resource,
                            retryAction = null,
                            dismissAction = CategoriesFailureHandler.DISMISS_ACTION
                        )
                    }
                    // Loading (and no value yet) is shown by the views above.
                    else -> {}
                }
            }
            4 -> with(fragment as SearchFragment) {
                // Unlike the other branches this cast is non-nullable, so a null emission fails
                // here.
                val list = data as List<Status>

                binding.notContentContainer.setVisible(list.isEmpty())

                // Items are appended, so the adapter accumulates across emissions; an empty
                // emission shows the empty state but leaves earlier items in place.
                if (list.isNotEmpty()) {
                    with(binding.recyclerView.adapter as BasePaginationAdapter<Status>) {
                        appendItems(list)
                    }
                }
            }
            5 -> with(fragment as StatusesFragment) {
                val resource = data as Resource<*>?

                binding.progressBarContainer.setVisible(resource is Resource.Loading)

                when (resource) {
                    is Resource.Success -> resource.let {
                        // isLastPage is only ever set to true here, so once the last page has
                        // loaded it stays set.
                        if (page == (resource.value as StatusesResponse).meta.lastPage) {
                            isLastPage = true
                        }

                        pageSize = (resource.value as StatusesResponse).meta.pageSize

                        // running count of loaded statuses
                        totalCount += (resource.value as StatusesResponse).statuses.size

                        // For example, page 2 of 5 leaves isLastPage false and shows the footer;
                        // page 5 of 5 with a totalCount of 37 hides it; a last page with a
                        // totalCount of 0 leaves the footer untouched.
                        when {
                            !isLastPage -> {
                                with(binding.recyclerView.adapter as BasePaginationAdapter<*>) {
                                    showFooter = true
                                }
                            }
                            totalCount > 0 -> {
                                with(binding.recyclerView.adapter as BasePaginationAdapter<*>) {
                                    hideFooter()
                                }
                            }
                        }

                        // The liked flags below are set on elements of this list, which is then
                        // published to the view model.
                        val list = ListUtils.copyList((resource.value as StatusesResponse).statuses)

                        // mark loaded statuses that are also in the fragment's list as liked
                        statuses.forEach { status ->
                            list.find { it.id == status.id }?.isLiked = true
                        }

                        (viewModel.liveStatuses as MutableLiveData<List<Status>>).value = list

                        // Cleared only after a successful page, so a failure leaves isLoadingMore
                        // as it was.
                        isLoadingMore = false
                    }
                    is Resource.Failure -> {
                        // Like categories, a statuses failure gets no retry action, only a dismiss
                        // action.
                        handleFailure(
                            resource,
                            retryAction = null,
                            dismissAction = StatusesFailureHandler.DISMISS_ACTION
                        )
                    }
                    // Loading (and no value yet) is shown by the views above.
                    else -> {}
                }
            }
            else -> with(fragment as AddStatusFragment) {
                // Reached for every kind not matched above, which the constructors make kind 6.
                val resource = data as Resource<*>?

                binding.progressBar.setVisible(resource is Resource.Loading)
                // The upload button and save icon are hidden together while loading, so neither
                // can start a second upload.
                binding.btnUpload.setVisible(resource !is Resource.Loading)
                binding.imgSaveIcon.setVisible(resource !is Resource.Loading)

                when (resource) {
                    is Resource.Success -> resource.let {
                        // The toast and finish are both skipped when the fragment has no activity,
                        // so a detached fragment neither shows the toast nor finishes its
                        // activity.
                        activity?.showToast(getString(R.string.status_upload_success))
                        activity?.finish()
                    }
                    is Resource.Failure -> {
                        // Failures are shown through handleFailure with retry and dismiss actions
                        // bound to this upload fragment.
                        handleFailure(
                            resource,
                            retryAction = AddStatusRetryAction(this),
                            dismissAction = AddStatusDismissAction(this)
                        )
                    }
                    // Loading (and no value yet) is shown by the views above.
                    else -> {}
                }
            }
        }
    }
}
