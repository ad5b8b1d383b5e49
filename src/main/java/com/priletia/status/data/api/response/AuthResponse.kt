package com.priletia.status.data.api.response

import com.priletia.status.data.model.User

/**
 * The answer to a log-in or a sign-up: the user with the token.
 */
data class AuthResponse(
    val user: User
)
