/*
 * Sends a file as an OkHttp request body, reporting the stored media type and the file's size.
 * writeTo passes the client, the result of emptyIterator.IconCompatParcelizer on the file, and the
 * sink to a static ApiClient helper.
 */
package com.pspdfkit.framework;

import java.io.File;
import java.io.IOException;

import o.JsonSerializer$None;
import o.emptyIterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class FileRequestBody extends RequestBody {
    final MediaType contentType;
    final File file;
    final ApiClient client;

    FileRequestBody(ApiClient client, MediaType contentType, File file) {
        this.client = client;
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public long contentLength() {
        // Read at each call; File.length gives 0 for a missing file.
        return this.file.length();
    }

    @Override
    public void writeTo(JsonSerializer$None sink) throws IOException {
        ApiClient.access$5500(this.client, emptyIterator.IconCompatParcelizer(this.file), sink);
    }
}
