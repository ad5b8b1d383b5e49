/*
 * The account screen, built on BaseFragment, which takes the view model class, the binding and the
 * repository from the overrides below. setupViews observes the stored name and token as LiveData
 * tied to the view's lifecycle, so updates stop when the view is destroyed. It also wires the four
 * buttons. Log-out goes through a confirmation sheet before logout runs.
 */
package com.priletia.status.ui.account

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.asLiveData
import app.account.AccountViewModel
import app.dialog2.ConfirmSheetDialog
import app.repository.AuthRepository
import app.ui.observers.FragmentResourceObserver
import com.priletia.status.R
import com.priletia.status.common.BaseFragment
import com.priletia.status.ui.account.auth.LoginActivity
import com.priletia.status.ui.account.password.UpdatePasswordActivity
import com.priletia.status.ui.account.update.UpdateProfileActivity
import databinding.FragmentAccountBinding
import extensions.setVisible
import network.ApiClient

/**
 * The account screen: the logged-in user's name, and the ways to update the profile or the
 * password and to log out; with nobody logged in, the way to log in.
 */
class AccountFragment : BaseFragment<AccountViewModel, FragmentAccountBinding, AuthRepository>() {

    override fun setupViews() {
        userPreferences.nameFlow.asLiveData().observe(viewLifecycleOwner, FragmentResourceObserver(this))
        // Log-in and log-out rewrite the stored token, so the screen follows them.
        userPreferences.authFlow.asLiveData().observe(viewLifecycleOwner) { token ->
            val loggedIn = token.isNotEmpty()
            binding.btnLogin.setVisible(!loggedIn)
            binding.btnUpdateProfile.setVisible(loggedIn)
            binding.btnUpdatePassword.setVisible(loggedIn)
            binding.btnLogout.setVisible(loggedIn)
        }
        binding.btnLogin.setOnClickListener { open(LoginActivity::class.java) }
        binding.btnUpdateProfile.setOnClickListener { open(UpdateProfileActivity::class.java) }
        binding.btnUpdatePassword.setOnClickListener { open(UpdatePasswordActivity::class.java) }
        binding.btnLogout.setOnClickListener {
            // The confirm action dismisses the sheet before logout runs. The cancel action is
            // empty, so closing without confirming changes nothing. The class's simple name tags
            // the sheet in the child fragment manager.
            ConfirmSheetDialog(getString(R.string.account_logout_confirm), { dialog ->
                dialog.dismiss()
                logout()
            }, {}).show(childFragmentManager, ConfirmSheetDialog::class.java.simpleName)
        }
    }

    private fun open(activity: Class<*>) {
        // Starts the given activity with a plain intent that carries no extras.
        startActivity(Intent(requireContext(), activity))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAccountBinding =
        FragmentAccountBinding.inflate(inflater, container, false)

    // A main screen: no back button.
    override fun getButton(): Button? = null

    /**
     * The repository gets the shared client's auth api and the same userPreferences whose flows
     * this screen observes.
     */
    override fun createRepository(): AuthRepository =
        AuthRepository(ApiClient.getInstance(requireContext()).authApi, userPreferences)

    override fun getViewModelClass(): Class<AccountViewModel> = AccountViewModel::class.java
}
