/*
 * A page reply. Gson maps the snake_case keys last_page and page_size onto Meta's camel-case
 * properties through SerializedName.
 */
package com.priletia.status.data.api.response

import com.google.gson.annotations.SerializedName
import com.priletia.status.data.model.Status

/**
 * One page of statuses and where it stands among the pages.
 */
data class StatusesResponse(
    val statuses: List<Status>,
    val meta: Meta
) {
    data class Meta(
        @SerializedName("last_page")
        val lastPage: Int,
        @SerializedName("page_size")
        val pageSize: Int
    )
}
