package com.priletia.status.ui.status

import com.priletia.status.data.model.Status
import network.ApiClient
import base.Repository
import com.priletia.status.data.api.Resource
import logging.DebugLogger

/**
 * Records a visit for the status. It must be called from a coroutine.
 */
suspend fun StatusViewerActivity.statusViewCoroutine(status: Status) {
    val api = ApiClient.getInstance(this).statusesApi
    api.visit(status.id)
}

/**
 * Records the visit of the status on the server, off the main thread; a failed request is only
 * logged, so the viewer goes on showing the image.
 */
suspend fun StatusViewerActivity.syncStatus(status: Status) {
    val result = Repository().execute { statusViewCoroutine(status) }
    if (result is Resource.Failure) {
        DebugLogger.log("@@visit of status ${status.id} not recorded")
    }
}
