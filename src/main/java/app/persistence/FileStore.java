/*
 * Derives three sibling folders from one root at construction, without creating them. It also
 * offers static helpers that list a folder through a filter and join several listings. The fields
 * are fixed File paths, so every caller sees the same layout.
 */
package app.persistence;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The crash reporter's files: finished reports, priority reports and native reports, each in
// its own folder under the root.
public final class FileStore {
    public final File reportsDir;
    public final File priorityReportsDir;
    public final File nativeReportsDir;

    public FileStore(File rootDir) {
        reportsDir = new File(rootDir, "reports");
        priorityReportsDir = new File(rootDir, "priority-reports");
        nativeReportsDir = new File(rootDir, "native-reports");
    }

    // The files in dir that the filter accepts; none when dir does not exist.
    public static List<File> listFiles(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        // listFiles returns null when the folder is missing or cannot be read, and null becomes an
        // empty list. The Arrays.asList result is fixed-size.
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }

    // The files of all the lists, in order.
    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        // A new list is built, so the inputs, fixed-size ones included, stay untouched and the
        // result can be modified.
        List<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
