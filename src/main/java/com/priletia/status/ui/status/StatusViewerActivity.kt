/*
 * Shows one status's image in an ImageView, picking the source by whether the device reports an
 * active Wi-Fi, cellular or Ethernet network. When connected, it loads the full upload through
 * Glide with PhotoListener and launches syncStatus for the status in a coroutine. When not
 * connected, it loads the thumbnail URL with ThumbnailListener and does not sync. Both paths read
 * a Parcelable Status from the "status" intent extra and do nothing when that extra is missing.
 * The back button is mirrored for right-to-left layouts and handled by BackButtonListener.
 */
package com.priletia.status.ui.status

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ui.LocaleActivity
import com.bumptech.glide.Glide
import com.priletia.status.App
import com.priletia.status.R
import com.priletia.status.data.model.Status
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listeners.BackButtonListener

class StatusViewerActivity : LocaleActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_status_viewer)
        // A path such as "a/b.jpg" passes the check and "a/" is skipped. The sync below still
        // launches when no image URL is built.
        fun load() {
            intent.extras?.let { u ->
                u.getParcelable<Status>("status")?.let { s ->
                    // an image path ending in '/' has no file name to load
                    s.image.takeIf { i -> i != null && i.takeLastWhile { c -> c != '/' }.isNotEmpty() }?.let {
                        "https://api.picshare.example/uploads/$it"
                    }?.let { url ->
                        Glide.with(this@StatusViewerActivity).load(url)
                                .listener(PhotoListener(this@StatusViewerActivity))
                                .into(findViewById<ImageView>(R.id.photoViewer))
                    }
                    // GlobalScope is not bound to this activity's lifecycle, so the coroutine
                    // keeps running after the activity finishes.
                    GlobalScope.launch {
                        this@StatusViewerActivity.syncStatus(s)
                    }
                }
            }
        }
        // Runs the same path check as load, but against the thumbs folder, and starts no sync.
        fun prepareOffline() {
            intent.extras?.let { u ->
                u.getParcelable<Status>("status")?.let { s ->
                    s.image.takeIf { i -> i != null && i.takeLastWhile { c -> c != '/' }.isNotEmpty() }?.let {
                        "https://api.picshare.example/uploads/thumbs/$it"
                    }?.let { url ->
                        Glide.with(this@StatusViewerActivity).load(url)
                                .listener(ThumbnailListener(this@StatusViewerActivity))
                                .into(findViewById<ImageView>(R.id.photoViewer))
                    }
                }
            }
        }
        val connectivityManager = this@StatusViewerActivity.getSystemService("connectivity") as ConnectivityManager
        // On API 23 and later, a missing active network, missing capabilities, or none of the
        // three transports all give false.
        val connectionActive = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                activeNetwork?.let {
                    connectivityManager.getNetworkCapabilities(it)
                }?.let { networkCapabilities ->
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
        } else {
            // Older versions use the deprecated NetworkInfo type with the same three kinds. A null
            // activeNetworkInfo gives false.
            @Suppress("deprecation")
            connectivityManager.activeNetworkInfo?.let {
                when(it.type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            } ?: false
        }
        val connectedToTheInternet = connectionActive
        when(connectedToTheInternet) {
            true -> load()
            else -> prepareOffline()
        }
        val backButton = findViewById<View>(R.id.btnBack)
        // A 180 degree Y rotation flips the back icon horizontally so it points the other way in
        // right-to-left layouts.
        if(App.instance().isRTL) {
            backButton.rotationY = 180f
        }
        backButton.setOnClickListener(BackButtonListener(this@StatusViewerActivity))
    }

    companion object {
        const val NONE = 0
    }
}
