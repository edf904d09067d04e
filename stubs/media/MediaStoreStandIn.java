// Stand-in for the device's media store (the MediaStore provider, authority "media", is part of the device):
// each inserted row gets a file in the app's files dir; opening the row's uri opens that file.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private final List<File> files = new ArrayList<>();
    private final List<String> types = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A new row: its file is made when the row is first opened for writing. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File dir = new File(getContext().getFilesDir(), "media");
        files.add(new File(dir, (files.size() + 1) + "-" + values.getAsString(MediaStore.MediaColumns.TITLE)));
        types.add(values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = row(uri, files);
        if (file == null) throw new FileNotFoundException("No media row " + uri);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        return row(uri, types);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    private static <T> T row(Uri uri, List<T> rows) {
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= rows.size() ? rows.get((int) id - 1) : null;
    }
}
