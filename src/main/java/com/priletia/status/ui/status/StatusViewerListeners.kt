/*
 * Two Glide request listeners for the status viewer, one for the full image and one for the
 * thumbnail. Both log each outcome with the model and either the error or the DataSource. On
 * failure, both show an error toast through the activity they were given. They differ only in
 * their log tag and their message.
 */
package com.priletia.status.ui.status

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.priletia.status.R
import extensions.showErrorToast
import logging.DebugLogger

/**
 * The viewer's full image, loaded when online. A failed load is logged and told to the user;
 * returning false leaves the image view to Glide either way.
 */
class PhotoListener(private val activity: StatusViewerActivity) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // e may be null, and the log then shows null as the message.
        DebugLogger.log("@@photo $model not loaded: ${e?.message}")
        activity.showErrorToast(activity.getString(R.string.image_load_failed))
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // dataSource tells whether the image came from memory, the disk cache or the network.
        DebugLogger.log("@@photo $model from $dataSource")
        return false
    }
}

/**
 * The viewer's thumbnail, loaded when offline (from Glide's cache if it was seen before). A
 * failed load tells the user there is no connection.
 */
class ThumbnailListener(private val activity: StatusViewerActivity) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        DebugLogger.log("@@thumbnail $model not loaded: ${e?.message}")
        // The thumbnail is loaded offline, so a failed load shows the connection message rather
        // than the image-load one.
        activity.showErrorToast(activity.getString(R.string.network_error_message))
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        DebugLogger.log("@@thumbnail $model from $dataSource")
        return false
    }
}
