/*
 * Turns a document, content or file Uri into a filesystem path string, returning null or an empty
 * string when it cannot. getPath branches first on the document provider's authority, then on the
 * content and file schemes. The downloads, media and generic content branches all end in
 * queryDataColumn, which reads the _data column of the first matching row through the content
 * resolver. getExtension works on any string and does not depend on the rest.
 */
package o

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Utility for resolving real paths to content://... uris
 */
object DocumentPathResolver {
    /**
     * @param contentUri Uri returned from document picker
     * @return absolute path if possible, if path can't be resolved and some problem occurs - empty
     * string or null can be returned
     */
    fun getPath(context: Context, contentUri: Uri): String? {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            // ExternalStorageProvider
            if (contentUri.authority == "com.android.externalstorage.documents") {
                // A docId such as "primary:Download/a.pdf" yields "<external storage
                // root>/Download/a.pdf"; any other volume returns "".
                val docId = DocumentsContract.getDocumentId(contentUri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                // Only the primary volume is mapped, and split[1] is taken as the path relative to
                // the external storage root.
                return if (type.equals("primary", ignoreCase = true)) {
                    "${Environment.getExternalStorageDirectory()}/${split[1]}"
                } else ""
            } else if (contentUri.authority == "com.android.providers.downloads.documents") {
                val id = DocumentsContract.getDocumentId(contentUri)
                val contentUri =
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                return queryDataColumn(context, contentUri, null, null)
            } else if (contentUri.authority == "com.android.providers.media.documents") {
                val docId = DocumentsContract.getDocumentId(contentUri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                // The docId prefix picks the MediaStore collection, e.g. "image:57" queries the
                // Images collection with _id=57. An unknown prefix queries Uri.EMPTY.
                val contentUri: Uri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> Uri.EMPTY
                }
                val selectionArgs = arrayOf(split[1])
                return queryDataColumn(context, contentUri, "_id=?", selectionArgs)
            }
        } else if ("content".equals(contentUri.scheme, ignoreCase = true)) {
            // Any other content uri is queried directly. Only for the two photos authorities does
            // a null result fall back to the last path segment, or to "" when the uri has none.
            var result = queryDataColumn(context, contentUri, null, null)
            if (result == null && (
                        (contentUri.authority == "com.google.android.apps.photos.content")
                                || (contentUri.authority == "com.google.android.apps.photos.contentprovider"))
            ) {
                result = contentUri.lastPathSegment ?: return ""
            }
            return result
        } else if ("file".equals(contentUri.scheme, ignoreCase = true)) {
            // A file uri already carries the path, and a null path becomes "".
            return contentUri.path ?: ""
        }
        // A document uri whose authority is not one of the three handled above also ends here.
        return ""
    }

    /**
     * Returns the _data string of the first row, or null when the query gives no cursor or an
     * empty one. The cursor is closed in finally even when the query or the read throws.
     */
    private fun queryDataColumn(context: Context, uri: Uri,
            selection: String?, selectionArgs: Array<String>?): String? {
        var data: String? = null
        var c: Cursor? = null
        try {
            val column = "_data"
            val projection = arrayOf(column)
            c = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (c != null && c.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider returns no
                // _data column.
                val columnIndex = c.getColumnIndexOrThrow(column)
                data = c.getString(columnIndex)
            }
        } finally {
            c?.close()
        }
        return data
    }

    /**
     * Returns the suffix from the last dot, dot included, so "a.tar.gz" gives ".gz" and a name
     * without a dot gives "". A dot in a directory name also counts, so "dir.x/file" gives
     * ".x/file".
     */
    fun getExtension(source: String): String {
        val lastDot = source.lastIndexOf(".")

        return if (lastDot >= 0) {
            source.substring(lastDot)
        } else {
            ""
        }
    }
}
