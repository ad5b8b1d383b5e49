package com.priletia.status.ui.status

import com.priletia.status.data.model.Status
import network.ApiClient

/**
 * Records a visit for the status. It must be called from a coroutine.
 */
suspend fun StatusViewerActivity.statusViewCoroutine(status: Status) {
    val api = ApiClient.getInstance(this).statusesApi
    api.visit(status.id)
}
