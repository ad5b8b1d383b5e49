package app.core;

/**
 * The image of a snapshot, as a {@link app.snapshot.SnapshotSource} hands it out. Its callers only
 * pass it along, so it declares nothing.
 */
public interface SnapshotImage {
}
