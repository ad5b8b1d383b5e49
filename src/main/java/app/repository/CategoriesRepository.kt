/*
 * Gives category screens the base repository's execute along with their CategoriesApi.
 */
package app.repository

import api.CategoriesApi
import base.Repository

class CategoriesRepository(
    val categoriesApi: CategoriesApi
) : Repository()
