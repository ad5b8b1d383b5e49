package app.repository

import api.AuthApi
import base.Repository
import userpreferences.UserPreferences

/**
 * The account calls go through authApi; userPreferences is where the screens keep the logged-in
 * user.
 */
class AuthRepository(
    val authApi: AuthApi,
    val userPreferences: UserPreferences
) : Repository()
