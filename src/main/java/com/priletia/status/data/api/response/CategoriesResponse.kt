/*
 * The server's reply that carries the category list in one field.
 */
package com.priletia.status.data.api.response

import com.priletia.status.data.model.Category

data class CategoriesResponse(
    val categories: List<Category>
)
