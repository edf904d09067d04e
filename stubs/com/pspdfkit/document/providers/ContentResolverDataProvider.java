// Stand-in for the PDF SDK (com.pspdfkit), which is not served: a document read through the content
// resolver. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.document.providers;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ContentResolverDataProvider {
    private final Uri uri;

    public ContentResolverDataProvider(Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }

    public byte[] read(Context context) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            return in.readAllBytes();
        }
    }
}
