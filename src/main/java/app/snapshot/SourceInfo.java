package app.snapshot;

/**
 * Tells where a cached snapshot came from ({@link CachedSnapshotSource#source}). Its callers only
 * keep it, so it declares nothing.
 */
public interface SourceInfo {
}
