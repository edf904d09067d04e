/*
 * Extracts a native library packed in the app's own APKs into a target file so it can be loaded
 * from disk. findLibrary searches the base APK and then any split APKs as zip archives for
 * lib/<abi>/<name>, trying the given ABIs in order. It returns the archive still open together
 * with the matching entry. install copies that entry into the file, checks the copied length, sets
 * permissions and always closes the archive; it throws MissingLibraryException when no APK holds
 * the library.
 */
package o;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.getkeepsafe.relinker.MissingLibraryException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkLibraryInstaller implements NativeLibraryLoader.LibraryInstaller {

    static final class LibraryApk {
        public ZipFile zipFile;
        public ZipEntry zipEntry;

        public LibraryApk(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }

    private static LibraryApk findLibrary(Context context, String[] abis, String libraryName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The base APK comes first and split APKs follow, but only on API 21 or later when splits
        // exist; with two splits, for example, the array has three paths.
        String[] apkPaths = (Build.VERSION.SDK_INT < 21 || applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.length == 0) ? new String[]{applicationInfo.sourceDir} : new String[(applicationInfo.splitSourceDirs.length + 1)];
        if (!(Build.VERSION.SDK_INT < 21 || applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.length == 0)) {
            apkPaths[0] = applicationInfo.sourceDir;
            System.arraycopy(applicationInfo.splitSourceDirs, 0, apkPaths, 1, applicationInfo.splitSourceDirs.length);
        }
        ZipFile zipFile = null;
        for (String apkPath : apkPaths) {
            zipFile = null;
            int i = 0;
            while (true) {
                // Opening is tried up to five times, and each IOException counts as one attempt;
                // after five failures zipFile stays null and this APK is skipped.
                if (i >= 5) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException ignored) {
                    i++;
                }
            }
            if (zipFile != null) {
                for (int i2 = 0; i2 < 5; i2++) {
                    // ABIs are tried in the order given, so the first ABI that has an entry wins
                    // even if a later ABI also has one.
                    for (String abi : abis) {
                        ZipEntry entry = zipFile.getEntry("lib" + File.separatorChar + abi + File.separatorChar + libraryName);
                        if (entry != null) {
                            // The archive is returned open because the caller still has to read
                            // the entry; install closes it in its finally block.
                            return new LibraryApk(zipFile, entry);
                        }
                    }
                }
                // No ABI matched in this APK, so the archive is closed before the next path is
                // opened.
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Throws MissingLibraryException if no APK holds the library; if all five copy attempts fail
     * it returns without throwing and leaves the file as it is.
     */
    @Override
    public final void install(Context context, String[] abis, String libraryName, File file, LoadListener loadListener) {
        LibraryApk libraryApk = null;
        try {
            libraryApk = findLibrary(context, abis, libraryName);
            if (libraryApk == null) {
                throw new MissingLibraryException(libraryName);
            }
            // up to five attempts at extracting the library into the target file
            for (int i = 0; i < 5; i++) {
                try {
                    // The target must exist before writing; if creating it fails or throws, this
                    // attempt is skipped.
                    if (!file.exists() && !file.createNewFile()) {
                        continue;
                    }
                } catch (IOException ignored) {
                    continue;
                }
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = libraryApk.zipFile.getInputStream(libraryApk.zipEntry);
                    fileOutputStream = new FileOutputStream(file);
                    long copy = copy(inputStream, fileOutputStream);
                    // Syncing pushes the written bytes to storage before the length check, so
                    // file.length() reflects what was actually written.
                    fileOutputStream.getFD().sync();
                    // A short write shows up as a byte count that differs from the file length,
                    // and that starts another attempt.
                    if (copy != file.length()) {
                        continue;
                    }
                } catch (FileNotFoundException ignored) {
                    continue;
                } catch (IOException ignored) {
                    continue;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Readable and executable for every user, writable only by the owner.
                file.setReadable(true, false);
                file.setExecutable(true, false);
                file.setWritable(true);
                return;
            }
        } finally {
            // Runs on success, on failure and on MissingLibraryException; libraryApk is null only
            // when findLibrary found nothing.
            if (libraryApk != null) {
                try {
                    if (libraryApk.zipFile != null) {
                        libraryApk.zipFile.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies in 4096-byte chunks and returns the byte count; 10000 bytes, for example, arrive as
     * reads of 4096, 4096 and 1808, for a total of 10000.
     */
    private static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                outputStream.flush();
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }
    }
}
