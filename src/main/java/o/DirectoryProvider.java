/*
 * Abstracts where storage directories come from, with one accessor for each directory kind.
 */
package o;

import java.io.File;

public interface DirectoryProvider {

  File getCacheDir();

  File getFilesDir();

  File getExternalDir();

  File getNoBackupDir();

  File getDataDir();

  File getTempDir();

}
