/*
 * Keeps a snapshot's timestamp, source description, image and metadata in final fields and returns
 * the image and metadata through the SnapshotSource getters.
 */
package app.snapshot;

import app.core.SnapshotImage;

public class CachedSnapshotSource implements SnapshotSource {
    /**
     * timestamp and source are reachable only as public fields; no interface method returns them.
     */
    public final long timestamp;
    public final SourceInfo source;
    public final SnapshotImage image;
    public final SnapshotMetadata metadata;

    public CachedSnapshotSource(long timestamp, SourceInfo source, SnapshotImage image, SnapshotMetadata metadata, int extraFlags, int extraValue) {
        this.timestamp = timestamp;
        this.source = source;
        this.image = image;
        this.metadata = metadata;
    }

    @Override
    public SnapshotImage getImage() {
        return image;
    }

    @Override
    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
