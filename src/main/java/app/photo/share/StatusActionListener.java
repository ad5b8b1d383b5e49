/*
 * Callbacks for the actions a user can take on a Status item, each given the item and its
 * position.
 */
package app.photo.share;

import com.priletia.status.data.model.Status;

public interface StatusActionListener {
    void onSave(Status status, int position);
    void onOpen(Status status, int position);
    void onDelete(Status status, int position);
    void onRepost(Status status, int position);
    void onLike(Status status, int position);
}
