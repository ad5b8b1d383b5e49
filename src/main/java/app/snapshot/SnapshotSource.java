/*
 * Lets callers fetch a snapshot's image and its metadata.
 */
package app.snapshot;

import app.core.SnapshotImage;

public interface SnapshotSource {
    SnapshotImage getImage();
    SnapshotMetadata getMetadata();
}
