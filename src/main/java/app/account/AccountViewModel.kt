package app.account

import app.repository.AuthRepository
import base.BaseViewModel

/**
 * The account screen: the logged-in user's repository; log-out goes through BaseFragment.
 */
class AccountViewModel(override val repository: AuthRepository) : BaseViewModel(repository)
