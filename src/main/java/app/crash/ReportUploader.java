/*
 * Keeps the FileStore holding the report files, and no other state.
 */
package app.crash;

import app.persistence.FileStore;

// Sends finished crash reports; a report once enqueued has its files deleted from the file store.
public final class ReportUploader {
    public final FileStore fileStore;

    public ReportUploader(FileStore fileStore) {
        this.fileStore = fileStore;
    }
}
