/*
 * Copies an input stream into the app's cache directory, in a named subfolder or at the cache
 * root. The external cache is used when external storage is mounted, and the internal cache
 * otherwise. Both createCacheFile variants end in writeStreamToFile, which replaces any existing
 * file and deletes a partial one if copying fails. The other helpers delete file trees, build a
 * FileProvider URI under the app's fixed authority with matching grant flags, and check that a
 * file can be read.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** @noinspection ResultOfMethodCallIgnored*/
public final class CacheFileUtils {
    /**
     * 102400 bytes, the chunk size for each read and write in writeStreamToFile.
     */
    private static int BUFFER_SIZE = 100 * 1024;
    public static void deleteRecursively(File file) {
        if (file != null && file.exists() ) {
            if (file.isDirectory()) {
                // Children are deleted first because File.delete removes a directory only when it
                // is empty.
                for (File deletingFile : file.listFiles()) {
                    deleteRecursively(deletingFile);
                }
            }
            file.delete();
        }
    }
    public static File createCacheFile(InputStream inputStream, String subfolder, String fileName) throws IOException {
        Context context = App.instance;

        File cacheRootDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheRootDir = context.getExternalCacheDir();
        } else {
            cacheRootDir = context.getCacheDir();
        }

        File appCacheDir = new File(cacheRootDir, subfolder);

        if (!appCacheDir.exists()) {
            // mkdirs also creates missing parent folders; the IOException stops the call before
            // any file is opened.
            if (!appCacheDir.mkdirs()) {
                throw new IOException("Unable to create dir: " + subfolder);
            }
        }

        return writeStreamToFile(inputStream, fileName, appCacheDir);
    }
    public static File createCacheFile(InputStream inputStream, String fileName, Context context) throws IOException {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        return writeStreamToFile(inputStream, fileName, cacheDir);
    }
    private static File writeStreamToFile(InputStream inputStream, String fileName, File cacheDir) throws IOException {

        File cacheFile = new File(cacheDir, fileName);

        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        OutputStream outputStream = new FileOutputStream(cacheFile);
        boolean copied = false;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            // The input stream is closed here on success and in the finally block on failure, so
            // callers must not reuse it after this call.
            inputStream.close();

            outputStream.flush();
            outputStream.close();
            copied = true;
        } finally {
            // copied stays false when a read, write or close throws; both streams are then closed
            // quietly and the partial file is deleted before the exception propagates.
            if (!copied) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                cacheFile.delete();
            }
        }

        return cacheFile;
    }
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(App.instance, "com.prirero.copaa17.fileprovider", file);
    }
    /** Lets the app that receives a shared file URI read and write it. */
    public static int grantFlags() {
        return Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    }

    public static void checkReadable(File cachedFile) throws FileNotFoundException {
        boolean readableCviFile = cachedFile.exists() && cachedFile.canRead();
        if (!readableCviFile) {
            throw new FileNotFoundException("File not found or unable to read from file");
        }
    }
    public static int getVersion() {
        return 1;
    }
}
