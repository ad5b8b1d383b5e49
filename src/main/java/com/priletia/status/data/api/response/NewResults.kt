package com.priletia.status.data.api.response

/**
 * How many statuses are newer than the one the check named.
 */
data class NewResults(
    val count: Int
)
