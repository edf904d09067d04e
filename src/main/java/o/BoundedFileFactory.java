/*
 * Builds a disk cache from a supplied directory, creating the directory when it is absent. The
 * cache's size limit is fixed.
 */
package o;

import java.io.File;

public class BoundedFileFactory implements DiskCache.Factory {
    private final FileSource fileSource;
    // The size passed to the constructor is ignored; the limit is always 250 MiB.
    private final long maxSize = 262144000;

    public interface FileSource {
        File getFile();
    }

    public BoundedFileFactory(FileSource fileSource, long size) {
        this.fileSource = fileSource;
    }

    @Override
    public final DiskCache build() {
        File file = this.fileSource.getFile();
        if (file == null) {
            return null;
        }
        // The result is null when the path names an existing non-directory or mkdirs fails, the
        // same as for a null file.
        if (!file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return new DiskCaches.DirectoryCache(file, this.maxSize);
    }
}
