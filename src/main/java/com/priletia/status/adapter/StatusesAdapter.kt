/*
 * Binds pages of Status items to rows of list_item_status for a paginated list. createItemHolder
 * inflates one row and wraps it in StatusViewHolder. bind then loads the thumbnail, sets the like
 * button and wires the image and five buttons to the constructor's callbacks. A partial update
 * goes through bindPayload, which changes only the like button, so both paths share showLike. Each
 * callback gets the item and position from the row's last bind.
 */
package com.priletia.status.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.photo.share.StatusActionListener
import app.ui.PaginatedListAdapter
import com.bumptech.glide.Glide
import com.priletia.status.R
import com.priletia.status.data.model.Status

/**
 * The statuses of the home, search and category screens, page by page. Each row shows the
 * thumbnail and the actions on it: like, share to Facebook, WhatsApp or any app, and save. A tap
 * on the image goes to onItemClick.
 */
class StatusesAdapter(
    context: Context,
    items: MutableList<Status>,
    private val listener: StatusActionListener,
    private val onItemClick: (Status, Int) -> Unit
) : PaginatedListAdapter<Status>(context, items) {

    /**
     * The row is inflated with attachToParent false, because the list attaches the row itself; the
     * parent still supplies the layout params.
     */
    override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        StatusViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_status, parent, false)
        )

    private inner class StatusViewHolder(view: View) : ItemHolder(view) {
        // requireViewById throws when the holder is created if the layout lacks an id, rather than
        // failing later in bind.
        private val imgStatus: ImageView = ViewCompat.requireViewById(view, R.id.imgStatus)
        private val btnLike: Button = ViewCompat.requireViewById(view, R.id.btnLike)
        private val btnFacebook: Button = ViewCompat.requireViewById(view, R.id.btnFacebook)
        private val btnWhatsapp: Button = ViewCompat.requireViewById(view, R.id.btnWhatsapp)
        private val btnShare: Button = ViewCompat.requireViewById(view, R.id.btnShare)
        private val btnSave: Button = ViewCompat.requireViewById(view, R.id.btnSave)

        override fun bind(item: Status, position: Int) {
            // A status without an image shows the grey placeholder.
            Glide.with(context).load(item.image?.let { THUMBS_URL + it }).into(imgStatus)
            showLike(item)
            // The callbacks get the position captured at bind time.
            imgStatus.setOnClickListener { onItemClick(item, position) }
            btnLike.setOnClickListener { listener.onLike(item, position) }
            btnFacebook.setOnClickListener { listener.onSave(item, position) }
            btnWhatsapp.setOnClickListener { listener.onRepost(item, position) }
            btnShare.setOnClickListener { listener.onOpen(item, position) }
            btnSave.setOnClickListener { listener.onDelete(item, position) }
        }

        /** A like changes only the like button, so the image is not loaded again. */
        override fun bindPayload(item: Status, position: Int) {
            showLike(item)
        }

        private fun showLike(item: Status) {
            // isSelected drives the button's selected state, and the label follows it. For
            // example, isLiked true gives a selected button showing R.string.liked.
            btnLike.isSelected = item.isLiked
            btnLike.setText(if (item.isLiked) R.string.liked else R.string.like)
        }
    }

    companion object {
        /**
         * A thumbnail's address is this prefix plus the status's image name. A null image gives
         * Glide a null model.
         */
        const val THUMBS_URL = "https://api.pixaroo.example/uploads/thumbs/"
    }
}
