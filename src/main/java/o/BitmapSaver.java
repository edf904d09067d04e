/*
 * Compresses a bitmap into a file as a Callable task and returns what Results.of builds from that
 * file's URI from FileStorage.getUri. The constructor sets the fields once and call only reads
 * them. With a path, FileLocator.getFile picks the file; with a null path, call makes a unique
 * temporary file in the FileStorage directory.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class BitmapSaver implements Callable {
    private String filePath;
    private Context context;
    private Bitmap.CompressFormat format;
    private Bitmap bitmap;
    private int quality;

    public BitmapSaver(String str, Context context, Bitmap.CompressFormat bitmapCompressFormat, Bitmap bitmap, int i) {
        this.filePath = str;
        this.context = context;
        this.format = bitmapCompressFormat;
        this.bitmap = bitmap;
        // Bitmaps are saved at the quality given by the caller.
        this.quality = i;
    }

    @Override
    public final Object call() throws IOException {
        File file;
        String str = this.filePath;
        Context context = this.context;
        Bitmap.CompressFormat compressFormat = this.format;
        Bitmap bitmap = this.bitmap;
        int i = this.quality;
        if (str != null) {
            file = FileLocator.getFile(context, str);
        } else {
            // No target path given: write to a fresh temporary file named after the format.
            String str2 = compressFormat == Bitmap.CompressFormat.PNG ? ".png" : compressFormat == Bitmap.CompressFormat.WEBP ? ".webp" : ".jpg";
            File directory = FileStorage.getDirectory(context);
            directory.mkdirs();
            file = File.createTempFile("bitmap_", str2, directory);
            // createTempFile makes an empty file to reserve a unique name; deleting it keeps only
            // the name, and the FileOutputStream below creates the file again.
            file.delete();
        }
        // The try-with-resources block closes, and so flushes, the buffered stream even if
        // compress throws; an IOException from opening or closing propagates out of call.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(compressFormat, i, outputStream);
        }
        return Results.of(FileStorage.getUri(context, file));
    }
}
