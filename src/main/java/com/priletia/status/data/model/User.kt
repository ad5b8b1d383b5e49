package com.priletia.status.data.model

/**
 * The logged-in user as the server returns it; token authorises the account's requests.
 */
data class User(
    val name: String,
    val email: String,
    val token: String?,
    val image: String?
)
