package com.priletia.status.data.model

/**
 * A filter of the home feed: All, Most liked or Favorites.
 */
data class Filter(
    val id: Int,
    val title: String
)
