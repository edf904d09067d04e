/*
 * Writes a WritableFile to a cache file named by its own file name and returns a wrapped file
 * reference built from that file.
 */
package o;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class FileCachingCallable implements Callable {
   private Context context;
   private WritableFile parcelable;

   @Override
   public final Object call() throws IOException {
      Context context1 = this.context;
      WritableFile writableFile = this.parcelable;
      // FileOutputStream truncates an existing file, so a second write under the same name
      // replaces the first.
      File file = CacheFiles.getFile(context1, writableFile.getFileName());
      writableFile.writeToStream(new BufferedOutputStream(new FileOutputStream(file)));
      // Any IOException from opening or writing propagates out of call.
      return CallResults.wrap(FileReferences.fromFile(context1, file));
   }

   public FileCachingCallable(Context context, WritableFile parcelable) {
      this.context = context;
      this.parcelable = parcelable;
   }
}
