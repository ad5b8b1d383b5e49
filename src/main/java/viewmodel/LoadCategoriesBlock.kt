/*
 * Adapts loadCategories to a suspend block that takes a scope; the scope is never used, so loading
 * runs in the caller's coroutine.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * The categories request, launched by CategoriesFragment in the view model's scope.
 */
class LoadCategoriesBlock(private val viewModel: CategoriesViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadCategories()
    }
}
