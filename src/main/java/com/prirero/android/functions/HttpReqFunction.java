/*
 * Sends an HTTP POST or PUT described by the "url", "headers", "method" and "body" parameters
 * inside a BackgroundTask, and onError logs failures without reporting them to the caller. POST
 * goes through ApiClient. PUT builds an OkHttp request by hand from ApiClient's URL and headers
 * and runs it on the injected shared client. Any other method throws IllegalArgumentException, and
 * a status outside 200 to 399 throws IOException.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.prirero.android.api.UrlLoader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import common.ApiClient;
import o.BackgroundTask;
import o.ErrorLog;
import o.Injection;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpReqFunction extends PrireRoFunction {

    protected static final String TAG = HttpReqFunction.class.getSimpleName();

    @SuppressWarnings("rawtypes")
    @Override
    public void execute(Fragment fragment) {
        Map<String, Object> params = getParameters();
        params.get("on");

        final String requestBody = (String) params.get("body");
        final Map headers = (Map) params.get("headers");
        // The url and headers fields of UrlLoader feed every request built below.
        final UrlLoader urlLoader = new UrlLoader((String) params.get("url"), headers);

        final String method = (String) params.get("method");

        // All network work sits in doInBackground, and onError only logs.
        new BackgroundTask() {

            @Override
            public void doInBackground() throws Exception {
                int responseCode;
                // The comparison ignores case, so "post" and "Post" also match.
                if ("POST".equalsIgnoreCase(method)) {
                    if (requestBody != null) {
                        //noinspection ConstantConditions
                        byte[] bytes = requestBody.getBytes("UTF-8");
                        responseCode = new ApiClient(urlLoader.url, urlLoader.headers).post(bytes).code();
                    } else {
                        // A missing body posts zero bytes.
                        responseCode = new ApiClient(urlLoader.url, urlLoader.headers).post(new byte[0]).code();
                    }
                } else if ("PUT".equalsIgnoreCase(method)) {
                    // A body starting with '@' holds the path of a file to upload
                    if (requestBody != null && requestBody.startsWith("@")) {
                        // Dropping the first character turns "@/data/upload.json" into the path
                        // "/data/upload.json".
                        File file = new File(requestBody.substring(1));
                        ApiClient apiRequest = new ApiClient(urlLoader.url, urlLoader.headers);
                        // The file is sent as the body with the literal media type
                        // "database/couchdb".
                        RequestBody body = RequestBody.create(MediaType.parse("database/couchdb"), file);
                        Request request = new Request.Builder().url(apiRequest.url).put(body)
                                .headers(apiRequest.headers).build();
                        Response response = Injection.INSTANCE.getOkHttpClient().newCall(request).execute();
                        responseCode = response.code();
                        // The response is closed right after its code is read, which releases the
                        // connection.
                        response.close();
                    } else {
                        // Non-file bodies use the platform default charset here, and a missing
                        // body sends zero bytes.
                        byte[] bodyBytes = requestBody != null ? requestBody.getBytes() : new byte[0];
                        ApiClient apiRequest = new ApiClient(urlLoader.url, urlLoader.headers);
                        // Here the media type comes from ApiClient, unlike the fixed type in the
                        // file branch.
                        RequestBody body = RequestBody.create(apiRequest.mediaType, bodyBytes);
                        Request request = new Request.Builder().url(apiRequest.url).put(body)
                                .headers(apiRequest.headers).build();
                        Response response = Injection.INSTANCE.getOkHttpClient().newCall(request).execute();
                        responseCode = response.code();
                        response.close();
                    }
                } else {
                    // Any other method, including GET or a missing one, is logged and rejected.
                    String msg = "Unimplemented httpreq op: " + params.get("method");
                    ErrorLog.warn(TAG, msg);

                    throw new IllegalArgumentException(msg);
                }
                // Codes 200 through 399 pass: 302 succeeds, while 199 or 404 throws.
                if (responseCode < 200 || responseCode >= 400) {
                    throw new IOException("Request failed with code " + responseCode);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The failure is logged under this class's tag, and nothing is returned to the
                // caller.
                ErrorLog.error(TAG, "Failed with error", throwable);
            }
        }.execute();
    }
}
