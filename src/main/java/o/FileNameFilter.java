/*
 * Shared filter that accepts a file when FileNameMatcher.matches approves its name; the directory
 * is ignored.
 */
package o;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilter implements FilenameFilter {
    public static final FileNameFilter INSTANCE = new FileNameFilter();

    private FileNameFilter() {
    }

    @Override
    public final boolean accept(File file, String name) {
        return FileNameMatcher.matches(name);
    }
}
