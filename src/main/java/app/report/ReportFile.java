/*
 * Holds a report attachment's name and bytes in two public final fields; the constructor's third
 * argument is never read.
 */
package app.report;

/**
 * A file attached to a crash report: its name and its contents.
 */
public final class ReportFile {

    public final String filename;
    public final byte[] contents;

    /** The last argument is the decompiled builder's access marker: callers pass null. */
    public ReportFile(String filename, byte[] contents, Object unused) {
        this.filename = filename;
        this.contents = contents;
    }
}
