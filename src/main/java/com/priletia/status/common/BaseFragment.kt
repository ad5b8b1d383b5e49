/*
 * Gives each screen a view binding, a view model built by a factory from the repository the
 * subclass supplies, and fields kept in step with user preferences for the login token, favourites
 * and the ad counter. onCreateView wires these in a fixed order: preference observers, binding,
 * view model, ad-counter observer, the optional button, then setupViews. Storage permission goes
 * through checkStoragePermission, which either answers at once, shows a rationale dialog, or
 * stores the callback in permissionCallback and launches permissionLauncher, whose result comes
 * back through CallbackHandler. logout sends the server request before clearing stored
 * preferences.
 */
package com.priletia.status.common

import android.Manifest.permission
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import base.BaseViewModel
import app.ui.DismissClickListener
import base.LogoutRequest
import app.ui.PermissionRequestClickListener
import base.Repository
import app.ui.ViewModelFactory
import app.transport.CallbackHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priletia.status.App
import com.priletia.status.data.model.Status
import androidx.datastore.preferences.core.edit
import app.dialog.MaterialAlertDialog
import java.util.ArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listener.ActionClickListener
import logging.DebugLogger
import network.ApiClient
import userpreferences.UserPreferences
import userpreferences.userDataStore

/**
 * The type parameters are tied together: createRepository supplies the R handed to
 * ViewModelFactory, which builds the VM class that getViewModelClass returns.
 */
abstract class BaseFragment<VM : BaseViewModel, B : ViewBinding, R : Repository> : Fragment(),
    DefaultLifecycleObserver {

    @Keep
    private var _binding: B? = null

    @Keep
    lateinit var viewModel: VM

    lateinit var userPreferences: UserPreferences

    /**
     * Holds the caller's callback while a permission request is running, so the result can be
     * passed on after the launcher returns.
     */
    @JvmField
    var permissionCallback: ((Boolean) -> Unit)? = null
    private var _hasAuthToken = false
    private var _statuses: List<Status> = ArrayList()
    private var _authHeader = ""
    private var currentState = DEFAULT_FLAG

    /**
     * Registered while the fragment is being constructed, because registerForActivityResult must
     * be called before the fragment is created.
     */
    @JvmField
    @Suppress("UNCHECKED_CAST") // CallbackHandler takes every result as an Object (kind 10: Boolean)
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), CallbackHandler(this) as ActivityResultCallback<Boolean>)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null in that
     * time.
     */
    val binding: B
        get() = _binding!!

    /** The action counter of the interstitial ads, as last stored. */
    val state: Int
        get() = currentState

    /** The user's favourite statuses; likes and unlikes change this list before it is saved. */
    val statuses: MutableList<Status>
        get() = _statuses as MutableList<Status>

    /** "Bearer <token>" of the logged-in user. */
    val authHeader: String
        get() = _authHeader

    /** Whether a user is logged in (a token is stored). */
    val hasAuthToken: Boolean
        get() = _hasAuthToken

    /** Starts paging again from the first page; screens that page override it. */
    open fun resetPaging() {}

    /**
     * Runs in lifecycleScope, so it is cancelled with the fragment. The logout request is sent
     * first, then every preference key is cleared, and only after both is u invoked.
     */
    fun logout(u: (() -> Unit)? = null): Job = lifecycleScope.launch {
        val r = viewModel.repository
        val s = ApiClient.getInstance(requireContext()).authApi
        r.execute(LogoutRequest(s, _authHeader))
        val up = userPreferences
        up.context.userDataStore.edit {
            it.clear()
        }
        u?.invoke()
    }

    abstract fun getViewModelClass(): Class<VM>

    abstract fun setupViews()

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getButton(): Button?

    abstract fun createRepository(): R

    /**
     * n0 receives true when writing may go ahead, either at once, after a dialog, or later from
     * the permission result.
     */
    fun checkStoragePermission(n0: (Boolean) -> Unit) {

        if (ContextCompat.checkSelfPermission(requireContext(), permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            DebugLogger.log("@@permission is from checkSelfPermission granted")
            n0(true)
        } else {
            // When a rationale is due, the dialog offers to ask again, and No passes n0 to
            // DismissClickListener.
            val r = shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE)
            if (r ?: false) {
                DebugLogger.log("@@permission is not granted")
                val u = requireActivity()
                val s = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) u.shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE) else false
                if (s) {
                    MaterialAlertDialog(requireActivity()).apply {
                        setTitle("Permission")
                        setMessage("Permission description")
                        setNegativeButton("No", DismissClickListener(n0))
                        setPositiveButton(
                            "Ask Again",
                            PermissionRequestClickListener(this@BaseFragment, n0)
                        )
                    }.create().show()
                }
            } else {
                // From Android 10 on, no request is made and n0 gets true straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    n0(true)
                } else {
                    // The callback has to be stored before the launch, since the result arrives
                    // later through the launcher.
                    permissionCallback = n0
                    permissionLauncher.launch(permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // These observers use viewLifecycleOwner, so they stop at onDestroyView and are added
        // again with each new view.
        userPreferences = UserPreferences(requireContext())
        userPreferences.authFlow.asLiveData().observe(viewLifecycleOwner) {
            // An empty token counts as logged out, yet the header is still built, giving "Bearer "
            // with nothing after it.
            _hasAuthToken = it.isNotEmpty()
            _authHeader = "Bearer $it"
        }
        val type = object : TypeToken<java.util.ArrayList<Status>>() {}.type
        userPreferences.favoritesFlow.asLiveData().observe(viewLifecycleOwner) {
            val gson = Gson()
            // A null parse result, for example from empty stored JSON, falls back to an empty
            // list.
            _statuses = gson.fromJson<List<Status>>(it, type) ?: ArrayList()
        }
        _binding = createBinding(inflater, container)
        val factory = ViewModelFactory(createRepository())
        // Using this fragment's viewModelStore keeps one VM for the fragment, even when its view
        // is created again.
        viewModel = ViewModelProvider(viewModelStore, factory).get(getViewModelClass())

        userPreferences.adsTimesFlow.asLiveData().observe(viewLifecycleOwner) { flag ->
            currentState = flag
            // When the stored count reaches 3, 3 + 1 > 3 holds, so -1 is passed to setAdsTimes and
            // the app's ad is shown on the current activity. A count of 2 gives 3, which does not
            // trigger it.
            if (currentState + 1 > 3) {
                viewModel.setAdsTimes(userPreferences, -1)
                val app = App.instance()
                val currentActivity = requireActivity()
                app.adResetCallback = AdResetCallback
                app.adManager?.show(currentActivity)
            }
        }
        getButton()?.apply {
            // In right-to-left layouts the button is mirrored by turning it 180 degrees around its
            // vertical axis.
            if (App.instance().isRTL) { rotationY = 180f }
            setOnClickListener(ActionClickListener(this@BaseFragment))
        }
        // Called last so that binding, viewModel and the button are all ready for the subclass.
        setupViews()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be collected.
        _binding = null
    }

    /**
     * Set as the app's adResetCallback just before an ad is shown; it only logs.
     */
    object AdResetCallback: Function0<Unit> {

        override fun invoke() {
            DebugLogger.log("@@ad will reset")
        }
    }
}
