package app.snapshot;

/**
 * The metadata that goes with a snapshot image ({@link SnapshotSource#getMetadata()}). Its callers
 * only pass it along, so it declares nothing.
 */
public interface SnapshotMetadata {
}
